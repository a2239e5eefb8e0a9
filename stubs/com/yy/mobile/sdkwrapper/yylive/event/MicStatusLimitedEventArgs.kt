// Stand-in for the YY mobile SDK wrapper's mic event args: the mic queue is full.
package com.yy.mobile.sdkwrapper.yylive.event

class MicStatusLimitedEventArgs(
    topSid: Long,
    aSid: Long,
    ctx: String?,
    channelId: Long,
    micEvtType: Int,
    micList: List<Long>?,
    mutiMicList: List<Long>?,
    first: Long
) : MicStatusChangeEventArgs(topSid, aSid, ctx, channelId, micEvtType, micList, mutiMicList)
