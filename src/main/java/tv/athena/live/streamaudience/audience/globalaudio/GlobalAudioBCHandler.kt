/*
 * Queries and filters global audio broadcasts for a channel and applies them to the audio engine.
 * qryGlobalAudioBC launches a query and reports through the callback either success with the list,
 * or failure with null. shouldHandleGlobalAudioBC drops stale broadcasts by keeping the highest
 * version seen for each AudioSubInfo, with register and unregister events kept apart. subAudio and
 * unSubAudio then add or remove the engine subscription, set the audio-subscribe compat parameter
 * and track unsubscribed uids. clear wipes all of this state.
 */
package tv.athena.live.streamaudience.audience.globalaudio

import tv.athena.live.streambase.services.base.LaunchFailure
import com.yyproto.utils.FP
import com.yyproto.utils.StringUtils

import tv.athena.live.streamaudience.audience.services.OpQueryGlobalAudio
import tv.athena.live.streamaudience.model.GlobalAudioBCData
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.model.Channel
import tv.athena.live.streambase.protocol.nano.StreamAudioBc2CThunder
import tv.athena.live.streambase.services.LaunchCompletionWrapper
import tv.athena.live.streambase.services.Service
import tv.athena.live.streambase.services.core.Unpack
import tv.athena.live.streambase.services.retrystrategies.RetryFixedCounts
import tv.athena.live.streambase.thunder.ThunderCompat
import tv.athena.live.streambase.thunder.ThunderManager

class GlobalAudioBCHandler {

    /**
     * Highest bcVersion accepted for register broadcasts, keyed by subscription. Keeping it apart
     * from the unregister map means a register and an unregister with the same version are both
     * handled.
     */
    private val lastRegisterVerMap: MutableMap<GlobalAudioBCData.AudioSubInfo, Long> = mutableMapOf()
    private val lastUnRegisterVerMap: MutableMap<GlobalAudioBCData.AudioSubInfo, Long> = mutableMapOf()
    /**
     * Uids whose audio was unsubscribed. unSubAudio adds a uid and subAudio removes it.
     */
    private val stoppedUidSet: MutableSet<String> = mutableSetOf()

    fun qryGlobalAudioBC(uid: Long, channel: Channel?, callback: QueryGlobalAudioCallback?) {
        YLKLog.i(TAG, "qryGlobalAudioBC: uid:$uid, channel:$channel")
        val op = OpQueryGlobalAudio(uid, channel, object : OpQueryGlobalAudio.Completion {
            override fun didQueryGlobalAudio(result: Int, srcMsg: String?, list: List<GlobalAudioBCData>?) {
                YLKLog.i(TAG, "qryGlobalAudioBC: result:$result, msg:$srcMsg, list:$list")
                // Only result 0 counts as success. Any other code reports failure with a null
                // list, even if a list was returned.
                if (result == 0) {
                    callback?.onQueryResult(true, list)
                } else {
                    callback?.onQueryResult(false, null)
                }
            }
        })

        // Success results reach the caller only through the op's Completion. The launch callbacks
        // below only log, or report launch failure.
        Service.instance().launch(
                op, object : LaunchCompletionWrapper<StreamAudioBc2CThunder.PQueryTidAllAudioRsp>() {
                override fun responseClassType(): Class<StreamAudioBc2CThunder.PQueryTidAllAudioRsp> {
                    return StreamAudioBc2CThunder.PQueryTidAllAudioRsp::class.java
                }

                // A launch failure reports failure through the same callback the op uses.
                override fun onLaunchFailed(failure: LaunchFailure?, msg: String?) {
                    super.onLaunchFailed(failure, msg)
                    YLKLog.i(TAG, "qryGlobalAudioBC: onLaunchFailed:$failure, msg:$msg")
                    callback?.onQueryResult(false, null)
                }

                override fun onLaunchSuccess(opId: Int, responseNumber: Int, msg: Unpack?) {
                    super.onLaunchSuccess(opId, responseNumber, msg)
                    YLKLog.i(TAG, "qryGlobalAudioBC: onLaunchSuccess:$opId, responseNumber:$responseNumber")
                }
            }, RetryFixedCounts(1, 5000)
        )
    }

