// Stand-in for the YY mobile SDK wrapper's mic event args: the mic passed to the next user.
package com.yy.mobile.sdkwrapper.yylive.event

class MicStatusTurnEventArgs(
    topSid: Long,
    aSid: Long,
    ctx: String?,
    channelId: Long,
    micEvtType: Int,
    micList: List<Long>?,
    mutiMicList: List<Long>?,
    uid: Long,
    time: Int
) : MicStatusChangeEventArgs(topSid, aSid, ctx, channelId, micEvtType, micList, mutiMicList)
