/*
 * Wraps one live engine instance to join and leave a channel, track the client role, and pass
 * engine events on to registered listeners. The constructor creates the engine and attaches one
 * event handler, which relays joining, join failure, leave and join success to a snapshot of the
 * join listeners. join validates and deduplicates its parameter, leaves any previous channel,
 * records the parameter and the channel info derived from it, and then calls the engine. leave
 * undoes this, but only when a join has been recorded. onDetachedFromRoom removes the handler and
 * destroys the engine that the other methods use.
 */
package tv.athena.live.component

import java.util.Collections
import java.util.HashSet
import java.util.LinkedHashSet

import tv.athena.live.api.ILiveKitChannelComponentApi
import tv.athena.live.api.callback.JoinChannelListener
import tv.athena.live.api.entity.ChannelInfo
import tv.athena.live.api.entity.ClientRole
import tv.athena.live.api.entity.JoinChannelParam
import tv.athena.live.streambase.Env
import tv.athena.live.streambase.YLKEngine
import tv.athena.live.streambase.YLKLive
import tv.athena.live.streambase.model.Channel
import tv.athena.live.streambase.model.LiveEventHandler
import tv.athena.live.streambase.model.YLKJoinParams
import tv.athena.live.streambase.services.utils.FP
import tv.athena.live.utils.ALog

private const val TAG = "LiveKitChannelComponentApiImpl"

class LiveKitChannelComponentApiImpl(val component: LiveKitChannelComponent) : ILiveKitChannelComponentApi {

    private val mYLKLive: YLKLive

    /**
     * Parameter of the current join. It is null before any join and after leave, and join compares
     * against it to skip duplicates.
     */
    private var mJoinParam: JoinChannelParam? = null

    /**
     * Set to true right after the engine join call, not on the success callback, so leave still
     * reaches the engine while joining or after onJoinFailed.
     */
    private var mHasJoin = false

    /**
     * Updated as soon as a different role is requested, before the engine reports whether the
     * change succeeded.
     */
    private var mClientRole: ClientRole = ClientRole.AUDIENCE

    /**
     * Insertion-ordered, so listeners hear events in the order they were added. Dispatch iterates
     * over a copy, so listeners may add or remove themselves during a callback.
     */
    private val mJoinChannelListenerSet =
            Collections.synchronizedSet(LinkedHashSet<JoinChannelListener>())

    private var mLiveEventHandler: LiveEventHandler? = null

    private var mChannelInfo: ChannelInfo? = null

    /**
     * Time of the last join call, used only for the duration that leave logs.
     */
    private var mJoinChannelStartMillis = 0L

    /**
     * Plain HashSet with no locking, so the order in which role listeners are notified is
     * unspecified.
     */
    private var mClientRoleListenerList = HashSet<YLKLive.RoleChangeEvent>()


    init {
        mYLKLive = YLKEngine.getInstance().createYLKLive()
        // Each callback logs and forwards to a fresh copy of the join listeners rather than
        // iterating the live set.
        mLiveEventHandler = object : LiveEventHandler {
            override fun onJoining(channel: Channel?) {
                ALog.i(TAG, "onJoining: $channel")
                for (listener in copyJoinChannelSet()) {
                    listener.willJoin(channel)
                }
            }

            override fun onJoinFailed(statusCode: Int, message: String?) {
                ALog.e(TAG, "err==chn==onJoinFailed, statusCode: $statusCode, message: $message")
                for (listener in copyJoinChannelSet()) {
                    listener.onJoinFailed(statusCode, message)
                }
            }

            override fun onLeave() {
                ALog.i(TAG, "onLeave")
                for (listener in copyJoinChannelSet()) {
                    listener.onLeave()
                }
            }

            override fun onJoinSuccess(channel: Channel?) {
                ALog.i(TAG, "onJoinSuccess: $channel")
                for (listener in copyJoinChannelSet()) {
                    listener.onJoinSuccess(channel)
                }
            }

        }
        mYLKLive.addEventHandler(mLiveEventHandler)
    }

