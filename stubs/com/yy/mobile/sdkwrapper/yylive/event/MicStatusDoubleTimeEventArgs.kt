// Stand-in for the YY mobile SDK wrapper's mic event args: the mic time of the top user doubled.
package com.yy.mobile.sdkwrapper.yylive.event

class MicStatusDoubleTimeEventArgs(
    topSid: Long,
    aSid: Long,
    ctx: String?,
    channelId: Long,
    micEvtType: Int,
    micList: List<Long>?,
    mutiMicList: List<Long>?,
    adminUid: Long,
    uid: Long,
    time: Int
) : MicStatusChangeEventArgs(topSid, aSid, ctx, channelId, micEvtType, micList, mutiMicList)
