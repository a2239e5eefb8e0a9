/*
 * Drives one multi-seat remote video view from the Thunder engine: each remote user id gets a seat
 * index, the engine is given one layout of seat rectangles, and streams are subscribed or dropped
 * per user. Seats live in a uid-keyed map, and each seat has a video canvas that `link` hands to
 * the engine and `unLink` resets to seat -1. createMediaView builds the view once, pushes the
 * layout and re-applies the z-order flags, and relinks every known seat; destroyMediaView keeps
 * the seats so a later createMediaView can rebind them, while release also clears them. Z-order
 * and the pts callback are held in observable values, so they can be set before the view exists.
 */
package tv.athena.live.streamaudience.audience

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.yyproto.utils.FP
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import tv.athena.live.streamaudience.model.StreamInfo
import tv.athena.live.streambase.hiidoreport.SMThunderReportUtil
import tv.athena.live.streambase.hiidoreport.ThunderFunction
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.observables.ObservableValue
import tv.athena.live.streambase.thunder.ThunderCompat
import tv.athena.live.streambase.thunder.ThunderManager
import tv.athena.live.thunderapi.IAthThunderEngineApi
import tv.athena.live.thunderapi.callback.IAthIVideoDecodeObserver
import tv.athena.live.thunderapi.entity.AthThunderMultiVideoViewCoordinate
import tv.athena.live.thunderapi.entity.AthThunderMultiVideoViewParam
import tv.athena.live.thunderapi.entity.AthThunderVideoCanvas
import tv.athena.live.thunderapi.factory.ViewType

/**
 * Every engine call goes through the nullable `mThunderEngine`; when it is null the call is
 * skipped and the method falls back to an error code such as -13 or REGISTER_STREAM_ERROR.
 */
