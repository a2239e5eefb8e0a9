/*
 * Wraps one IMediaPlayer, picked in the constructor as the CDN player when isMix is true and the
 * Thunder player otherwise. Play, enable, z-order, scale, SEI and screenshot calls are forwarded
 * to it behind a null check, so they do nothing once destroy has released it. Beside the player it
 * keeps the stream last passed to subscribe, which lets unSubscribe stop playback only once per
 * subscription. It also keeps a FrameLayout wrapping the player's video view, so callers hold one
 * container; destroyMediaView drops that container, and the next createMediaView builds a new one.
 */
package tv.athena.live.streamaudience.audience.play;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.concurrent.Executor;

import tv.athena.live.player.bean.ATHJoyPkPipParameter;
import tv.athena.live.streamaudience.audience.play.cdn.CdnMediaPlayerImpl;
import tv.athena.live.streamaudience.audience.play.screenshot.VideoScreenShotCallback;
import tv.athena.live.streamaudience.audience.play.thunder.ThunderMediaPlayerImpl;
import tv.athena.live.streamaudience.model.StreamInfo;
import tv.athena.live.streamaudience.model.VideoScale;
import tv.athena.live.streambase.log.YLKLog;

/**
 * 视频播放管理类
 * 只维护一个媒体流是否订阅的状态
 */
public class MediaPlayManager {

    /**
     * Base log tag; getTag appends this instance's hash code.
     */
    private static final String TAG = "all==pl==mp==MediaPlayManager";

    /**
     * Becomes null in destroy and is never set again, which is why every forwarding method checks
     * it first.
     */
    private IMediaPlayer mMediaPlayer;

    /**
     * Built lazily by createMediaView and nulled by destroyMediaView; destroy only empties it.
     */
    private ViewGroup mVideoViewContainer;

    /**
     * Non-null from subscribe until unSubscribe or destroy; unSubscribe uses it to decide whether
     * there is anything to stop.
     */
    private StreamInfo mCurrentStreamInfo;

    /**
     * Passes a null playerId, so in CDN mode a new player is created.
     */
    public MediaPlayManager(IPlayInfoController playInfoController, boolean isMix) {
        this(playInfoController, isMix, null);
    }

    /**
     * playerId: the id of a CDN player already created in the player engine, which this manager
     * takes over; null or empty creates a new one.
     */
    public MediaPlayManager(IPlayInfoController playInfoController, boolean isMix, String playerId) {
        YLKLog.i(getTag(), "MediaPlayManager: construct isMix:%b, playerId:%s", isMix, playerId);
        // playerId reaches only the CDN player; with isMix false it is ignored.
        if (isMix) {
            mMediaPlayer = new CdnMediaPlayerImpl(playInfoController, playerId);
        } else {
            //默认还是用Thunder的播放器
            mMediaPlayer = new ThunderMediaPlayerImpl(playInfoController);
        }
    }


    /**
     * 同步视频音频状态
     * @param enableVideo
     * @param enableAudio
     */
    public void syncVideoAudioEnableVal(boolean enableVideo, boolean enableAudio) {
        YLKLog.i(TAG, "syncVideoAudioEnableVal: enableVideo:%b, enableAudio:%b", enableVideo, enableAudio);
        if (mMediaPlayer != null) {
            mMediaPlayer.syncVideoAudioEnableVal(enableVideo, enableAudio);
        }
    }

