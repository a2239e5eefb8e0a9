/*
 * Tracks the microphone seats of a live room by comparing each incoming room snapshot with a cache
 * keyed by seat position and turning the differences into listener callbacks. handleRoomInfoV2
 * stores the snapshot, then updateStreamInfo runs four comparisons per entry in a fixed order:
 * stream status, seat status, client foreground/background state and user info. Only after these
 * does it overwrite the cache, so each comparison sees the previous entry. Stream changes reach
 * the stream callback with a LineStreamInfo, and seat changes reach the mic callback with a
 * MicInfoV2.
 */
package tv.athena.live.component.business.wath

import android.os.Handler
import android.os.Looper

import com.yy.liveplatform.proto.nano.LpfLiveroomtemplateV2
import com.yy.liveplatform.proto.nano.LpfUser

import tv.athena.live.api.wath.LiveStatus
import tv.athena.live.api.wath.MediaProtocol
import tv.athena.live.api.wath.MediaType
import tv.athena.live.api.wath.MicInfoListener
import tv.athena.live.api.wath.MicInfoV2
import tv.athena.live.api.wath.MicStatusV2
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.utils.ALog

class MicPositionHandle(val watchComponent: WatchComponent) {

    companion object {
        const val TAG = "MicPositionHandle"
    }

    /**
     * Holds the last entry seen for each seat position and is the baseline every comparison diffs
     * against; it is emptied by an empty snapshot or a forced update.
     */
    private val mCacheStreamInfos = HashMap<Int, LpfLiveroomtemplateV2.LiveInterconnectStreamInfo>()

    private var mMicInfoListener: ListenerBuilder? = null

    /**
     * Latest snapshot, kept so that registering a listener can replay it.
     */
    private var mCacheRoomInfo: LpfLiveroomtemplateV2.LiveRoomInfoV2? = null

    init {
        ALog.i(TAG, "init")
    }

    /**
     * Only the listener is dropped, so later callbacks are skipped through the null-safe calls
     * while both caches stay filled.
     */
    fun onDestroy() {
        mMicInfoListener = null
    }

    /**
     * The block configures a fresh ListenerBuilder, replacing any earlier one. The replay is
     * posted to the main looper, so it runs after this call returns. Because it is forced, the
     * cache is cleared first and every seat is reported as new to the late listener.
     */
    fun setMicInfoListener(micInfoListener: MicInfoListener.() -> Unit) {
        mMicInfoListener = ListenerBuilder().apply(micInfoListener)
        ALog.i(TAG, "setMicInfoListener $micInfoListener")
        Handler(Looper.getMainLooper()).post {
            mCacheRoomInfo?.let {
                handleRoomInfoV2(it, true)
            }
        }
    }

    /**
     * A non-empty snapshot is merged entry by entry; an empty one is treated as every seat going
     * down.
     */
    fun handleRoomInfoV2(roomInfoV2: LpfLiveroomtemplateV2.LiveRoomInfoV2, hasForceUpdate: Boolean = false) {
        mCacheRoomInfo = roomInfoV2
        val newStreamInfos = roomInfoV2.liveInterconnectStreamInfos
        if (newStreamInfos.isEmpty()) {
            ALog.i("MicPositionHandle", "************Room is empty************")
            // Only entries that were live are reported: if position 1 has liveStatus 1 and
            // position 2 has 0, only position 1 gets an END notification. The cached object itself
            // is changed to 0 before it is sent.
            for (item in mCacheStreamInfos.values) {
                if (item.liveStatus == 1) {
                    item.liveStatus = 0
                    notifyStreamInfoChange(item)
                }
            }
            mCacheStreamInfos.clear()
            // Returns before the per-entry loop, so the cache stays empty until the next non-empty
            // snapshot.
            return
        }
        // With the cache cleared, each entry takes the no-cache path in every handler and is
        // reported in full.
        if (hasForceUpdate) {
            ALog.i(TAG, "handleRoomInfoV2 [hasForceUpdate :$hasForceUpdate]")
            //强制刷新全量数据
            mCacheStreamInfos.clear()
        }

        for (newStreamInfo in newStreamInfos) {
            updateStreamInfo(newStreamInfo)
        }
    }

    /**
     * The cache entry is read once, before any handler runs, and replaced only at the end, so all
     * four handlers compare against the same old value.
     */
    private fun updateStreamInfo(newStreamInfo: LpfLiveroomtemplateV2.LiveInterconnectStreamInfo) {
        val position = newStreamInfo.positionInfo.position
        val cacheStreamInfo = mCacheStreamInfos[position]
        handlePositionStreamStatus(cacheStreamInfo, newStreamInfo)

        handlePositionStatus(cacheStreamInfo, newStreamInfo)

        handlePositionClientStreamStatus(cacheStreamInfo, newStreamInfo)

        handlePositionUserInfoChange(cacheStreamInfo, newStreamInfo)

        // Positions left out of a later non-empty snapshot are not removed here and keep their
        // last entry.
        mCacheStreamInfos[position] = newStreamInfo
    }

