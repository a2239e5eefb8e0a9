// Stand-in for the YY mobile SDK wrapper's mic event args: the top mic muted or unmuted.
package com.yy.mobile.sdkwrapper.yylive.event

class MicStatusMuteEventArgs(
    topSid: Long,
    aSid: Long,
    ctx: String?,
    channelId: Long,
    micEvtType: Int,
    micList: List<Long>?,
    mutiMicList: List<Long>?,
    uid: Long,
    isMute: Boolean?,
    time: Int
) : MicStatusChangeEventArgs(topSid, aSid, ctx, channelId, micEvtType, micList, mutiMicList)
