// Stand-in for the YY mobile SDK wrapper's mic event args: a user added to the queue with chorus.
package com.yy.mobile.sdkwrapper.yylive.event

class MicStatusAdd2QueueAndChorusEventArgs(
    topSid: Long,
    aSid: Long,
    ctx: String?,
    channelId: Long,
    micEvtType: Int,
    micList: List<Long>?,
    mutiMicList: List<Long>?,
    admin: Long,
    uid: Long,
    time: Int
) : MicStatusChangeEventArgs(topSid, aSid, ctx, channelId, micEvtType, micList, mutiMicList)
