/*
 * Plays one remote stream's audio and video through the shared engine held by ThunderManager, and
 * renders the video into an engine-created view. startPlay subscribes to the stream's uid when its
 * room differs from the room the engine has joined. It then binds the player view to that uid
 * through linkCanvas and applies the stored audio and video enable flags. If the room is not
 * joined yet, the request is cached and replayed from onJoinRoomSuccess. A global layout listener
 * re-runs linkCanvas whenever the view's size changes, and mHasSetVideoView keeps it from
 * relinking otherwise. stopPlay, destroyVideoView and destroy undo these steps in turn, and a
 * static map gives every created view an increasing id shared by all instances.
 */
package tv.athena.live.streamaudience.audience.play.thunder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;

import com.yyproto.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import tv.athena.live.streamaudience.audience.play.IMediaPlayer;
import tv.athena.live.streamaudience.audience.play.IPlayInfoController;
import tv.athena.live.streamaudience.audience.play.screenshot.VideoScreenShotCallback;
import tv.athena.live.streamaudience.audience.streamline.StreamLineRepo;
import tv.athena.live.streamaudience.model.StreamInfo;
import tv.athena.live.streamaudience.model.ThunderInfo;
import tv.athena.live.streamaudience.model.VideoScale;
import tv.athena.live.streamaudience.utils.DataConverter;
import tv.athena.live.streambase.hiidoreport.SMThunderReportUtil;
import tv.athena.live.streambase.hiidoreport.ThunderFunction;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.thunder.AbscThunderEventListener;
import tv.athena.live.streambase.thunder.ThunderCompat;
import tv.athena.live.streambase.thunder.ThunderManager;
import tv.athena.live.thunderapi.AthThunderEventHandler;
import tv.athena.live.thunderapi.IAthThunderEngineApi;
import tv.athena.live.thunderapi.entity.AthThunderMultiVideoViewCoordinate;
import tv.athena.live.thunderapi.entity.AthThunderMultiVideoViewParam;
import tv.athena.live.thunderapi.entity.AthThunderVideoCanvas;
import tv.athena.live.thunderapi.factory.ViewType;

/**
 * Extending AbscThunderEventListener lets the registration done in the constructor deliver room
 * join and leave events to onJoinRoomSuccess and onLeaveRoom.
 */
public class ThunderMediaPlayerImpl extends AbscThunderEventListener implements IMediaPlayer {
    private static String TAG = "all==pl==td==ThunderMediaPlayerImpl ";
    /**
     * ENABLE_INIT means no preference has been set; startPlay only tests against ENABLE_FALSE, so
     * INIT behaves like ENABLE_TRUE when playback starts.
     */
    private static final int ENABLE_INIT = -1;
    private static final int ENABLE_TRUE = 1;
    private static final int ENABLE_FALSE = 0;

    /**
     * Static counter shared by every instance; it is only ever incremented, so each view created
     * in the process gets a new id.
     */
    private static int sViewId = 0;
    /**
     * Holds the id given to each created view; destroyVideoView removes the entry, and linkCanvas
     * uses 0 when no entry is found.
     */
    private static Map<View, Integer> sViewIdMap = new HashMap<>(4);
    private View mThunderPlayerView;

    private IPlayInfoController playInfoController;
    private IAthThunderEngineApi mEngine;

    private int mEnableVideo = ENABLE_INIT;
    private int mEnableAudio = ENABLE_INIT;
    /**
     * True once linkCanvas has finished binding; a size change, a stream change or destroying the
     * view clears it so the next linkCanvas call binds again.
     */
    private boolean mHasSetVideoView = false;

    /**
     * The z-order flags and scale are kept here so linkCanvas can apply them again to the surface
     * after every relink.
     */
    private boolean mZOrderTop;
    private boolean mZMediaOverlay;
    private VideoScale mVideoScale = VideoScale.ClipToBounds;
    private ThunderInfo mThunderInfo;

