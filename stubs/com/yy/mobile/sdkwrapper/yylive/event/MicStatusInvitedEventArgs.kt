// Stand-in for the YY mobile SDK wrapper's mic event args: a user invited to the mic queue.
package com.yy.mobile.sdkwrapper.yylive.event

class MicStatusInvitedEventArgs(
    topSid: Long,
    aSid: Long,
    ctx: String?,
    channelId: Long,
    micEvtType: Int,
    micList: List<Long>?,
    mutiMicList: List<Long>?,
    uid: Long
) : MicStatusChangeEventArgs(topSid, aSid, ctx, channelId, micEvtType, micList, mutiMicList)