    override fun join(param: JoinChannelParam) {
        ALog.i(TAG, "join called, param: $param")

        // Rejects a subSid of zero or below before any state changes. For example, subSid 0
        // returns at once and keeps any channel already joined.
        if (param.subSid <= 0) {
            ALog.e(TAG, "chn==YLKJoin failed, invalid channel info: $param, return")
            return
        }

        // When the parameter equals the current one by FP.eq, a repeated join does nothing and no
        // listener is notified.
        if (FP.eq(param, mJoinParam)) {
            ALog.w(TAG, "duplicate join channel, do nothing, param: $param")
            return
        }

        // For a different channel, the old one is left first, which clears mJoinParam,
        // mChannelInfo and mHasJoin before the new join begins.
        if (mJoinParam != null) {
            ALog.i(TAG, "live kit join channel with diff channel info, leave old channel: old: $mJoinParam, new: $param")
            leave()
        }

        ALog.i(TAG, "=======chn======YLKJoin channel: $param, athversion: 2.7.12-union, ylkversion: 2.7.11-union, livekit depend: ${Env.instance().versions}")
        mJoinChannelStartMillis = System.currentTimeMillis()

        // Stored before the engine call, so getUid and getChannelInfo already describe the new
        // channel while joining.
        setJoinChannelParam(param)
        val ylkJoinParam = YLKJoinParams()
        ylkJoinParam.uid = param.loginUid
        // The channel ids reach the engine as decimal strings. For example, topSid 123 becomes
        // "123".
        ylkJoinParam.topStr = param.topSid.toString()
        ylkJoinParam.subStr = param.subSid.toString()
        ylkJoinParam.json = param.streamJson
        mYLKLive.join(ylkJoinParam)
        updateHasJoin(true)
    }

    override fun getUid(): Long {
        // Returns -1 when no join parameter is recorded, that is, before join or after leave.
        return mJoinParam?.loginUid ?: -1
    }

    override fun addJoinChannelListener(listener: JoinChannelListener) {
        mJoinChannelListenerSet.add(listener)
        ALog.i(TAG, "addJoinChannelListener: $listener, allListeners: $mJoinChannelListenerSet")
    }

    override fun removeJoinChannelListener(listener: JoinChannelListener) {
        mJoinChannelListenerSet.remove(listener)
        ALog.i(TAG, "removeJoinChannelListener: $listener, allListeners: $mJoinChannelListenerSet")
    }

    override fun leave() {
        // Only the mHasJoin flag is checked, so a repeated leave or a leave before any join never
        // reaches the engine.
        if (!mHasJoin) {
            ALog.i(TAG, "chn--YLKLeave did not call join before call leave, do nothing")
            return
        }
        ALog.i(TAG, "chn==YLKLeave called, duration: ${getDuration(mJoinChannelStartMillis)}, $mJoinParam")
        mYLKLive.leave()
        setJoinChannelParam(null)
        updateHasJoin(false)
    }

    override fun setClientRole(clientRole: ClientRole, callback: YLKLive.RoleChangeEvent?) {
        // For the same role, success is reported at once to the callback and to every registered
        // role listener, without calling the engine.
        if (clientRole == mClientRole) {
            ALog.i(TAG, "setClientRole , same client role: $clientRole")
            callback?.changeSuccess()
            for (event in copyClientRoleListeners()) {
                event.changeSuccess()
            }
            return
        }
        // Maps this API's role to the engine's enum. AUDIENCE becomes Audience, and any other
        // value becomes Anchor.
        val newClientRole = if (clientRole == ClientRole.AUDIENCE) {
            tv.athena.live.streambase.model.ClientRole.Audience
        } else {
            tv.athena.live.streambase.model.ClientRole.Anchor
        }
        mClientRole = clientRole
        // The engine's result goes first to the per-call callback, then to a copy of the
        // registered role listeners.
        mYLKLive.setClientRole(newClientRole, object : YLKLive.RoleChangeEvent {
            override fun changeSuccess() {
                ALog.i(TAG, "setClientRole success, update client role from $mClientRole to $clientRole")
                callback?.changeSuccess()
                for (event in copyClientRoleListeners()) {
                    event.changeSuccess()
                }
            }

            override fun changeFailed() {
                ALog.i(TAG, "setClientRole $clientRole failed")
                callback?.changeFailed()
                for (event in copyClientRoleListeners()) {
                    event.changeFailed()
                }
            }
        })
    }