    private StreamInfo mStreamInfo;
    /**
     * Set together with mStreamInfo and mSwitchQuality when startPlay runs before the room is
     * joined; resetCacheData clears all three.
     */
    private boolean mShouldStartPlayAgain = false;
    private boolean mSwitchQuality;

    /**
     * Size used for the last successful link. It stays 0 until then, so the first layout with a
     * positive size differs and triggers the deferred link.
     */
    private int mWidth = 0;
    private int mHeight = 0;

    /**
     * Relinks only when the size really changed; for example a view linked at 1080x608 that is
     * laid out at 1920x1080 gets a new layout and canvas, while a layout pass at the same size
     * does nothing.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (mThunderPlayerView != null) {
                int newWidth = mThunderPlayerView.getWidth();
                int newHeight = mThunderPlayerView.getHeight();
                if (mWidth != newWidth || mHeight != newHeight) {
                    YLKLog.i(getTag(), "onGlobalLayout update");
                    // The flag must be cleared first, or linkCanvas would return at its
                    // mHasSetVideoView check.
                    mHasSetVideoView = false;
                    linkCanvas();
                }
            }
        }
    };

    /**
     * Each precondition returns early with mHasSetVideoView still false, so a later startPlay or
     * layout pass retries the whole binding.
     */
    private void linkCanvas() {
        if (mThunderInfo == null) {
            YLKLog.e(getTag(), "linkCanvas: null mThunderInfo");
            return;
        }

        if (mEngine == null) {
            YLKLog.e(getTag(), "linkCanvas: null mEngine");
            return;
        }

        if (mHasSetVideoView) {
            YLKLog.e(getTag(), "linkCanvas: mHasSetVideoView true");
            return;
        }

        if (mThunderPlayerView == null) {
            YLKLog.e(getTag(), "linkCanvas: null mThunderPlayerView");
            return;
        }

        int width = mThunderPlayerView.getWidth();
        int height = mThunderPlayerView.getHeight();
        // A view that has not been laid out reports 0 by 0; the link is skipped here and the
        // layout listener retries once the view gets a size.
        if ((width <= 0 || height <= 0)) {
            YLKLog.e(getTag(), "linkCanvas: mThunderPlayerView invalid w:%d or h:%d", width, height);
            return;
        }

        mWidth = width;
        mHeight = height;

        // One coordinate covering the whole view at index 0 is used both as the only entry of the
        // position list and as the main coordinate of the layout.
        AthThunderMultiVideoViewCoordinate coordinate = new AthThunderMultiVideoViewCoordinate();
        coordinate.mIndex = 0;
        coordinate.mX = 0;
        coordinate.mY = 0;
        coordinate.mWidth = mWidth;
        coordinate.mHeight = mHeight;

        ArrayList<AthThunderMultiVideoViewCoordinate> mVideoViewPositions = new ArrayList<>();
        mVideoViewPositions.add(coordinate);

        // The id comes from the static map filled by createVideoView; a view not in the map is
        // passed with id 0.
        Integer viewId = sViewIdMap.get(mThunderPlayerView);

        AthThunderMultiVideoViewParam param = new AthThunderMultiVideoViewParam(viewId != null ? viewId : 0,
                mThunderPlayerView, null, mVideoViewPositions, coordinate);
        // Play type and multi-view layout are set before the canvas is bound, and their return
        // codes are only logged, not checked.
        int playTypeResultCode = mEngine.setRemotePlayType(1);
        int code = mEngine.setMultiVideoViewLayout(param);

        String uidStr = String.valueOf(mThunderInfo.thunderUid);
        int renderMode = DataConverter.toThunderScale(mVideoScale);
        // Binds the view to the remote uid, passed as a string, using the render mode converted
        // from the current mVideoScale.
        AthThunderVideoCanvas mPlayView = new AthThunderVideoCanvas(mThunderPlayerView, renderMode, uidStr, 0);
        mEngine.setRemoteVideoCanvas(mPlayView);

        // Applies the stored z-order and scale to the current surface and engine, so settings made
        // before the link take effect now.
        setZOrderTop(mZOrderTop);
        setZOrderMediaOverlay(mZMediaOverlay);
        setScale(mVideoScale);
        // Set only after every step above has run, so a failed precondition always leaves the next
        // call free to retry.
        mHasSetVideoView = true;
        YLKLog.i(getTag(), "linkCanvas uid: " + uidStr + " , mWidth " + mWidth + " , mHeight "
                + mHeight + " , playTypeResultCode " + playTypeResultCode
                + " , code " + code
                + " , param " + param
                + " , mThunderPlayerView " + mThunderPlayerView
                + " , viewId " + viewId);
    }