    /**
     * With no cached entry, the new one is always reported. For the same person, a report goes out
     * only when liveStatus or mediaType differs. For a different person, the old occupant is
     * reported as ended before the new one is reported: cached uid 5 replaced by uid 9 gives END
     * for 5, then the state of 9.
     */
    private fun handlePositionStreamStatus(cacheStreamInfo: LpfLiveroomtemplateV2.LiveInterconnectStreamInfo?, newStreamInfo: LpfLiveroomtemplateV2.LiveInterconnectStreamInfo) {
        cacheStreamInfo ?: run {
            notifyStreamInfoChange(newStreamInfo)
            return
        }
        //根据uid判断是否同一个人
        if (isSamePerson(cacheStreamInfo, newStreamInfo)) {
            var statusChange = false
            if (cacheStreamInfo.liveStatus != newStreamInfo.liveStatus) {
                ALog.i(TAG, "handlePositionStreamStatus [cache uid : ${cacheStreamInfo.user.uid} liveStatus : ${cacheStreamInfo.liveStatus}] [newS uid: ${newStreamInfo.user.uid} liveStatus : ${newStreamInfo.liveStatus}]")
                statusChange = true
            }

            if (cacheStreamInfo.mediaType != newStreamInfo.mediaType) {
                ALog.i(TAG, "handlePositionStreamStatus [cache uid : ${cacheStreamInfo.user.uid} mediaType : ${cacheStreamInfo.mediaType}] [newS uid: ${newStreamInfo.user.uid} mediaType : ${newStreamInfo.mediaType}]")
                statusChange = true
            }

            //只对列表中存在并且状态发生改变的麦位发送事件
            if (statusChange) {
                notifyStreamInfoChange(newStreamInfo)
            }
        } else {
            //先下麦，再上麦的顺序发送事件, 即使其中一个麦位没有发生改变也这样处理
            cacheStreamInfo.liveStatus = 0
            notifyStreamInfoChange(cacheStreamInfo)
            notifyStreamInfoChange(newStreamInfo)
        }
    }

    private fun notifyStreamInfoChange(streamInfo: LpfLiveroomtemplateV2.LiveInterconnectStreamInfo) {
        streamInfo.user ?: return

        val micInfo = MicInfoV2(streamInfo, MicStatusV2.SEAT_NORMAL)
        val position = streamInfo.positionInfo.position
        val liveStatus = when (streamInfo.liveStatus) {
            0 -> LiveStatus.END
            1 -> LiveStatus.LIVING
            else -> LiveStatus.END
        }

        val mediaType = when (streamInfo.mediaType) {
            0 -> MediaType.MT_AV
            1 -> MediaType.MT_AUDIO
            2 -> MediaType.MT_VIDEO
            3 -> MediaType.NONE
            else -> MediaType.NONE
        }
        val streamRoomId = streamInfo.streamRoomId
        val line = LineStreamInfo(
                0,
                streamRoomId,
                arrayListOf(streamInfo.user.uid),
                mediaType,
                MediaProtocol.THUNDER_BOLOT,
                arrayListOf("thunder://" + streamRoomId + "/" + streamInfo.user.uid + "/"),
                "source",
                0,
                0,
                0,
                0
        )
        ALog.i(TAG, "notifyStreamInfoChange [position: $position, uid : ${streamInfo.user.uid}sid : ${streamInfo.streamRoomId}liveStatus: ${liveStatus}, mediaType: ${mediaType}]")
        mMicInfoListener?.mOnStreamChangeAction?.invoke(position, liveStatus, mediaType, line)
    }

    /**
     * Reports when there is no cached entry or when positionStatus changed. Values 0 to 3 map to
     * empty, normal, locked and audio-closed, and any other value falls back to SEAT_EMPTY.
     */
    private fun handlePositionStatus(cacheStreamInfo: LpfLiveroomtemplateV2.LiveInterconnectStreamInfo?, newStreamInfo: LpfLiveroomtemplateV2.LiveInterconnectStreamInfo) {
        val currentPositionStatus = newStreamInfo.positionInfo.positionStatus
        val cachePositionStatus = cacheStreamInfo?.positionInfo?.positionStatus
        //缓存中的对象为空或者麦位状态变化，发送到上层
        if (cachePositionStatus == null || cachePositionStatus != currentPositionStatus) {
            val micStatusV2 = when (currentPositionStatus) {
                0 -> MicStatusV2.SEAT_EMPTY
                1 -> MicStatusV2.SEAT_NORMAL
                2 -> MicStatusV2.SEAT_LOACKED
                3 -> MicStatusV2.SEAT_AUDIO_CLOSE
                else -> {
                    MicStatusV2.SEAT_EMPTY
                }
            }
            val micInfoV2 = MicInfoV2(newStreamInfo, micStatusV2)
            val position = newStreamInfo.positionInfo.position
            ALog.i(TAG, "handlePositionStatus $position, $micStatusV2")
            mMicInfoListener?.mOnMicChangeAction?.invoke(position, micInfoV2)
        }
    }