    fun shouldHandleGlobalAudioBC(info: GlobalAudioBCData): Boolean {
        val handle: Boolean
        var lastVer: Long? = null
        if (info.register) {
            val curVer = info.bcVersion
            lastVer = lastRegisterVerMap[info.audioSubInfo]
            // Example: with version 5 stored, a register broadcast at 4 or 5 is dropped, and one
            // at 6 is handled and stored. The first broadcast for a subscription is always
            // handled.
            handle = if (lastVer == null || curVer > lastVer) {
                lastRegisterVerMap[info.audioSubInfo] = curVer
                // 处理一下
                true
            } else {
                false
            }
        } else {
            val curVer = info.bcVersion
            lastVer = lastUnRegisterVerMap[info.audioSubInfo]
            // Unregister broadcasts follow the same strictly-greater rule against their own map.
            handle = if (lastVer == null || curVer > lastVer) {
                lastUnRegisterVerMap[info.audioSubInfo] = curVer
                // 处理一下
                true
            } else {
                false
            }
        }
        // lastVer is the stored value before this call's update, so the log shows the version
        // being replaced.
        if (handle) {
            YLKLog.i(TAG, "shouldHandleGlobalAudioBC: handle:$handle," +
                    "lrv:$lastVer, register:${info.register}, info:$info")
        } else {
            YLKLog.i(TAG, "NO-HANDLE-shouldHandleGlobalAudioBC: handle:$handle," +
                    "lrv:$lastVer, register:${info.register}, info:$info")
        }

        return handle
    }

    fun subAudio(subInfo: GlobalAudioBCData.AudioSubInfo?) {
        // Null info, or an empty uid or sid, is rejected before the engine is touched, and
        // stoppedUidSet is left unchanged.
        if (subInfo == null || FP.empty(subInfo.uid) || FP.empty(subInfo.sid)) {
            YLKLog.e(TAG, "subAudio: invalid subInfo:$subInfo")
            return
        }
        val engine = ThunderManager.getInstance().engine
        if (engine == null) {
            YLKLog.e(TAG, "subAudio: null engine")
            return
        }
        // A stream in the current room is not added through addSubscribe, and 0 is recorded as its
        // result. Only streams from other rooms get an engine subscription.
        val res1 = if (sameChannelStream(subInfo)) {
            // 当前频道的流
            0
        } else {
            engine.addSubscribe(subInfo.sid, subInfo.uid)
        }
        // The audio-subscribe parameter is set for every valid subInfo, including streams in the
        // current room.
        val res2 = ThunderManager.getInstance().setCompatParameter(
                ThunderCompat.makeAudioSubscribeJson(true, subInfo.uid))
        stoppedUidSet.remove(subInfo.uid)
        YLKLog.i(TAG, "subAudio: res1:$res1, res2:$res2, subInfo:$subInfo")
    }

    fun unSubAudio(subInfo: GlobalAudioBCData.AudioSubInfo?) {
        if (subInfo == null || FP.empty(subInfo.uid) || FP.empty(subInfo.sid)) {
            YLKLog.e(TAG, "unSubAudio: invalid subInfo:$subInfo")
            return
        }
        val engine = ThunderManager.getInstance().engine
        if (engine == null) {
            YLKLog.e(TAG, "unSubAudio: null engine")
            return
        }
        // As in subAudio, only streams from other rooms are removed from the engine subscription.
        val res1 = if (sameChannelStream(subInfo)) {
            // 当前频道的流
            0
        } else {
            engine.removeSubscribe(subInfo.sid, subInfo.uid)
        }
        val res2 = ThunderManager.getInstance().setCompatParameter(
                ThunderCompat.makeAudioSubscribeJson(false, subInfo.uid))
        // The uid is recorded as stopped whatever codes res1 and res2 returned.
        stoppedUidSet.add(subInfo.uid)
        YLKLog.i(TAG, "unSubAudio: res1:$res1, res2:$res2, subInfo:$subInfo")
    }

    /**
     * With the version maps emptied, the next broadcast for any subscription is handled again,
     * whatever its version.
     */
    fun clear() {
        YLKLog.i(TAG, "clear: ")
        lastRegisterVerMap.clear()
        lastUnRegisterVerMap.clear()
        stoppedUidSet.clear()
    }

    /**
     * 判断是不是当前频道的流
     */
    private fun sameChannelStream(subInfo: GlobalAudioBCData.AudioSubInfo): Boolean {
        val currentRoomId = ThunderManager.getInstance().roomId
        // With no current room, every stream is treated as coming from another room.
        if (currentRoomId == null) {
            YLKLog.i(TAG, "sameChannelStream: null currentRoomId:%s, subInfo:%s", currentRoomId, subInfo)
            return false
        }
        // A stream belongs to the current room when its sid equals the engine's roomId string.
        return StringUtils.equal(subInfo.sid, currentRoomId)
    }

    interface QueryGlobalAudioCallback {
        fun onQueryResult(success: Boolean, infoList: List<GlobalAudioBCData>?)
    }

    /**
     * 恢复之前停止的uid的音频流
     */
    private fun recoverStoppedUid() {
        val engine = ThunderManager.getInstance().engine
        if (engine == null) {
            YLKLog.e(TAG, "recoverStoppedUid: null engine")
            return
        }
        stoppedUidSet.forEach {
            YLKLog.i(TAG, "recoverStoppedUid: $it")
            engine.stopRemoteAudioStream(it, false)
        }
    }

    companion object {
        const val TAG = "gab==GlobalAudioBCHandler"
    }
}
