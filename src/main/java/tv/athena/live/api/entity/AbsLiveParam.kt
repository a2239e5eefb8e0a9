/*
 * Holds the settings shared by the start and stop live paths as mutable properties that default to
 * zero, 1 for liveBzType, or null. Callers fill in only what they need before passing the object
 * on. Subclasses such as StartLiveParam add their own fields and reuse this toString for logging.
 */
package tv.athena.live.api.entity

import android.util.SparseArray
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientBase.BaseReq
import tv.athena.live.api.LiveConfigSwitchCallback

/**
 * 上下行共有的配置
 *
 */
abstract class AbsLiveParam {
    /**用户id*/
    var uid: Long = 0
    /**直播类型*/
    var liveType: Int = 0
    /**bzType接口分布差异，默认为1*/
    var liveBzType: Int = 1
    /**频道号*/
    var channelInfo: ChannelNum? = null
    /**业务方模板id*/
    var templateId: String? = null
    /**直播配置切换回调*/
    var liveConfigSwitchCallback: LiveConfigSwitchCallback? = null
    /**Lpfm2ClientBase.BaseReq 见com.yy.lpfm2.clientproto*/
    var baseReq: BaseReq? = null
    /**业务自定义字段*/
    var bzExtend: String? = null
    /**原始参数*/
    var signalProps: SparseArray<ByteArray>? = null
    /**
     * 开播时发生多开被踢的处理器
     */
    var startLiveMultiKickHandler: StartLiveMultiKickHandler? = null

    /**
     * Builds a log string from every field except startLiveMultiKickHandler; the callback and
     * signalProps print through their own toString.
     */
    override fun toString(): String {
        return "AbsLiveParam(uid=$uid,liveType=$liveType, liveBzType=$liveBzType, " +
                "channelInfo=$channelInfo, templateId=$templateId, liveConfigSwitchCallback = " +
                "$liveConfigSwitchCallback)" +
                ", baseReq = $baseReq, bzExtend = $bzExtend, signalProps = $signalProps"
    }
}
