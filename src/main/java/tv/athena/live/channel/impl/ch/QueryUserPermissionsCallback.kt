/*
 * Answers a user-permission query. On success it logs the reply's uid, builds
 * UserPermissionsResEventArgs from the uid and permission, runs the parser on them and hands them
 * to the callback. On failure it logs, then passes the code and description on unchanged.
 */
package tv.athena.live.channel.impl.ch

import com.yy.mobile.sdkwrapper.yylive.event.UserPermissionsResEventArgs
import tv.athena.easysignal.log.LogUtil
import tv.athena.live.channel.callback.ChannelCallback
import tv.athena.live.channel.callback.ReqCallbackHandler
import tv.athena.live.channel.uitls.ParseEventUtil
import tv.athena.live.signalapi.entity.AthSessEvent.ETSessGetUserPermRes

internal class QueryUserPermissionsCallback(private val callback: ChannelCallback<UserPermissionsResEventArgs>) : ReqCallbackHandler<ETSessGetUserPermRes>() {

    override fun onHandlerSuccess(et: ETSessGetUserPermRes) {
        // Only the uid is logged, and this happens before the args are built.
        LogUtil.i("ReqCallbackHandler", "queryUserPermissions.onResponse: res=${et.mUid}")

        // A fresh event carries only the uid and permission, so the args never hold the reply
        // object itself.
        val event = ETSessGetUserPermRes()
        event.mUid = et.mUid
        event.mPermission = et.mPermission
        val args = UserPermissionsResEventArgs(et.mUid, et.mPermission, event)
        // The parser runs on the finished args before delivery, and its return value is ignored.
        ParseEventUtil.parseUserPermissionsResEventArgs(args)
        callback.onSuccess(args)
    }

    override fun onHandlerFailure(errorCode: Int, desc: String?) {
        LogUtil.e("ReqCallbackHandler", "queryUserPermissions.onHandlerFailure: $errorCode, $desc")
        callback.onFailure(errorCode, desc)
    }
}
