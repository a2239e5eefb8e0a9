// Stand-in for the YY mobile SDK wrapper's mic event args: the base of every mic queue change, with
// the channel's mic list after it.
package com.yy.mobile.sdkwrapper.yylive.event

open class MicStatusChangeEventArgs(
    topSid: Long,
    aSid: Long,
    ctx: String?,
    val channelId: Long,
    micEvtType: Int,
    val micList: List<Long>?,
    mutiMicList: List<Long>?
)
