// Stand-in for the YY mobile SDK wrapper's mic event args: the mic queue disabled or enabled.
package com.yy.mobile.sdkwrapper.yylive.event

class MicStatusForbiddenEventArgs(
    topSid: Long,
    aSid: Long,
    ctx: String?,
    channelId: Long,
    micEvtType: Int,
    micList: List<Long>?,
    mutiMicList: List<Long>?,
    adminUid: Long,
    isDisable: Boolean?
) : MicStatusChangeEventArgs(topSid, aSid, ctx, channelId, micEvtType, micList, mutiMicList)
