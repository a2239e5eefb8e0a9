package tv.athena.live.api.entity

import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.StartLiveResp
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish.YyStartLiveSpecialParam

/**
 * 上行中开播，停播流程入参
 */
data class StartLiveStepInput(
    var liveParam: AbsLiveParam,
    var bzExtend: String? = "",
    var mediaType: Int = 0,
    var streamToken: Map<String, String>? = null,
    var yySpecialParam: YyStartLiveSpecialParam? = null,
    var channelType: Int = 0,
    var startLiveResponse: StartLiveResp? = null
)