    private void checkViewVisible(View view) {
        if (view == null || view.getParent() == null) {
            return;
        }
        Boolean viewShow = false;
        viewShow = (view.getVisibility() == View.VISIBLE);
        Boolean viewAttach = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            viewAttach = view.isAttachedToWindow();
        }
        YLKLog.i(getTag(), "checkViewVisible [ view = " + view + "  visible =  " + viewShow + "  viewAttach = " + viewAttach);
        if (view.getParent() instanceof View) {
            checkViewVisible((View) view.getParent());
        }
    }

    /**
     * The engine is read once here; if it is null, most methods log and return. The listener
     * registered here is removed in destroy.
     */
    public ThunderMediaPlayerImpl(IPlayInfoController playInfoController) {
        this.playInfoController = playInfoController;
        mEngine = ThunderManager.getInstance().getEngine();
        ThunderManager.getInstance().registerThunderEventListener(this);
    }

    @Override
    public void syncVideoAudioEnableVal(boolean enableVideo, boolean enableAudio) {
        YLKLog.i(TAG, "syncVideoAudioEnableVal: enableVideo:%b, enableAudio:%b", enableVideo, enableAudio);
        mEnableVideo = enableVideo ? ENABLE_TRUE : ENABLE_FALSE;
        mEnableAudio = enableAudio ? ENABLE_TRUE : ENABLE_FALSE;
    }

    @Override
    public void startPlay(StreamInfo streamInfo, boolean switchQuality) {
        if (streamInfo == null) {
            YLKLog.e(getTag(), "startPlay: null streamInfo");
            return;
        }

        if (mEngine == null) {
            //just ignore
            YLKLog.i(getTag(), "startPlay: null engine");
            return;
        }

        // Only streams of type 0 are handled by this player; other types are logged and ignored.
        if (streamInfo.type != 0) {
            YLKLog.e(getTag(), "startPlay: ignore type:%s", streamInfo.type);
            return;
        }

        // Until the room join succeeds, the request is kept and onJoinRoomSuccess calls this
        // method again with the same arguments.
        if (ThunderManager.getInstance().getThunderState() != ThunderManager.ThunderState.JOIN_SUCCESS) {
            YLKLog.i(getTag(), "startPlay: but not join thunderRoom success!");
            mStreamInfo = streamInfo;
            mSwitchQuality = switchQuality;
            mShouldStartPlayAgain = true;
            return;
        }

        ThunderInfo thunderInfo = streamInfo.getThunderInfo();
        if (thunderInfo == null) {
            YLKLog.e(getTag(), "startPlay: null thunderInfo");
            return;
        }
        // compareThunderInfo must run before mThunderInfo is replaced, because it tears down the
        // old stream's subscription, video and audio using the old value.
        compareThunderInfo(thunderInfo);
        mThunderInfo = thunderInfo;

        // With the stream's room equal to the joined room no subscription is added; for example
        // joined room "A" and stream room "B" leads to addSubscribe("B", uid).
        boolean sameChannel = sameChannelStream();
        if (!sameChannel) {
            int result = mEngine.addSubscribe(thunderInfo.thunderRoom, thunderInfo.thunderUid);
            YLKLog.i(getTag(), "startPlay: addSubscribe result: %d, thunderInfo: %s", result, thunderInfo);
        }

        YLKLog.i(getTag(), "startPlay: mHasSetVideoView:%b, mWidth:%s, mHeight:%s ,thunderInfo:%s, streamInfo:%s",
                mHasSetVideoView, mWidth, mHeight, thunderInfo, streamInfo);
        // linkCanvas checks the view's current size itself. If the view has no size yet, the first
        // link waits for the next global layout pass.
        if (!mHasSetVideoView) {
            // Skipped when the canvas is already linked to this stream; compareThunderInfo clears
            // the flag whenever the uid or room changes.
            linkCanvas();
        }

        // For example, with mEnableAudio still ENABLE_INIT and audio present, audio is enabled;
        // after syncVideoAudioEnableVal(false, false) both stay off even if the stream has them.
        setAudioEnabled(streamInfo.audio != null && mEnableAudio != ENABLE_FALSE);
        setVideoEnableInner(streamInfo.video != null && mEnableVideo != ENABLE_FALSE);

        // The stream line list is refreshed on each successful start; a missing repo is only
        // logged.
        StreamLineRepo streamLineRepo = this.playInfoController.getStreamLineRepo();
        if (streamLineRepo != null) {
            YLKLog.i(TAG, "startPlay: updateStreamLineListOnPlay");
            streamLineRepo.updateStreamLineListOnPlay();
        } else {
            YLKLog.e(TAG, "startPlay: null repo can not update streamLine");
        }
    }

    /**
     * When the stream changes, drops the subscription of the old one and stops its video and audio.
     *
     * @param newThunderInfo
     */
    private void compareThunderInfo(ThunderInfo newThunderInfo) {
        // Nothing to tear down on the first stream or when no new info is given.
        if (mThunderInfo == null) {
            YLKLog.i(getTag(), "compareThunderInfo but mThunderInfo == null do not thing");
            return;
        }
        if (newThunderInfo == null) {
            YLKLog.i(getTag(), "compareThunderInfo but newThunderInfo == null do not thing");
            return;
        }
        // Same room and same uid count as the same stream, so nothing is stopped and the canvas
        // stays linked.
        if (mThunderInfo.thunderRoom.equals(newThunderInfo.thunderRoom)
                && mThunderInfo.thunderUid.equals(newThunderInfo.thunderUid)) {
            YLKLog.i(getTag(), "compareThunderInfo but newThunderInfo == mThunderInfo");
            return;
        }

        // sameChannelStream still reads the old mThunderInfo here, so the old subscription is
        // removed only if startPlay would have added it.
        boolean sameChannel = sameChannelStream();
        if (!sameChannel) {
            int result = mEngine.removeSubscribe(mThunderInfo.thunderRoom, mThunderInfo.thunderUid);
            YLKLog.i(TAG, "compareThunderInfo mThunderInfo != newThunderInfo should removeSubscribe result " + result);
        }

        // Video of the old uid is stopped through the engine, while its audio is turned off
        // through a compat parameter, the same path setAudioEnabled uses.
        int result = mEngine.stopRemoteVideoStream(mThunderInfo.thunderUid, true);

        String audioJson = ThunderCompat.makeAudioSubscribeJson(false, mThunderInfo.thunderUid);
        int audioResult = ThunderManager.getInstance().setCompatParameter(audioJson);

        // Forces startPlay to relink the canvas to the new uid.
        mHasSetVideoView = false;
        YLKLog.i(TAG, "compareThunderInfo mThunderInfo != newThunderInfo so should " +
                "stopVideo and stopAudio ; videoResult : %d ; audioResult : %dmThunderInfo : %s ; newThunderInfo : %s",
                result, audioResult, mThunderInfo, newThunderInfo);
    }

    @Override
    public void onJoinRoomSuccess(String room, String uid, int elapsed) {
        super.onJoinRoomSuccess(room, uid, elapsed);
        YLKLog.i(TAG, "onJoinRoomSuccess " + mShouldStartPlayAgain);
        if (mShouldStartPlayAgain) {
            startPlay(mStreamInfo, mSwitchQuality);
            resetCacheData();
        }
    }

    @Override
    public void onLeaveRoom(AthThunderEventHandler.RoomStats status) {
        super.onLeaveRoom(status);
        resetCacheData();
    }

    private void resetCacheData() {
        YLKLog.i(getTag(), "resetCacheData");
        mShouldStartPlayAgain = false;
        mStreamInfo = null;
        mSwitchQuality = false;
    }

    @Override
    public void stopPlay(boolean delayStopAudio) {
        YLKLog.i(getTag(), "stopPlay: delayStopAudio:%b", delayStopAudio);
        if (mEngine != null && mThunderInfo != null) {
            boolean sameChannel = sameChannelStream();
            if (!sameChannel) {
                int result = mEngine.removeSubscribe(mThunderInfo.thunderRoom, mThunderInfo.thunderUid);
                YLKLog.i(getTag(), "stopPlay: removeSubscribe result: %d, thunderInfo: %s", result, mThunderInfo);
            }
        }
        // These calls write ENABLE_FALSE into both flags, so the reset to ENABLE_INIT must come
        // after them; otherwise the next startPlay would keep audio and video off.
        setAudioEnabled(false);
        setVideoEnableInner(false);
        mEnableAudio = ENABLE_INIT;
        mEnableVideo = ENABLE_INIT;
        resetCacheData();
    }

    @Override
    public void setVideoEnabled(boolean enable) {
        YLKLog.i(TAG, "setVideoEnabled: %b", enable);
        if (mThunderInfo == null) {
            YLKLog.e(getTag(), "setVideoEnabled: null thunderInfo");
            return;
        }
        setVideoEnableInner(enable);
    }

    @Override
    public void setAudioEnabled(boolean enable) {
        YLKLog.i(getTag(), "enableAudio: %d to %b", mEnableAudio, enable);
        mEnableAudio = enable ? ENABLE_TRUE : ENABLE_FALSE;
        ThunderInfo thunderInfo = mThunderInfo;
        if (thunderInfo == null) {
            YLKLog.e(getTag(), "enableAudio: null thunderInfo");
            return;
        }
        if (mEngine == null) {
            //just ignore
            YLKLog.i(getTag(), "enableAudio: null engine");
            return;
        }
        boolean sameChannel = sameChannelStream();
        // Audio is switched through a JSON compat parameter for the uid rather than a direct
        // engine call.
        String json = ThunderCompat.makeAudioSubscribeJson(enable, thunderInfo.thunderUid);
        int result2 = ThunderManager.getInstance().setCompatParameter(json);
        YLKLog.i(getTag(), "enableAudio: sameChannel:%b, result2:%d, thunderInfo: %s", sameChannel, result2, thunderInfo);
    }

    /**
     * Stores the flag before the null checks, so startPlay and stopPlay update it even when no
     * stream or engine is present.
     */
    private void setVideoEnableInner(boolean enable) {
        YLKLog.i(getTag(), "enableVideoInner: %d to %b", mEnableVideo, enable);
        mEnableVideo = enable ? ENABLE_TRUE : ENABLE_FALSE;
        ThunderInfo thunderInfo = mThunderInfo;
        if (thunderInfo == null) {
            YLKLog.e(getTag(), "enableVideoInner: null thunderInfo");
            return;
        }
        if (mEngine == null) {
            //just ignore
            YLKLog.i(getTag(), "enableVideoInner: null engine");
            return;
        }
        boolean sameChannel = sameChannelStream();
        // The engine call takes a stop flag, so it is the inverse of enable: enable true sends
        // false, resuming the remote video.
        int result2 = mEngine.stopRemoteVideoStream(thunderInfo.thunderUid, !enable);

        // Each call is also reported, with a distinct event for stopping and for resuming.
        if (enable) {
            SMThunderReportUtil.INSTANCE.callThunderFunction(new ThunderFunction.CallStopRemoteVideoStreamByFalse(thunderInfo.thunderUid));
        } else {
            SMThunderReportUtil.INSTANCE.callThunderFunction(new ThunderFunction.CallStopRemoteVideoStreamByTrue(thunderInfo.thunderUid));
        }
        YLKLog.i(getTag(), "enableVideoInner: sameChannel:%b, result2:%d, thunderInfo: %s", sameChannel, result2, thunderInfo);
    }

    @Override
    public void setVideoAudioEnabled(boolean enabled) {
        YLKLog.i(getTag(), "setVideoAudioEnabled: %b", enabled);
        setVideoEnabled(enabled);
        setAudioEnabled(enabled);
    }

    @Override
    public void clearDelayedAudio() {
        YLKLog.i(getTag(), "clearDelayedAudio: ");
    }

    @Override
    public View createVideoView(Context context) {
        if (mThunderPlayerView != null) {
            YLKLog.i(getTag(), "createVideoView: reuse mThunderPlayerView:%s", mThunderPlayerView);
            return mThunderPlayerView;
        }

        if (context == null) {
            YLKLog.e(getTag(), "createVideoView: null context getVideoView fail");
            return null;
        }

        if (mEngine == null) {
            YLKLog.e(getTag(), "createVideoView: null mEngine getVideoView fail");
            return null;
        }

        // The view is created by the engine's player factory and must be released through the same
        // factory in destroyVideoView.
        mThunderPlayerView = (View) mEngine.getPlayerFactoryManager().create(context, ViewType.WATCH);

        if (mThunderPlayerView != null) {
            addGlobalOnLayoutListener();
            sViewIdMap.put(mThunderPlayerView, sViewId);
            YLKLog.i(getTag(), "createVideoView viewId:%d, mThunderPlayerView:%s", sViewId, mThunderPlayerView);
            sViewId += 1;
        } else {
            YLKLog.e(getTag(), "createVideoView: null mThunderPlayerView");
        }
        return mThunderPlayerView;
    }

    @Override
    public void destroyVideoView() {
        if (mHasSetVideoView && mThunderInfo != null && mEngine != null) {
            if (mThunderPlayerView != null) {
                // The listener is removed first so no layout pass relinks the view while it is
                // being torn down.
                removeGlobalOnLayoutListener();
                String uidStr = String.valueOf(mThunderInfo.thunderUid);
                int renderMode = DataConverter.toThunderScale(mVideoScale);
                Integer viewId = sViewIdMap.remove(mThunderPlayerView);
                if (viewId != null) {
                    // Passing only the view id with null view and positions detaches that layout
                    // from the engine.
                    AthThunderMultiVideoViewParam param = new AthThunderMultiVideoViewParam(viewId, null, null,
                            null, null);
                    mEngine.setMultiVideoViewLayout(param);
                }
                // A canvas with a null view unbinds the uid from the view before video is stopped.
                AthThunderVideoCanvas mPlayView = new AthThunderVideoCanvas(null, renderMode, uidStr, 0);
                mEngine.setRemoteVideoCanvas(mPlayView);
                mEngine.stopRemoteVideoStream(mThunderInfo.thunderUid, true);
                // Zero size makes the next view's first positive layout size trigger a new link.
                mWidth = 0;
                mHeight = 0;
                YLKLog.i(getTag(), "destroyVideoView: viewId:%s, mThunderPlayerView:%s", viewId, mThunderPlayerView);
                // The surface is hidden before the factory destroys the view.
                setSurfaceViewGone();
                mEngine.getPlayerFactoryManager().destroy(ViewType.WATCH, mThunderPlayerView);
                mThunderPlayerView = null;
            } else {
                YLKLog.e(getTag(), "destroyVideoView: null mThunderPlayerView why");
            }
            mHasSetVideoView = false;
            resetCacheData();
        } else {
            Integer viewId = -1;
            if (mThunderPlayerView != null) {
                removeGlobalOnLayoutListener();
                viewId = sViewIdMap.remove(mThunderPlayerView);
                if (mEngine != null) {
                    setSurfaceViewGone();
                    mEngine.getPlayerFactoryManager().destroy(ViewType.WATCH, mThunderPlayerView);
                }
                mThunderPlayerView = null;
            }
            YLKLog.i(getTag(), "destroyVideoView ignore: mHasSetVideoView:%b, mThunderInfo:%s, mEngine%s, viewId:%s, mThunderPlayerView:%s",
                    mHasSetVideoView, mThunderInfo, mEngine, viewId, mThunderPlayerView);
        }
    }

    @Override
    public void destroy() {
        YLKLog.i(getTag(), "thunder player destroy: ");
        destroyVideoView();
        stopPlay(false);

        mEngine = null;
        mThunderPlayerView = null;
        mHasSetVideoView = false;
        mEnableAudio = ENABLE_INIT;
        mEnableVideo = ENABLE_INIT;
        mZOrderTop = false;
        mZMediaOverlay = false;
        mVideoScale = VideoScale.ClipToBounds;
        mThunderInfo = null;

        ThunderManager.getInstance().unRegisterThunderEventListener(this);
    }

    @Override
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        YLKLog.i(getTag(), "setZOrderMediaOverlay: %b to %b", mZMediaOverlay, isMediaOverlay);

        mZMediaOverlay = isMediaOverlay;
        SurfaceView playSurfaceView = getPlayerSurfaceView();
        if (playSurfaceView != null) {
            YLKLog.i(getTag(), "setZOrderMediaOverlay: playSurfaceView: %s", playSurfaceView);
            playSurfaceView.setZOrderMediaOverlay(isMediaOverlay);
        } else {
            YLKLog.i(getTag(), "setZOrderMediaOverlay: no surface view");
        }
    }

    @Override
    public void setZOrderTop(boolean isZOrderTop) {
        YLKLog.i(getTag(), "setZOrderTop: %b to %b", mZOrderTop, isZOrderTop);

        mZOrderTop = isZOrderTop;
        SurfaceView playSurfaceView = getPlayerSurfaceView();
        if (playSurfaceView != null) {
            YLKLog.i(getTag(), "setZOrderTop: playSurfaceView: %s", playSurfaceView);
            playSurfaceView.setZOrderOnTop(isZOrderTop);
        } else {
            YLKLog.i(getTag(), "setZOrderTop: no surface view");
        }
    }

    @Override
    public void setScale(VideoScale videoScale) {
        int result = Integer.MIN_VALUE;
        mVideoScale = videoScale;

        if (mEngine != null && mThunderInfo != null) {
            int renderMode = DataConverter.toThunderScale(videoScale);
            result = mEngine.setRemoteCanvasScaleMode(mThunderInfo.thunderUid, renderMode);
        }
        YLKLog.i(getTag(), "setScale: %s to %s, result:%d, mThunderInfo:%s", mVideoScale, videoScale, result, mThunderInfo);
    }

    @Override
    public void getVideoScreenShot(@NonNull final VideoScreenShotCallback callback, Executor executor) {
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    getVideoScreenShotInner(callback);
                }
            });
        } else {
            getVideoScreenShotInner(callback);
        }
    }

    private void resetStopStream() {
        IAthThunderEngineApi engine = mEngine;
        if (engine == null) {
            //just ignore
            YLKLog.i(getTag(), "resetStopStream: null engine");
            return;
        }

        ThunderInfo thunderInfo = mThunderInfo;
        if (thunderInfo == null) {
            YLKLog.e(getTag(), "resetStopStream: null thunderInfo");
            return;
        }

        int resultA = engine.stopRemoteAudioStream(thunderInfo.thunderUid, false);
        YLKLog.i(getTag(), "resetStopStream: resultA:%d ", resultA);
    }

    /**
     * Fields are copied to locals so the check and the use see the same reference even if another
     * thread clears them meanwhile. The callback receives null when the engine or stream is
     * missing.
     */
    private void getVideoScreenShotInner(@NonNull VideoScreenShotCallback callback) {
        IAthThunderEngineApi engine = mEngine;
        if (engine == null) {
            YLKLog.e(getTag(), "getVideoScreenShotInner: null engine");
            callback.onVideoScreenShot(null);
            return;
        }

        Bitmap bitmap = null;
        ThunderInfo info = mThunderInfo;
        if (info != null) {
            bitmap = engine.captureRemoteScreenShot(info.thunderUid);
        } else {
            YLKLog.e(getTag(), "getVideoScreenShotInner: null info");
        }
        callback.onVideoScreenShot(bitmap);
    }

    /**
     * Returns null when there is no engine or no view, and callers then only log.
     */
    private SurfaceView getPlayerSurfaceView() {
        if (mEngine == null) {
            return null;
        }

        if (mThunderPlayerView == null) {
            return null;
        }

        return mEngine.getPlayerFactoryManager().getSurfaceView(ViewType.WATCH, mThunderPlayerView);
    }

    /**
     * True only when the stream's room equals the room the engine has joined. Either value being
     * null yields false, which leads callers to subscribe or unsubscribe explicitly.
     */
    private boolean sameChannelStream() {
        String currentRoomId = ThunderManager.getInstance().getRoomId();

        if (mThunderInfo == null || currentRoomId == null) {
            YLKLog.i(getTag(), "sameChannelStream: null currentRoomId:%s, thunderInfo:%s", currentRoomId, mThunderInfo);
            return false;
        }
        return StringUtils.equal(mThunderInfo.thunderRoom, currentRoomId);
    }

    /**
     * Paired with removeGlobalOnLayoutListener in destroyVideoView; both use the view's current
     * observer.
     */
    private void addGlobalOnLayoutListener() {
        ViewTreeObserver observer = (mThunderPlayerView != null) ? mThunderPlayerView.getViewTreeObserver() : null;
        if (observer != null) {
            observer.addOnGlobalLayoutListener(globalLayoutListener);
        } else {
            YLKLog.e(TAG, "[bug] addGlobalOnLayoutListener: null observer");
        }
    }

    private void removeGlobalOnLayoutListener() {
        ViewTreeObserver observer = (mThunderPlayerView != null) ? mThunderPlayerView.getViewTreeObserver() : null;
        if (observer != null) {
            observer.removeGlobalOnLayoutListener(globalLayoutListener);
        } else {
            YLKLog.e(TAG, "[bug] removeGlobalOnLayoutListener: null observer");
        }
    }

    /**
     * Looks up the surface from the current mThunderPlayerView, so it must run before that field
     * is cleared.
     */
    private void setSurfaceViewGone() {
        if (mEngine != null) {
            SurfaceView surfaceView = mEngine.getPlayerFactoryManager().getSurfaceView(ViewType.WATCH, mThunderPlayerView);
            if (surfaceView != null) {
                YLKLog.i(TAG, "setSurfaceViewGone: set surfaceView gone");
                surfaceView.setVisibility(View.GONE);
            } else {
                YLKLog.i(TAG, "setSurfaceViewGone: null surfaceView");
            }
        } else {
            YLKLog.i(TAG, "setSurfaceViewGone: null mEngine");
        }
    }

    /**
     * Appending hashCode separates log lines of different player instances.
     */
    private String getTag() {
        try {
            return TAG + hashCode();
        } catch (Throwable t) {
            YLKLog.e(TAG, "getTag: exception:", t);
        }
        return TAG;
    }
}