internal class MultiMediaViewProxy(
        private val mThunderEngine: IAthThunderEngineApi?,
        private var mVideoPositions: List<AthThunderMultiVideoViewCoordinate>,
        private var bgVideoPosition: AthThunderMultiVideoViewCoordinate?,
        private var mBitmap: Bitmap?) : IAthIVideoDecodeObserver{

    /**
     * Seat per remote user id. It is filled by createSeatIfNotExists and emptied by removeByUid,
     * unLink and release. Its capacity hint comes from `totalSeat` in the init block, so it is
     * assigned there rather than on this line.
     */
    private val mUidToSeatMap: MutableMap<Long, SeatItem>

    /**
     * Video canvas per user id, reused by `link` so the engine keeps getting the same canvas
     * object for a user until unLink or removeByUid drops it.
     */
    private val mCanvasMap: MutableMap<Long, AthThunderVideoCanvas> = HashMap<Long, AthThunderVideoCanvas>()

    /**
     * Computed from the constructor positions and refreshed when the layout is replaced. It sizes
     * the seat map and bounds the screenshot loop.
     */
    private var totalSeat = FP.size(mVideoPositions)

    /**
     * Created by the engine's player factory in createMediaView and nulled by destroyMediaView and
     * release. While it is null there is no SurfaceView, so z-order changes only take effect later
     * through reloadProperty.
     */
    private var mMultiMediaView: View? = null

    /**
     * The value is kept here so that reloadProperty can re-apply it once a SurfaceView exists.
     */
    private val isMediaOverlay = ObservableValue<Boolean>(false)

    private val isMediaOnTop = ObservableValue<Boolean>(false)

    /**
     * Kept so that updateMultiVideoBackground can patch the background in place instead of
     * rebuilding the layout; it stays null until a view exists.
     */
    private var mThunderMultiVideoViewParam: AthThunderMultiVideoViewParam? = null

    /**
     * Its observer copies each new value into `mVideoInfoCallback`, which onVideoDecodeFrame reads
     * on every decoded frame.
     */
    private val callback = ObservableValue<IVideoInfoCallback?>(null)

    private var mVideoInfoCallback: IVideoInfoCallback? = null

    /**
     * Passed to every layout param, including the empty ones that clear the layout. No shown code
     * reassigns it from 0.
     */
    private var mViewId = 0

    /**
     * Last view size seen by the layout listener. It is used only to skip layout passes that do
     * not change the size.
     */
    private var mWidth: Int = 0
    private var mHeight: Int = 0

    /**
     * Runs on every global layout of the media view but acts only when the width or height differs
     * from the last pass. For example, a pass that goes from 0x0 to 720x1280 logs the new size and
     * walks the ancestors once; a repeat pass at 720x1280 does nothing.
     */
    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener{
        override fun onGlobalLayout() {
            val view = mMultiMediaView
            if (view != null) {
                val currentWidth = mMultiMediaView?.width ?: 0
                val currentHeight = mMultiMediaView?.height ?: 0
                if (mWidth != currentWidth || mHeight != currentHeight) {
                    mWidth = currentWidth
                    mHeight = currentHeight
                    YLKLog.i(TAG, "onGlobalLayout $mWidth  -- $mHeight")
                    checkViewVisible(mMultiMediaView as? ViewGroup)
                }
            }
        }
    }

    init {
        // `totalSeat` is already computed from the constructor positions at this point, because
        // property initializers run before this block in declaration order.
        mUidToSeatMap = ConcurrentHashMap<Long, SeatItem>(totalSeat)
        setupObserverValue()
    }

    /**
     * Recurses up the parent chain while each view has a parent and logs visibility and attachment
     * for each level; it changes nothing. Below KitKat, attachment is always logged as false
     * because isAttachedToWindow is unavailable there.
     */
    private fun checkViewVisible(view: ViewGroup?) {
        if (view != null && view.parent != null) {
            val viewAttach = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view.isAttachedToWindow
            } else {
                false
            }
            YLKLog.i(TAG, "checkViewVisible " +
                    "[ view == $view  ; " +
                    "  visible = ${view.visibility == View.VISIBLE} " +
                    "  viewAttach = $viewAttach" +
                    " ]")

            // A parent that is not a ViewGroup becomes null here, which ends the recursion.
            val parent = view.parent as? ViewGroup
            checkViewVisible(parent)
        }
    }

    /**
     * Observers are registered with `this` as owner and without an initial call (the `false`
     * flag). Only later `set` calls reach them, which is why createMediaView calls reloadProperty
     * itself.
     */
    private fun setupObserverValue() {
        callback.addObserver(this, false, object : ObservableValue.Observer<IVideoInfoCallback?>() {
            override fun updated(isInitial: Boolean, from: IVideoInfoCallback?, to: IVideoInfoCallback?) {
                mVideoInfoCallback = to
            }
        })

        isMediaOnTop.addObserver(this, false, object : ObservableValue.Observer<Boolean>() {
            override fun updated(isInitial: Boolean, from: Boolean, to: Boolean) {
                val view = getSurfaceView()
                if (view != null) {
                    view.setZOrderOnTop(to)
                }
            }
        })

        isMediaOverlay.addObserver(this, false, object : ObservableValue.Observer<Boolean>() {
            override fun updated(isInitial: Boolean, from: Boolean, to: Boolean) {
                val view = getSurfaceView()
                if (view != null) {
                    view.setZOrderMediaOverlay(to)
                }
            }
        })
    }

    /**
     * Called after the view is created, because flags set earlier found no SurfaceView and were
     * dropped by the observers.
     */
    private fun reloadProperty() {
        YLKLog.i(TAG, "MultiMediaViewProxy reloadProperty ${isMediaOnTop.get()} - ${isMediaOverlay.get()}")
        val surfaceView = getSurfaceView()
        surfaceView?.setZOrderOnTop(isMediaOnTop.get())
        getSurfaceView()?.setZOrderMediaOverlay(isMediaOverlay.get())
    }

    /**
     * Returns the first direct child that is a SurfaceView. If no child matches, the loop leaves
     * the last child in `view2`, the safe cast turns it into null, and an empty group also yields
     * null.
     */
    private fun getSurfaceView(): SurfaceView? {
        val view = mMultiMediaView ?: return null
        val viewGroup = view as? ViewGroup ?: return null
        var view2: View? = null
        for (i in 0 until viewGroup.childCount) {
            view2 = viewGroup.getChildAt(i)
            if (view2 is SurfaceView) {
                break
            }
        }
        return view2 as? SurfaceView
    }

    /**
     * Resolves the seat index to a user id through findBySeatId. If no seat has that index, no
     * audio call is made.
     */
    internal fun stopAudioBySeat(seatIndex: Int) {
        val seatItem = findBySeatId(seatIndex)
        YLKLog.i(TAG, "stopAudioBySeat called, seatIndex = $seatIndex, seatItem = $seatItem")
        if (seatItem != null) {
            val ret = ThunderManager.getInstance().setCompatParameter(
                    ThunderCompat.makeAudioSubscribeJson(false, seatItem.userId.toString())
            )
            YLKLog.i(TAG, "stopAudioBySeat called, ret = $ret")
        }
    }

    internal fun startAudioBySeat(seatIndex: Int) {
        val seatItem = findBySeatId(seatIndex)
        YLKLog.i(TAG, "stopAudioBySeat called, seatIndex = $seatIndex, seatItem = $seatItem")
        if (null != seatItem) {
            val ret = ThunderManager.getInstance().setCompatParameter(
                    ThunderCompat.makeAudioSubscribeJson(true, seatItem.userId.toString())
            )
            YLKLog.i(TAG, "startAudioBySeat called, ret = $ret")
        }
    }

    /**
     * Uses the raw uid string directly, so it needs no seat and also works for users that were
     * never given a seat.
     */
    internal fun stopAudioByUid(uid: String) {
        val ret = ThunderManager.getInstance().setCompatParameter(
                ThunderCompat.makeAudioSubscribeJson(false, uid)
        )
        YLKLog.i(TAG, "stopAudioByUid called, uid = $uid, ret = $ret ")
    }

    internal fun startAudioByUid(uid: String) {
        val ret = ThunderManager.getInstance().setCompatParameter(
                ThunderCompat.makeAudioSubscribeJson(true, uid)
        )
        YLKLog.i(TAG, "startAudioByUid called, uid = $uid, ret = $ret ")
    }

    /**
     * 获取或者创建座位信息
     */
    internal fun createSeatIfNotExists(uid: Long, seatNo: Int): SeatItem {
        YLKLog.i(TAG, "createSeatIfNotExists called with: uid = [$uid], seatNo = [$seatNo]")
        // Holds the map's own monitor, while findByUid inside also takes the instance monitor
        // through @Synchronized.
        return syncUidSeat {
            var seatItem = findByUid(uid)
            if (null == seatItem) {
                seatItem = SeatItem().apply {
                    userId = uid
                    seatIdx = seatNo
                }
            } else {
                seatItem.seatIdx = seatNo
            }
            addSeatItemToMap(uid, seatItem)
            YLKLog.i(TAG, "createSeatIfNotExists called, seatItem:$seatItem")
            seatItem
        }

    }

    /**
     * Linear scan over all seats that returns the first seat with the index. If two seats share an
     * index, which one is returned depends on the map's iteration order.
     */
    @Synchronized
    internal fun findBySeatId(seatIndex: Int): SeatItem? {
        for (entry in mUidToSeatMap.entries) {
            val seatItem = entry.value
            if (seatItem.seatIdx == seatIndex) {
                return seatItem
            }
        }
        return null
    }

    @Synchronized
    internal fun findByUid(uid: Long): SeatItem? {
        YLKLog.i(TAG, "findByUid:$uid, caches:$mUidToSeatMap")
        return mUidToSeatMap[uid]
    }

    @Synchronized
    internal fun removeByUid(uid: Long?): SeatItem? {
        uid?.let { mCanvasMap.remove(it) }
        val seatItem = mUidToSeatMap.remove(uid)
        if (null != seatItem) {
            unLink(seatItem)
        }
        YLKLog.i(TAG, "mmvp== removeByUid:$uid, caches:$mUidToSeatMap, ")
        return seatItem
    }

    /**
     * Returns the engine's setRemoteVideoCanvas result. It returns -13 when the seat is null, the
     * user id is 0, or there is no engine. A cached canvas is re-pointed at the current view and
     * seat index, which is how createMediaView rebinds seats to a newly created view.
     */
    internal fun link(seatItem: SeatItem?): Int {

        if (null != seatItem && seatItem.userId != 0L) {
            var thunderVideoCanvas = mCanvasMap[seatItem.userId]
            if (null == thunderVideoCanvas) {
                thunderVideoCanvas = AthThunderVideoCanvas(
                        mMultiMediaView,
                        2,
                        seatItem.userId.toString(),
                        seatItem.seatIdx)
                mCanvasMap[seatItem.userId] = thunderVideoCanvas
            } else {
                thunderVideoCanvas.mView = mMultiMediaView
                thunderVideoCanvas.mSeatIndex = seatItem.seatIdx
            }
            val linkRet = mThunderEngine?.let {
                it.setRemoteVideoCanvas(thunderVideoCanvas)
            } ?: -13
            YLKLog.i(TAG, "mmvp== " +
                    "link called, SeatItem:" + seatItem + ", "
                    + "ret:" + linkRet + ", "
                    + "thunderVideoCanvas:" + thunderVideoCanvas)
            return linkRet
        }

        return -13
    }

    /**
     * Sends the engine a canvas with seat index -1 for the user, marks the seat idle, and removes
     * the user from both maps. The local canvas reference is still passed to the engine after its
     * map entry is removed. A null seat or a user id of 0 is only logged.
     */
    private fun unLink(seatItem: SeatItem?) {
        if (null != seatItem && seatItem.userId != 0L) {
            var thunderVideoCanvas = mCanvasMap[seatItem.userId]
            if (null == thunderVideoCanvas) {
                thunderVideoCanvas = AthThunderVideoCanvas(
                        mMultiMediaView,
                        2,
                        seatItem.userId.toString(),
                        -1)
                mCanvasMap[seatItem.userId] = thunderVideoCanvas
            } else {
                thunderVideoCanvas.mView = mMultiMediaView
                thunderVideoCanvas.mSeatIndex = -1
            }
            seatItem.status = SeatItem.STATUS_IDEL
            mCanvasMap.remove(seatItem.userId)
            mUidToSeatMap.remove(seatItem.userId)
            val unLinkRet = mThunderEngine?.let {
                it.setRemoteVideoCanvas(thunderVideoCanvas)
            } ?: -13
            YLKLog.i(TAG, "mmvp== unLink called, SeatItem:" + seatItem + ", "
                    + "ret:" + unLinkRet + ", "
                    + "thunderVideoCanvas:" + thunderVideoCanvas
            )
        } else {
            YLKLog.i(TAG, "mmvp== unLink called failed, SeatItem:" + seatItem)
        }
    }

    /**
     * Inline, so the `return` inside returns the block's value straight out of the synchronized
     * section.
     */
    private inline fun <T> syncUidSeat(block: () -> T): T {
        synchronized(mUidToSeatMap) {
            return block()
        }
    }

    private fun addSeatItemToMap(uid: Long, seatItem: SeatItem) {
        YLKLog.i(TAG, "addSeatItemToMap called ,uid: $uid, seatItem: $seatItem, uidSeatMap: $mUidToSeatMap")
        mUidToSeatMap[uid] = seatItem
    }

    /**
     * Returns INGORE_UNREGISTER_STREAM when both media stay enabled or the stream lacks thunder
     * info, room or uid. Otherwise it stops each disabled medium.
     */
    internal fun unRegisterStream(streamInfo: StreamInfo, enableVideo: Boolean, enableAudio: Boolean): Int {
        if (enableVideo && enableAudio) {
            return INGORE_UNREGISTER_STREAM
        }
        val thunderInfo = streamInfo.thunderInfo ?: return INGORE_UNREGISTER_STREAM

        if (TextUtils.isEmpty(thunderInfo.thunderRoom)) {
            YLKLog.i(TAG, "unRegisterStream thunderRoom == null or empty")
            return INGORE_UNREGISTER_STREAM
        }

        if (TextUtils.isEmpty(thunderInfo.thunderUid)) {
            YLKLog.i(TAG, "unRegisterStream thunderUid == null or empty")
            return INGORE_UNREGISTER_STREAM
        }

        YLKLog.i(TAG, "unRegisterStream called $streamInfo")

        val thunderManager = ThunderManager.getInstance()
        val joinedRoomId = thunderManager.roomId

        // 如果不需要订阅这一路流
        val subscribe = if (!TextUtils.isEmpty(joinedRoomId) && !TextUtils.equals(joinedRoomId, thunderInfo.thunderRoom)
                && !enableVideo && !enableAudio) {
            YLKLog.i(TAG, "unRegisterStream removeSubscribe " +
                    "[currentJoinRoomId : $joinedRoomId] " +
                    "[thunderRoom : ${thunderInfo.thunderRoom}] " +
                    "[uid: ${thunderInfo.thunderUid}] ")

            SMThunderReportUtil.callThunderFunction(ThunderFunction.CallStopRemoteVideoStreamByTrue(thunderInfo.thunderUid))

            mThunderEngine?.removeSubscribe(thunderInfo.thunderRoom, thunderInfo.thunderUid)
                    ?: REGISTER_STREAM_ERROR
        } else {
            REGISTER_STREAM_ERROR
        }

        val videoRet = if (!enableVideo) {
            YLKLog.i(TAG, "unRegisterStream stopRemoteVideoStream true [uid :${thunderInfo.thunderUid}]")
            SMThunderReportUtil.callThunderFunction(ThunderFunction.CallStopRemoteVideoStreamByTrue(thunderInfo.thunderUid))
            // 停止订阅流的时候 先解除绑定的画布
            unLink(findByUid(thunderInfo.thunderUid.toLong()))
            mThunderEngine?.stopRemoteVideoStream(thunderInfo.thunderUid, true)
                    ?: REGISTER_STREAM_ERROR
        } else {
            REGISTER_STREAM_ERROR
        }

        val audioRet = if (!enableAudio) {
            YLKLog.i(TAG, "unRegisterStream stopRemoteAudioStream true [uid: ${thunderInfo.thunderUid}]")
            thunderManager.setCompatParameter(
                    ThunderCompat.makeAudioSubscribeJson(false, thunderInfo.thunderUid))
        } else {
            REGISTER_STREAM_ERROR
        }

        YLKLog.i(TAG, "mmvp== ${this.hashCode()} " + "unRegisterStream called, "
                + "[thunderInfo = " + thunderInfo + " ] ,"
                + "[videoRet = " + videoRet + "] ,"
                + "[audioRet = " + audioRet + "] ,"
                + "[subscribe = " + subscribe + "]"
                + "[joinedRoomId = " + joinedRoomId + "], "
                + "[enableVideo : " + enableVideo + "] "
                + "[enableAudio : " + enableAudio + "]")
        // Bitwise OR of the two results. A skipped branch contributes -400, so for example a
        // skipped video step with audio returning 0 gives -400 or 0 = -400.
        return videoRet or audioRet
    }

    // 订阅一路流
    internal fun registerStream(streamInfo: StreamInfo): Int {
        YLKLog.i(TAG, "registerStream called $streamInfo")
        val thunderInfo = streamInfo.thunderInfo
        if (null == thunderInfo) {
            YLKLog.i(TAG, "registerStream thunderInfo == null")
            return REGISTER_STREAM_ERROR
        }
        if (TextUtils.isEmpty(thunderInfo.thunderRoom)) {
            YLKLog.i(TAG, "registerStream thunderInfo thunderRoom == null or empty")
            return REGISTER_STREAM_ERROR
        }

        if (TextUtils.isEmpty(thunderInfo.thunderUid)) {
            YLKLog.i(TAG, "registerStream thunderInfo thunderUid == null or empty")
            return REGISTER_STREAM_ERROR
        }

        val thunderManager = ThunderManager.getInstance()
        val joinedRoomId = thunderManager.roomId

        /**
         * 发现当前订阅的流还处于self的房间，就去addSubscribe一下本次新的request流的外部房间id,
         * 如果addSubscribe的房间就是当前在线房间，忽略这次addSubscribe
         */
        val subscribe = if (!TextUtils.isEmpty(joinedRoomId) && !TextUtils.equals(joinedRoomId, thunderInfo.thunderRoom)) {
            YLKLog.i(TAG, "registerStream addSubscribe [thunderRoom : ${thunderInfo.thunderRoom}]" + " [uid: ${thunderInfo.thunderUid}]")

            SMThunderReportUtil.callThunderFunction(ThunderFunction.CallStopRemoteVideoStreamByFalse(thunderInfo.thunderUid))

            mThunderEngine?.addSubscribe(thunderInfo.thunderRoom, thunderInfo.thunderUid)
                    ?: REGISTER_STREAM_ERROR
        } else {
            REGISTER_STREAM_ERROR
        }

        val videoRet = if (streamInfo.video != null) {
            // camera 真正开启
            YLKLog.i(TAG, "registerStream [stopRemoteVideoStream false ] - [uid: ${thunderInfo.thunderUid}]")

            SMThunderReportUtil.callThunderFunction(ThunderFunction.CallStopRemoteVideoStreamByFalse(thunderInfo.thunderUid))

            // A false flag means the remote video is no longer stopped, which resumes it for this
            // uid.
            mThunderEngine?.stopRemoteVideoStream(thunderInfo.thunderUid, false)
                    ?: REGISTER_STREAM_ERROR
        } else {
            REGISTER_STREAM_ERROR
        }

        val audioRet = if (streamInfo.audio != null) {
            YLKLog.i(TAG, "registerStream [stopRemoteAudioStream false] -  [uid: ${thunderInfo.thunderUid}]")
            thunderManager.setCompatParameter(ThunderCompat.makeAudioSubscribeJson(true, thunderInfo.thunderUid))
        } else {
            REGISTER_STREAM_ERROR
        }

        YLKLog.i(TAG, "mmvp== " +
                "${this.hashCode()} " +
                "registerStream called, " +
                " thunderInfo = $thunderInfo ," +
                "videoRet = $videoRet ," +
                "audioRet =$audioRet,"
                + "subscribe = $subscribe"
                + "joinedRoomId = $joinedRoomId, ")
        // Same OR merge as unRegisterStream, so the result is 0 only if both steps ran and both
        // returned 0.
        return videoRet or audioRet
    }




    /**
     * The view is created only once and only when the engine offers a player factory; later calls
     * return the existing view. The seat relink loop at the end runs on every call, and its
     * results are discarded.
     */
    internal fun createMediaView(context: Context): View? {
        YLKLog.i(TAG, "mmvp== createMediaView ${this.hashCode()}")
        val playerFactoryManager = mThunderEngine?.playerFactoryManager
        if (null == mMultiMediaView && playerFactoryManager != null) {
            mMultiMediaView = playerFactoryManager?.create<View>(context, ViewType.MULTI) as View
            if (null != mMultiMediaView && mMultiMediaView is ViewGroup) {
                val viewGroup = mMultiMediaView as ViewGroup
                // The listener is removed again in destroyMediaView and release before the view is
                // destroyed.
                viewGroup.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
            }
            val setPlayTypeResult = mThunderEngine?.setRemotePlayType(1)
            // Built only after `mMultiMediaView` is set, because makeThunderMultiVideoViewParam
            // returns null without a view.
            mThunderMultiVideoViewParam = makeThunderMultiVideoViewParam()

            val value = mThunderEngine?.setMultiVideoViewLayout(mThunderMultiVideoViewParam)
            YLKLog.i(TAG, "mmvp== " +
                    "${this.hashCode()} "
                    + "createMediaView value = $value "
                    + "setPlayTypeResult = $setPlayTypeResult "
                    + "mThunderMultiVideoViewParam : " + mThunderMultiVideoViewParam)
            // Re-applies the z-order flags that observers could not apply while there was no
            // SurfaceView.
            reloadProperty()
        }
        /**
         * 重新link一下所有已有的座位
         */
        for (mutableEntry in mUidToSeatMap) {
            val seatItem = mutableEntry.value
            link(seatItem)
        }
        return mMultiMediaView
    }

    /**
     * Returns null until a view exists. The engine then receives a null layout from the update
     * methods.
     */
    private fun makeThunderMultiVideoViewParam(): AthThunderMultiVideoViewParam? {
        return if (mMultiMediaView == null) {
            null
        } else {
            AthThunderMultiVideoViewParam(mViewId, mMultiMediaView, mBitmap, getVideoPositions(), bgVideoPosition)
        }
    }

    private fun getVideoPositions(): ArrayList<AthThunderMultiVideoViewCoordinate> {
        mVideoPositions.forEachIndexed { index, athThunderMultiVideoViewCoordinate ->
            YLKLog.i(TAG, "mmvp== getVideoPositions() $index -- $athThunderMultiVideoViewCoordinate")
        }
        // The engine receives a copy, so a later replacement of `mVideoPositions` does not change
        // a param that was already built.
        return ArrayList(mVideoPositions)
    }

    /**
     * Clears the engine layout with an empty param and destroys the view, but keeps the seat and
     * canvas maps. A later createMediaView relinks those seats to the new view.
     */
    internal fun destroyMediaView() {
        YLKLog.i(TAG, "mmvp== destroyMediaView ${this.hashCode()}")
        val thunderMultiVideoViewParam = AthThunderMultiVideoViewParam(mViewId, null, null, null, null)
        val value = mThunderEngine?.setMultiVideoViewLayout(thunderMultiVideoViewParam)
        val viewTmp = mMultiMediaView
        if (null != viewTmp) {
            viewTmp.viewTreeObserver.removeGlobalOnLayoutListener(globalLayoutListener)
            mThunderEngine?.playerFactoryManager?.destroy(ViewType.MULTI, viewTmp)
        }
        mMultiMediaView = null
        YLKLog.i(TAG, "mmvp== release called unite multiVideoView value = $value")
    }

    /**
     * Composes one bitmap, sized from the view's layout params, by drawing each seat's capture
     * into that seat's rectangle. It returns null without a view, layout params or positions.
     * Seats with no user or no capture are left blank.
     */
    internal fun getVideoScreenShot(): Bitmap? {
        val mediaViewLp = mMultiMediaView?.layoutParams
        YLKLog.i(TAG, "getVideoScreenShot called, mMultiMediaView =" + mMultiMediaView + ", mediaViewLp = " + mediaViewLp)
        if (null != mMultiMediaView && null != mediaViewLp && mVideoPositions.isNotEmpty()) {
            val bitMapSnap = Bitmap.createBitmap(mediaViewLp.width, mediaViewLp.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitMapSnap)
            // Seat indexes run from 0 to totalSeat - 1, and each index selects the position at the
            // same index in `mVideoPositions`.
            for (seatIndex in 0 until totalSeat) {
                val bitmap = getVideoScreenShotBySeat(seatIndex) ?: continue
                val coordinate = mVideoPositions[seatIndex]
                val rect = Rect()
                // For example, a coordinate with mX 10, mY 20, mWidth 100 and mHeight 50 gives the
                // rectangle left 10, top 20, right 110, bottom 70. The capture is scaled to fit it
                // because the source rectangle is null.
                rect.left = coordinate.mX
                rect.right = rect.left + coordinate.mWidth
                rect.top = coordinate.mY
                rect.bottom = rect.top + coordinate.mHeight
                canvas.drawBitmap(bitmap, null, rect, null)
            }
            return bitMapSnap
        }
        return null
    }

    /**
     * Asks the engine for a capture of the user on that seat, keyed by the user id string. It
     * returns null if no seat has the index or there is no engine.
     */
    internal fun getVideoScreenShotBySeat(seatIndex: Int): Bitmap? {
        val seatItem = findBySeatId(seatIndex)
        YLKLog.i(TAG, "getVideoScreenShotBySeat called, seatIndex = $seatIndex, seatItem = $seatItem")
        if (null != seatItem) {
            return mThunderEngine?.captureRemoteScreenShot(seatItem.userId.toString())
        }
        return null
    }

    /**
     * The observer applies the flag to the SurfaceView only if a view exists now; otherwise
     * createMediaView applies it through reloadProperty.
     */
    internal fun setZOrderOnTop(onTop: Boolean) {
        YLKLog.i(TAG, "setZOrderOnTop called with: onTop = [$onTop]")
        isMediaOnTop.set(onTop)
    }

    internal fun setZOrderMediaOverlay(isMediaOverlay: Boolean) {
        YLKLog.i(TAG, "setZOrderMediaOverlay called with: isMediaOverlay = [$isMediaOverlay]")
        this.isMediaOverlay.set(isMediaOverlay)
    }

    internal fun setVideoInfoCallback(callback: IVideoInfoCallback?) {
        YLKLog.i(TAG, "setVideoInfoCallback called with: callback = [$callback]")
        this.callback.set(callback)
    }

    /**
     * Tears down like destroyMediaView and also clears both maps, so no seat can be relinked
     * afterwards.
     */
    internal fun release() {
        val muliVideoViewParam = AthThunderMultiVideoViewParam(mViewId, null, null, null, null)
        val value = mThunderEngine?.setMultiVideoViewLayout(muliVideoViewParam)
        val viewTmp = mMultiMediaView
        if (null != viewTmp) {
            viewTmp.viewTreeObserver.removeGlobalOnLayoutListener(globalLayoutListener)
            mThunderEngine?.playerFactoryManager?.destroy(ViewType.MULTI, viewTmp)
        }
        mMultiMediaView = null
        mUidToSeatMap.clear()
        mCanvasMap.clear()
        YLKLog.i(TAG, "mmvp== release called unite multiVideoView value = $value")

    }

    companion object {
        private const val TAG = "MultiMediaViewProxy"

        /**
         * Serves both as the failure code and as the value of a branch that did not run in
         * registerStream and unRegisterStream, which feeds into their OR-ed results.
         */
        private const val REGISTER_STREAM_ERROR = -400

        /**
         * Returned by unRegisterStream when there is nothing to stop or the stream lacks the data
         * needed to stop it.
         */
        private const val INGORE_UNREGISTER_STREAM = -500
    }

    /**
     * Before any view exists the param is still null and stays null after the rebuild, so the
     * engine gets a null layout. The bitmap and position are kept, though, and createMediaView
     * picks them up later.
     */
    internal fun updateMultiVideoBackground(bitmap: Bitmap, bgPosition: AthThunderMultiVideoViewCoordinate) {
        YLKLog.i(TAG, "updateMultiVideoBackground called")
        mBitmap = bitmap
        bgVideoPosition = bgPosition
        if (mThunderMultiVideoViewParam == null) {
            mThunderMultiVideoViewParam = makeThunderMultiVideoViewParam()
        } else {
            // Patches only the background fields, so seat positions already given to the engine
            // stay as they were.
            mThunderMultiVideoViewParam!!.mBgViewPosition = bgVideoPosition
            mThunderMultiVideoViewParam!!.mBgBitmap = mBitmap
        }
        mThunderEngine?.setMultiVideoViewLayout(mThunderMultiVideoViewParam)
    }

    /**
     * Replaces the seat positions, background position and bitmap, and hands the engine the new
     * layout; before the view exists the param stays null, as in updateMultiVideoBackground.
     */
    internal fun updateMultiVideoLayout(
        videoPositions: List<AthThunderMultiVideoViewCoordinate>,
        bgPosition: AthThunderMultiVideoViewCoordinate,
        bitmap: Bitmap?
    ) {
        YLKLog.i(TAG, "updateMultiVideoLayout called")
        mVideoPositions = videoPositions
        // Seats whose index is at or past the new size are no longer included in
        // getVideoScreenShot.
        totalSeat = FP.size(mVideoPositions)
        bgVideoPosition = bgPosition
        mBitmap = bitmap
        mThunderMultiVideoViewParam = makeThunderMultiVideoViewParam()
        mThunderEngine?.setMultiVideoViewLayout(mThunderMultiVideoViewParam)
    }

    /**
     * Called for each decoded remote frame and forwards only the uid and pts to the callback; a
     * null callback drops the frame info.
     */
    override fun onVideoDecodeFrame(uid: String, w: Int, h: Int, data: ByteArray, dateLen: Int, pts: Long) {
        mVideoInfoCallback?.onUpdatePts(uid, pts)
    }
}
