// Stand-in for the YY mobile SDK wrapper's mic event args: a mic operation that failed.
package com.yy.mobile.sdkwrapper.yylive.event

class MicStatusOperFailedEventArgs(
    topSid: Long,
    aSid: Long,
    ctx: String?,
    channelId: Long,
    micEvtType: Int,
    micList: List<Long>?,
    mutiMicList: List<Long>?,
    res: Int,
    cmd: Int
) : MicStatusChangeEventArgs(topSid, aSid, ctx, channelId, micEvtType, micList, mutiMicList)
