/*
 * Turns each incoming LiveRoomInfoV2 message into per-field change callbacks for a single
 * listener. handleRoomInfoV2 splits the message into six values and passes each to its notify
 * method in a fixed order. It then saves a wrapper of the raw values for getRoomInfoV2Wrapper.
 * Each notify method skips null input, compares the value with its cached copy, invokes the
 * listener's action if one is set, and only then updates the cache. The listener is a
 * V2ListenerBuilder that the caller's DSL block fills in through registerListenerBuilder.
 */
package tv.athena.live.component.business.wath

import com.yy.liveplatform.proto.nano.LpfLiveinfo
import com.yy.liveplatform.proto.nano.LpfLiveroomtemplateV2
import com.yy.liveplatform.proto.nano.LpfUser
import tv.athena.live.api.wath.RoomInfoV2Listener
import tv.athena.live.api.wath.bean.RoomInfoV2Wrapper
import tv.athena.live.utils.ALog

/**
 * Keeps the last room info and notifies the registered listener only when a value changes.
 */
internal class RoomInfoDispatch {
    private val TAG = "RoomInfoDispatch"

    /**
     * Null until registerListenerBuilder runs. While it is null, changes are still cached, so
     * changes seen before registration are never delivered later.
     */
    private var mListenerBuilder: V2ListenerBuilder? = null
    /**
     * Because these start at -1, the first non-null type or status other than -1 is reported as a
     * change.
     */
    private var mLiveBzType = -1
    private var mOwUserInfo: LpfUser.UserInfo? = null
    private var mChannelInfo: LpfLiveinfo.ChannelLiveInfo? = null
    private var mRoomInfoV2Extend: String? = null
    /**
     * Starts at false, so a first report of false is not delivered, while a first report of true
     * is.
     */
    private var mChannelClose = false
    private var mLiveStatus: Int? = -1
    private var mRoomInfoV2Wrapper: RoomInfoV2Wrapper? = null

    init {
        ALog.i(TAG, "init")
    }

    /**
     * Resets the listener and four of the caches, but leaves mChannelClose, mLiveStatus and the
     * wrapper as they are.
     */
    fun onDestroy() {
        mListenerBuilder = null
        mLiveBzType = -1
        mOwUserInfo = null
        mChannelInfo = null
        mRoomInfoV2Extend = null
    }

    /**
     * Replaces any earlier listener with a new builder. Cached values are not replayed, so the
     * listener only hears about changes that arrive after this call.
     */
    fun registerListenerBuilder(listenerBuilder: RoomInfoV2Listener.() -> Unit) {
        mListenerBuilder = V2ListenerBuilder().also { listenerBuilder.invoke(it) }
        ALog.i(
            TAG,
            "registerListenerBuilder (${listenerBuilder}) -- ${mListenerBuilder.toString()}"
        )
    }

    fun handleRoomInfoV2(roomInfoV2: LpfLiveroomtemplateV2.LiveRoomInfoV2) {
        with(roomInfoV2) {
            val liveBzType = liveBzType
            val owUserInfo = owUser
            val channelInfo = channelInfo
            val extend = extend
            // The safe calls make both values null when channelInfo is absent, and the notify
            // methods treat null as no update.
            val channelClose = roomInfoV2.channelInfo?.channelClose
            val liveStatus = roomInfoV2.channelInfo?.liveStatus
            notifyLiveBzTypeChange(liveBzType)
            notifyOwUserInfoChange(owUserInfo)
            notifyChannelInfoChange(channelInfo)
            notifyRoomInfoV2ExtendChange(extend)
            notifyChannelCloseChange(channelClose)
            notifyLiveStatusChange(liveStatus)
            // Built after all the callbacks, so a listener that reads getRoomInfoV2Wrapper during
            // a callback sees the previous message's wrapper, or null on the first message. The
            // wrapper is replaced on every call, even when nothing changed, and keeps null fields
            // as received.
            mRoomInfoV2Wrapper =
                RoomInfoV2Wrapper(
                    liveBzType,
                    owUserInfo,
                    channelInfo,
                    extend,
                    channelClose,
                    liveStatus
                )
        }
    }

