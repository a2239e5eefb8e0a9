// Stand-in for the YY mobile SDK wrapper's mic event args: users that left the mic queue.
package com.yy.mobile.sdkwrapper.yylive.event

class MicStatusBatchLeaveEventArgs(
    topSid: Long,
    aSid: Long,
    ctx: String?,
    channelId: Long,
    micEvtType: Int,
    micList: List<Long>?,
    mutiMicList: List<Long>?,
    uids: List<Long>?
) : MicStatusChangeEventArgs(topSid, aSid, ctx, channelId, micEvtType, micList, mutiMicList)
