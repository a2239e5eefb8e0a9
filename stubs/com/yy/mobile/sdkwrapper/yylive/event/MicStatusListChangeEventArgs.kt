// Stand-in for the YY mobile SDK wrapper's mic event args: a change of the mic list.
package com.yy.mobile.sdkwrapper.yylive.event

class MicStatusListChangeEventArgs(
    topSid: Long,
    aSid: Long,
    ctx: String?,
    channelId: Long,
    micEvtType: Int,
    micList: List<Long>?,
    mutiMicList: List<Long>?
) : MicStatusChangeEventArgs(topSid, aSid, ctx, channelId, micEvtType, micList, mutiMicList)
