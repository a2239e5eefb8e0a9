// Stand-in for the YY mobile SDK wrapper's mic event args: an invited user's answer.
package com.yy.mobile.sdkwrapper.yylive.event

class MicStatusReplyInvitedEventArgs(
    topSid: Long,
    aSid: Long,
    ctx: String?,
    channelId: Long,
    micEvtType: Int,
    micList: List<Long>?,
    mutiMicList: List<Long>?,
    uid: Long,
    accept: Boolean
) : MicStatusChangeEventArgs(topSid, aSid, ctx, channelId, micEvtType, micList, mutiMicList)
