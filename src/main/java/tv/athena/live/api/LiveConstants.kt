/*
 * Holds integer result codes, step-name strings, stream meta keys and a sid check as constants in
 * the companions of nested classes, so callers reference them as, for example,
 * LiveConstants.StartLive.PARAM_INVALID. None of the classes holds state, and no instance is
 * needed to use them.
 */
package tv.athena.live.api

class LiveConstants {
    /**
     * 启播/停播业务码说明
     */
    class StartLive {
        companion object {
            /**
             * These codes run from 1 to 8, while StopLive, StepFlow, PbService and PushStream
             * reuse the same small integers, so a code only has meaning together with the group or
             * step that reported it.
             */
            const val SIGNAL_JOIN_CHANNEL_FAILURE = 1
            const val SIGNAL_MIC_MODE_TPL_ID_FAILURE = 2
            const val SIGNAL_GRAB_MIC_FAILURE = 3
            const val START_LIVE_FAILURE = 4
            const val THUNDER_JOIN_CHANNEL_FAILURE = 5
            const val STREAM_MANAGER_CHANGE_ROLE_FAILURE = 6
            const val PARAM_INVALID = 7
            const val SIGNAL_JOIN_CHANNEL_FAILURE_MULTI_KICKOFF = 8 // 重复发起JoinChannel，被踢下线
        }
    }

    /**
     * 停播业务码说明
     */
    class StopLive {
        companion object {
            const val STOP_LIVE_FAILURE = 1
        }
    }

    /**
     * 步骤业务码说明
     */
    class StepFlow {
        companion object {
            const val STEP_FLOW_ALREADY_STARTED = 1
        }
    }

    /**
     * 开播步骤名描述
     */
    class StepName {
        companion object {
            const val SIGNAL_JOIN_CHANNEL_STEP = "SignalJoinChannelStep"
            const val SIGNAL_TPL_MIC_MODE_STEP = "SignalTplMicModeStep"
            const val SIGNAL_GRAB_MIC_STEP = "SignalGrabMicStep"
            const val START_LIVE_STEP = "StartLiveStep"
            const val PUBLISH_STREAM_STEP = "PublishStreamStep"
            const val STOP_LIVE_STEP = "StopLiveStep"
        }
    }

    /**
     * 直播类型说明
     */
    class LiveType {
        companion object {
            const val LIVE_TYPE_DEFAULT = 0
        }
    }


    /**
     * 启播/停播入参参数校验
     */
    class Param {
        companion object {
            const val INVALID_SID = "0"

            /**
             * Returns false for null and for the literal "0", and true for any other string; for
             * example, "12345" gives true, while "0" and null give false.
             */
            fun checkSidValidation(sid: String?): Boolean {
                return sid != null && sid != INVALID_SID
            }
        }
    }

    /**
     * PbService对应的业务码说明
     */
    class PbService{
        companion object{
            const val SERVICE_LAUNCH_FAILURE = 1
            const val PB_PACK_FAILURE = 2
            const val PB_UNPACK_FAILURE = 3
        }
    }

    /**
     * 开播流meta key定义
     */
    class StreamMetaKey {
        companion object {
            /**
             * Unlike the String keys below, this key is typed as a Short, so it cannot be used
             * where those String keys are expected.
             */
            const val META_KEY_FORE_BACK_GROUND : Short = 95
            const val META_KEY_LINK_MIC_TYPE = "lianmaiType"
            const val META_KEY_BUZ_EXTEND = "busi_extend"
            const val META_KEY_LIAN_MAI_PARAM = "lianmaiParams"
        }
    }

    /**
     * IPublishStream对应msgId定义
     */
    class PushStream{
        companion object{
            /**
             * Only zero means the operation succeeded; each of the values 1 to 4 is a separate
             * outcome.
             */
            const val OPERATION_SUCCESS = 0
            const val NOT_FOUND_LIVE_CONFIG = 1
            const val INVALID_PARAM = 2
            const val INVALID_LIVE_CONFIG = 3
            const val OPERATION_SAVED = 4
        }
    }
}
