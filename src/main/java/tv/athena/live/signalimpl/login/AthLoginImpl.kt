/*
 * Adapts the IAthLogin API onto the login module of IProtoMgr.instance(), translating watchers
 * through WatcherMapper and requests through ProtoReqConverter before forwarding them. The first
 * watch call on an instance also attaches a watcher that only logs events, and revoke never
 * removes it.
 */
package tv.athena.live.signalimpl.login

import com.yy.mobile.YYHandlerMgr
import com.yyproto.base.IWatcher
import com.yyproto.outlet.IProtoMgr
import tv.athena.live.signalapi.entity.AthProtoReq
import tv.athena.live.signalapi.login.IAthLogin
import tv.athena.live.signalapi.utils.AthLogUtil
import tv.athena.live.signalapi.watcher.IAthWatcher
import tv.athena.live.signalimpl.utils.ProtoReqConverter
import tv.athena.live.signalimpl.utils.WatcherMapper

class AthLoginImpl : IAthLogin {
    private val TAG = "sgl_AthLoginImpl"
    /**
     * Per-instance flag, set before the logging watcher is registered so later watch calls skip
     * it.
     */
    private var logWatcherAdded = false

    override fun watch(w: IAthWatcher?) {
        AthLogUtil.info(TAG, "--watch, w:$w")
        // This registers only when the mapper returns an inner watcher; the logging watcher below
        // is added once, on the first call, either way.
        WatcherMapper.watch(w, null)?.let {
            AthLogUtil.info(TAG, "--watch inner, it:$it")
            IProtoMgr.instance().login.watch(it)
        }

        // 额外注册一个只打印登录事件的 watcher
        if (!logWatcherAdded) {
            logWatcherAdded = true
            IProtoMgr.instance().login.watch(IWatcher {
                AthLogUtil.info(TAG, "onEvent: $it")
            })
        }
    }

    override fun revoke(w: IAthWatcher?) {
        AthLogUtil.info(TAG, "--revoke, w:$w")
        // Nothing reaches the login module when the mapper returns null for this watcher.
        WatcherMapper.revoke(w)?.let {
            AthLogUtil.info(TAG, "--revoke inner, it:$it")
            IProtoMgr.instance().login.revoke(it)
        }
    }

    override fun sendRequest(req: AthProtoReq?): Int {
        val innerReq = ProtoReqConverter.unWrap(req)
        if (innerReq == null) {
            AthLogUtil.info(TAG, "--sendRequest failed, req:$req")
        }
        // The request is forwarded even when unwrapping yields null, and the login module's result
        // is returned unchanged.
        return IProtoMgr.instance().login.sendRequest(innerReq)
    }

    /**
     * 把事件透传给内部使用 YYHandlerMgr 的代码。
     */
    override fun watchYYHandlerMgr() {
        AthLogUtil.info(TAG, "--watchYYHandlerMgr")
        // The singleton is registered directly rather than through WatcherMapper, so revoke cannot
        // detach it.
        IProtoMgr.instance().login.watch(YYHandlerMgr.instance())
    }
}
