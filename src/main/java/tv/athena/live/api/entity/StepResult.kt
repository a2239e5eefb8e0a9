/*
 * Collects the outcome of one start or stop live step: the raw and business codes and messages,
 * plus the YY-specific parameters, channel type and responses passed between steps.
 */
package tv.athena.live.api.entity

import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.EndLiveResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.StartLiveResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.YyStartLiveSpecialParam

/**
 * 上行中流程生成结果和中间变量
 */
class StepResult {
    /**
     * Both codes start at 0, not null, so a result that was never filled in reads as code 0.
     */
    var originCode: Int? = 0
    var originBzCode: Int? = 0
    var originMsg: String? = null
    var originBzMsg: String? = null
    var yySpecialParam: YyStartLiveSpecialParam? = null
    /**渠道类型*/
    var channelType: Int = 0
    /**开播响应*/
    var startLiveResponse: StartLiveResp? = null
    /**停播响应*/
    var stopLiveResponse: EndLiveResp? = null

    /**
     * Lists every field; stopLiveResponse is printed before startLiveResponse.
     */
    override fun toString(): String {
        return "StepResult(originCode=$originCode, originBzCode=$originBzCode, " +
                "originMsg=$originMsg, originBzMsg=$originBzMsg, yySpecialParam=$yySpecialParam, " +
                "channelType=$channelType, stopLiveResponse=$stopLiveResponse, " +
                "startLiveResponse=$startLiveResponse)"
    }
}