    /**
     * 是否屏蔽视频
     *
     * @param enable true 允许拉去 视频
     */
    public void setVideoEnabled(boolean enable){
        YLKLog.i(getTag(), "setVideoEnabled: %b", enable);
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoEnabled(enable);
        }
    }

    /**
     * 是否屏蔽音频
     *
     * @param enable true 允许拉去 音频
     */
    public void setAudioEnabled(boolean enable){
        YLKLog.i(getTag(), "setAudioEnabled: %b", enable);
        if (mMediaPlayer != null) {
            mMediaPlayer.setAudioEnabled(enable);
        }
    }

    /**
     * 是否屏蔽视频&音频
     *
     * @param enable true 允许拉去 视频&音频
     */
    public void setVideoAudioEnabled(boolean enable) {
        YLKLog.i(getTag(), "setVideoAudioEnabled: %b", enable);
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoAudioEnabled(enable);
        }
    }


    /**
     * The container is emptied but not nulled, so getMediaView still returns it and
     * createMediaView hands back this same empty layout instead of building a new one.
     */
    public void destroy() {
        YLKLog.i(getTag(), "MediaPlayManager destroy: ");
        // Clearing the stream makes a later unSubscribe return at its first check.
        mCurrentStreamInfo = null;

        if (mMediaPlayer != null) {
            mMediaPlayer.destroy();
            mMediaPlayer = null;
        }

        if (mVideoViewContainer != null) {
            mVideoViewContainer.removeAllViews();
        }
    }

    public void subscribe(StreamInfo streamInfo, boolean isSwitchLine) {
        YLKLog.i(getTag(), "subscribe: switchByUser:%b, streamInfo:%s", isSwitchLine, streamInfo);
        if (mMediaPlayer != null) {
            mMediaPlayer.startPlay(streamInfo, isSwitchLine);
        }
        // Recorded even when the player is already gone, so unSubscribe will pass its check and
        // then find no player.
        mCurrentStreamInfo = streamInfo;
    }

    /**
     * Stops audio together with video, with no delay.
     */
    public void unSubscribe() {
        unSubscribe(false);
    }

    /**
     * 取消订阅
     *
     * @param delayStopAudio 是否延迟停止音频
     */
    public void unSubscribe(boolean delayStopAudio) {
        YLKLog.i(getTag(), "unSubscribe: cur delayStopAudio:%b, streamInfo:%s", delayStopAudio, mCurrentStreamInfo);
        // Guards against repeated calls: subscribe, then unSubscribe twice, reaches stopPlay once.
        if (mCurrentStreamInfo == null) {
            return;
        }

        if (mMediaPlayer != null) {
            mMediaPlayer.stopPlay(delayStopAudio);
        }
        mCurrentStreamInfo = null;
    }


    /**
     * Used after unSubscribe(true) to drop the audio whose stop was delayed; the caller chooses
     * when.
     */
    public void clearDelayedAudio() {
        if (mMediaPlayer != null) {
            YLKLog.i(getTag(), "clearDelayedAudio: ");
            mMediaPlayer.clearDelayedAudio();
        }
    }

    /**
     * 离开频道时通知CDN播放器
     */
    public void onChannelLeave() {
        // instanceof is already false for null; the Thunder player gets no notice.
        if (mMediaPlayer != null && mMediaPlayer instanceof CdnMediaPlayerImpl) {
            ((CdnMediaPlayerImpl) mMediaPlayer).onChannelLeave();
        }
    }


    public View createMediaView(Context context) {

        // Only the first call, or the first after destroyMediaView, asks the player for a view;
        // later calls return the same container. With no player and no container the result is
        // null.
        if (mVideoViewContainer == null && mMediaPlayer != null) {
            mVideoViewContainer = new FrameLayout(context);
            View view = mMediaPlayer.createVideoView(context);
            if (view != null) {
                mVideoViewContainer.removeAllViews();
                // The player's view fills the container in both directions.
                mVideoViewContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }

        YLKLog.i(getTag(), "createMediaView: mVideoViewContainer:%s", mVideoViewContainer);

        return mVideoViewContainer;
    }


    public void destroyMediaView() {
        YLKLog.i(getTag(), "destroyMediaView: mVideoViewContainer:%s", mVideoViewContainer);
        if (mMediaPlayer != null) {
            // The player releases its view before the container lets go of it.
            mMediaPlayer.destroyVideoView();
        }

        if (mVideoViewContainer != null) {
            mVideoViewContainer.removeAllViews();
            // Nulling lets the next createMediaView create a new container and a new player view.
            mVideoViewContainer = null;
        }
    }

    /**
     * 返回视频播放控件
     */
    public View getMediaView() {
        // Null before createMediaView and after destroyMediaView.
        return mVideoViewContainer;
    }

    /**
     * 视频播放控件的zorder，在youme环境只能设置onTop
     *
     * @param onTop 是否在最上显示
     */
    public void setZOrderOnTop(boolean onTop) {
        YLKLog.i(getTag(), "setZOrderOnTop:" + onTop);
        if(mMediaPlayer != null) {
            mMediaPlayer.setZOrderTop(onTop);
        }
    }
    /**  视频层级设置MediaOverlay */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        YLKLog.i(getTag(), "setZOrderMediaOverlay:" + isMediaOverlay);
        if(mMediaPlayer != null) {
            mMediaPlayer.setZOrderMediaOverlay(isMediaOverlay);
        }
    }

    /**
     * 视频图像缩放选项设置
     *
     * @param scale 缩放选项
     */
    public void setScale(VideoScale scale) {
        YLKLog.i(getTag(), "setScale:" + scale);
        if (mMediaPlayer != null) {
            mMediaPlayer.setScale(scale);
        }
    }


    public void setDynamicParams(ATHJoyPkPipParameter param) {
        YLKLog.i(getTag(), "setDynamicParams: %s", param);
        if (mMediaPlayer != null) {
            mMediaPlayer.setDynamicParams(param);
        }
    }

    public void enableMediaExtraInfoCallBack(boolean enable) {
        YLKLog.i(getTag(), "enableMediaExtraInfoCallBack: %b", enable);
        if (mMediaPlayer != null) {
            mMediaPlayer.enableMediaExtraInfoCallBack(enable);
        }
    }

    /**
     * 当前CDN播放地址；Thunder播放器没有播放地址，返回null
     */
    public String getCurrentPlayUrl() {
        // Only the CDN player exposes a URL.
        if (mMediaPlayer != null && mMediaPlayer instanceof CdnMediaPlayerImpl) {
            return ((CdnMediaPlayerImpl) mMediaPlayer).getCurrentPlayUrl();
        }
        return null;
    }

    /*******************************用户接口部分***********************************/

    /**
     * 从录制设备中对当前显示的图像进行截图
     * @param callback 截图的方法
     * @param callbackExecutor 方法回调执行的线程器，如果为null则直接在当前线程回调
     */
    public void getScreenShot(@NonNull VideoScreenShotCallback callback, Executor callbackExecutor) {
        if (mMediaPlayer != null) {
            mMediaPlayer.getVideoScreenShot(callback, callbackExecutor);
        } else {
            // Even without a player the callback still fires, with null, so a caller waiting for a
            // screenshot always gets an answer: on the executor if one is given, otherwise at once
            // on the calling thread.
            YLKLog.e(getTag(), "getScreenShot: null mMediaPlayer");
            if (callbackExecutor != null) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoScreenShot(null);
                    }
                });
            } else {
                //直接回调
                callback.onVideoScreenShot(null);
            }
        }
    }


    /**
     * Appending hashCode lets logs from several managers be told apart; if that throws, the bare
     * TAG is used.
     */
    private String getTag() {
        String tag = TAG;
        try {
            tag = TAG + hashCode();
        } catch (Throwable e) {
            YLKLog.e(TAG, "getTag: exception:", e);
        }

        return tag;
    }

}
