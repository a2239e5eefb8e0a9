// Stand-in for the YY mobile SDK wrapper's mic event args: a user moved up or down the mic queue.
package com.yy.mobile.sdkwrapper.yylive.event

class MicStatusMoveEventArgs(
    topSid: Long,
    aSid: Long,
    ctx: String?,
    channelId: Long,
    micEvtType: Int,
    micList: List<Long>?,
    mutiMicList: List<Long>?,
    uid: Long,
    isUp: Boolean?
) : MicStatusChangeEventArgs(topSid, aSid, ctx, channelId, micEvtType, micList, mutiMicList)
