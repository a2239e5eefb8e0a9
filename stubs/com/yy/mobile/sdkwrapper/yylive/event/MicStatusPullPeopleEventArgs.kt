// Stand-in for the YY mobile SDK wrapper's mic event args: a user dragged onto or off the mic.
package com.yy.mobile.sdkwrapper.yylive.event

class MicStatusPullPeopleEventArgs(
    topSid: Long,
    aSid: Long,
    ctx: String?,
    channelId: Long,
    micEvtType: Int,
    micList: List<Long>?,
    mutiMicList: List<Long>?,
    adminUid: Long,
    uid: Long
) : MicStatusChangeEventArgs(topSid, aSid, ctx, channelId, micEvtType, micList, mutiMicList)