    /**
     * Reports when the uid differs, when nothing is cached, or when clientStreamStatus changed.
     * Only 2 maps to background and every other value to foreground, so the same uid moving from 0
     * to 2 yields SEAT_BACKGROUND.
     */
    private fun handlePositionClientStreamStatus(cacheStreamInfo: LpfLiveroomtemplateV2.LiveInterconnectStreamInfo?, newStreamInfo: LpfLiveroomtemplateV2.LiveInterconnectStreamInfo) {
        if (cacheStreamInfo?.user?.uid != newStreamInfo.user?.uid
                || cacheStreamInfo == null
                || cacheStreamInfo.clientStreamStatus != newStreamInfo.clientStreamStatus) {
            val clientStreamStatus = newStreamInfo.clientStreamStatus
            val micStatusV2 = when (clientStreamStatus) {
                0 -> MicStatusV2.SEAT_FOREGROUND
                2 -> MicStatusV2.SEAT_BACKGROUND
                else -> {
                    MicStatusV2.SEAT_FOREGROUND
                }
            }
            val position = newStreamInfo.positionInfo.position
            val micInfoV2 = MicInfoV2(newStreamInfo, micStatusV2)
            ALog.i(TAG, "handlePositionClientStreamStatus $position , $micStatusV2")
            mMicInfoListener?.mOnMicChangeAction?.invoke(position, micInfoV2)
        }

    }

    /**
     * Compares the string form of the whole user, so a change in any field fires. With no cached
     * entry, the null string differs from the new user's string unless that user is also null.
     */
    private fun handlePositionUserInfoChange(cacheStreamInfo: LpfLiveroomtemplateV2.LiveInterconnectStreamInfo?, newStreamInfo: LpfLiveroomtemplateV2.LiveInterconnectStreamInfo) {
        if (cacheStreamInfo?.user?.toString() != newStreamInfo.user?.toString()) {
            val micStatusV2 = MicStatusV2.SEAT_USER_INFO_CHANGE
            val micInfoV2 = MicInfoV2(newStreamInfo, micStatusV2)
            val position = newStreamInfo.positionInfo.position
            ALog.i(TAG, "handlePositionUserInfoChange $position, $micStatusV2")
            mMicInfoListener?.mOnMicChangeAction?.invoke(position, micInfoV2)
        }
    }

    /**
     * A sid or uid of 0 never matches, so two entries that both carry sid 0 count as different
     * people and take the report-down-then-up path.
     */
    private fun isSamePerson(cacheStreamInfo: LpfLiveroomtemplateV2.LiveInterconnectStreamInfo, newStreamInfo: LpfLiveroomtemplateV2.LiveInterconnectStreamInfo): Boolean {
        //判空，防止空指针
        return (cacheStreamInfo.sid != 0L
                && newStreamInfo.sid != 0L
                && cacheStreamInfo.sid == newStreamInfo.sid
                && cacheStreamInfo.user != null
                && newStreamInfo.user != null
                && cacheStreamInfo.user.uid != 0L
                && newStreamInfo.user.uid != 0L
                && cacheStreamInfo.user.uid == newStreamInfo.user.uid)
    }


    /**
     * Holds at most one callback of each kind; calling either registration method again replaces
     * the earlier action.
     */
    inner class ListenerBuilder : MicInfoListener {
        internal var mOnMicChangeAction: ((Int, MicInfoV2) -> Unit)? = null
        internal var mOnStreamChangeAction: ((Int, LiveStatus, MediaType, LineStreamInfo) -> Unit)? = null

        override fun onMicInfoChange(action: (Int, MicInfoV2) -> Unit) {
            mOnMicChangeAction = action
        }

        override fun onStreamChange(action: (Int, LiveStatus, MediaType, LineStreamInfo) -> Unit) {
            mOnStreamChangeAction = action
        }
    }

    /**
     * Returns the cache map itself rather than a copy, so callers see later updates, and anything
     * they change alters the baseline used for the next diff.
     */
    fun getMicInfos(): HashMap<Int, LpfLiveroomtemplateV2.LiveInterconnectStreamInfo>? {
        ALog.i(TAG, "getMicInfos size = ${mCacheStreamInfos.size}")
        return mCacheStreamInfos
    }


}
