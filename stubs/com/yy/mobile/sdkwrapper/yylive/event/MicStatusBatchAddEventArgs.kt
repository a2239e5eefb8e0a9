// Stand-in for the YY mobile SDK wrapper's mic event args: users that joined the mic queue.
package com.yy.mobile.sdkwrapper.yylive.event

class MicStatusBatchAddEventArgs(
    topSid: Long,
    aSid: Long,
    ctx: String?,
    channelId: Long,
    micEvtType: Int,
    micList: List<Long>?,
    mutiMicList: List<Long>?,
    uids: List<Long>?
) : MicStatusChangeEventArgs(topSid, aSid, ctx, channelId, micEvtType, micList, mutiMicList)