    private fun notifyLiveStatusChange(liveStatus: Int?) {
        ALog.i(TAG, "notifyLiveStatusChange ${liveStatus} -- ${mLiveStatus}")
        liveStatus?.also {
            // The action runs before the cache is updated, so if it throws, the old value stays
            // cached and the same value is reported again next time.
            if (mLiveStatus != it) {
                mListenerBuilder?.mLiveStatusChangeAction?.invoke(it)
                mLiveStatus = it
            }
        }
    }

    private fun notifyChannelCloseChange(channelClose: Boolean?) {
        channelClose?.also {
            if (mChannelClose != it) {
                ALog.i(TAG,
                        "notifyChannelCloseChange ${channelClose} -- ${mChannelClose}")
                mListenerBuilder?.mChannelCloseChangeAction?.invoke(channelClose)
                mChannelClose = it
            }
        }
    }

    private fun notifyLiveBzTypeChange(liveBzType: Int?) {
        liveBzType?.also {
            if (mLiveBzType != it) {
                ALog.i(TAG, "notifyLiveBzTypeChange [${liveBzType} : ${mLiveBzType}]")
                mListenerBuilder?.mLiveBzTypeChangeAction?.invoke(it)
                mLiveBzType = it
            }
        }
    }

    private fun notifyOwUserInfoChange(owUserInfo: LpfUser.UserInfo?) {
        owUserInfo?.also {
            // Change is judged by toString(), not by equals or identity. With nothing cached, the
            // left side is the text null, so any non-null user counts as new.
            if (mOwUserInfo.toString() != it.toString()) {
                ALog.i(TAG, "notifyOwUserInfoChange $owUserInfo")
                mListenerBuilder?.mOwUserInfoChangeAction?.invoke(it)
                mOwUserInfo = it
            }
        }
    }

    private fun notifyChannelInfoChange(channelLiveInfo: LpfLiveinfo.ChannelLiveInfo?) {
        channelLiveInfo?.also {
            if (mChannelInfo.toString() != it.toString()) {
                ALog.i(TAG, "notifyChannelInfoChange $channelLiveInfo")
                mListenerBuilder?.mChannelInfoChangeAction?.invoke(it)
                mChannelInfo = it
            }
        }
    }

    private fun notifyRoomInfoV2ExtendChange(msg: String?) {
        msg?.also {
            // An incoming extend that is literally the text null matches an empty cache and is not
            // reported.
            if (mRoomInfoV2Extend.toString() != it) {
                ALog.i(TAG, "notifyRoomInfoV2ExtendChange $msg")
                mListenerBuilder?.mRoomInfoV2ExtendChangeAction?.invoke(it)
                mRoomInfoV2Extend = it
            }
        }
    }

    fun getRoomInfoV2Wrapper(): RoomInfoV2Wrapper? {
        return mRoomInfoV2Wrapper
    }

    /**
     * Each on* call stores one action, and a later call replaces it. Actions that are never set
     * stay null and the notify methods skip them.
     */
    inner class V2ListenerBuilder : RoomInfoV2Listener {

        internal var mLiveBzTypeChangeAction: ((Int) -> Unit)? = null

        internal var mOwUserInfoChangeAction: ((LpfUser.UserInfo) -> Unit)? = null

        internal var mChannelInfoChangeAction: ((LpfLiveinfo.ChannelLiveInfo) -> Unit)? = null

        internal var mRoomInfoV2ExtendChangeAction: ((String) -> Unit)? = null

        internal var mChannelCloseChangeAction: ((Boolean) -> Unit)? = null

        internal var mLiveStatusChangeAction: ((Int) -> Unit)? = null

        override fun onLiveBzTypeChange(action: (Int) -> Unit) {
            mLiveBzTypeChangeAction = action
        }

        override fun onOwUserInfoChange(action: (LpfUser.UserInfo) -> Unit) {
            mOwUserInfoChangeAction = action
        }

        override fun onChannelInfoChange(action: (LpfLiveinfo.ChannelLiveInfo) -> Unit) {
            mChannelInfoChangeAction = action
        }

        override fun onRoomInfoV2ExtendChange(action: (String) -> Unit) {
            mRoomInfoV2ExtendChangeAction = action
        }

        override fun onChannelCloseChange(action: (Boolean) -> Unit) {
            mChannelCloseChangeAction = action
        }

        override fun onLiveStatusChange(action: (Int) -> Unit) {
            mLiveStatusChangeAction = action
        }
    }
}
