// Stand-in for the YY mobile SDK wrapper's mic event args: the whole mic list synced.
package com.yy.mobile.sdkwrapper.yylive.event

class MicStatusSyncEventArgs(
    topSid: Long,
    aSid: Long,
    ctx: String?,
    channelId: Long,
    micEvtType: Int,
    micList: List<Long>?,
    mutiMicList: List<Long>?
) : MicStatusChangeEventArgs(topSid, aSid, ctx, channelId, micEvtType, micList, mutiMicList)