    override fun setClientRole(clientRole: ClientRole) {
        setClientRole(clientRole, null)
    }

    override fun getClientRole(): ClientRole {
        ALog.i(TAG, "getClientRole called: $mClientRole")
        return mClientRole
    }

    override fun getChannelInfo(): ChannelInfo? {
        return mChannelInfo
    }

    override fun getYLKLive(): YLKLive {
        return mYLKLive
    }

    override fun addClientRoleListener(listener: YLKLive.RoleChangeEvent) {
        ALog.i(TAG, "addClientRoleListener")
        mClientRoleListenerList.add(listener)
    }

    override fun removeClientRoleListener(listener: YLKLive.RoleChangeEvent) {
        ALog.i(TAG, "removeClientRoleListener")
        mClientRoleListenerList.remove(listener)
    }

    override fun updateUid(uid: Long) {
        // Updates the room's uid, if a room exists, then the engine's uid. The stored join
        // parameter keeps its loginUid, so getUid still returns the old value.
        ALog.i(TAG, "updateUid: uid=$uid, old=${component.componentContext?.commonViewModel?.myUid} ,ylkState=${mYLKLive.state}")
        component.liveRoom?.updateUid(uid)
        mYLKLive.changeUid(uid)
    }

    private fun updateHasJoin(hasJoin: Boolean) {
        ALog.i(TAG, "updateHasJoin from $mHasJoin to $hasJoin")
        mHasJoin = hasJoin
    }

    private fun setJoinChannelParam(param: JoinChannelParam?) {
        ALog.i(TAG, "setJoinChannelParam: from $mJoinParam to $param")
        mJoinParam = param
        // mChannelInfo always follows mJoinParam: it is null when the parameter is null, and
        // otherwise built from its topSid and subSid.
        if (param == null) {
            mChannelInfo = null
        } else {
            mChannelInfo = ChannelInfo(param.topSid, param.subSid)
        }
    }

    /**
     * Splits the elapsed milliseconds into minutes, seconds and milliseconds, and drops the
     * minutes part when it is zero. For example, 125300 ms gives min 2, sec 5, mill 300 and the
     * string "2 mins 5secs 300mills".
     */
    private fun getDuration(startMillis: Long): String {
        val duration = System.currentTimeMillis() - startMillis
        val min = duration / 1000 / 60

        val sec = duration / 1000 % 60

        val mill = duration % 1000

        val minStr = if (min > 0) "$min mins " else ""

        return "$minStr$sec"+"secs $mill"+"mills"
    }

    fun onDetachedFromRoom() {
        ALog.i(TAG, "onDetachedFromRoom() called")
        // Neither listener set is cleared here. Only the engine's handler link is removed before
        // the engine is destroyed.
        mYLKLive.removeEventHandler(mLiveEventHandler)
        mYLKLive.destroy()
    }

    private fun copyJoinChannelSet(): LinkedHashSet<JoinChannelListener> {
        // Copies under the set's own lock, because iterating a synchronizedSet while copying it
        // needs manual synchronization.
        return synchronized(mJoinChannelListenerSet) {
            LinkedHashSet(mJoinChannelListenerSet)
        }
    }

    private fun copyClientRoleListeners(): HashSet<YLKLive.RoleChangeEvent> {
        // Copied without a lock, so role listeners can be added or removed during notification.
        return HashSet(mClientRoleListenerList)
    }


}
