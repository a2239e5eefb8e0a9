/*
 * Singleton that holds the user's IP stack type (0 unknown, 1 v4, 2 v6, 3 dual) and spreads each
 * update three ways. Listeners are told when the value changes, the Thunder engine gets a compat
 * parameter, and the signalling session gets a network-type request. Listeners live in a
 * synchronized list and are called synchronously from the setter.
 */
package tv.athena.live.streambase.config.ipv6;

import com.yyproto.outlet.IProtoMgr;
import com.yyproto.outlet.LoginRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.thunder.ThunderCompat;
import tv.athena.live.streambase.thunder.ThunderManager;

/**
 * liveSetUserIpStack 设置用户网络栈
 * liveGetUserIpStackStr  获取用户网络栈
 */

public class IPv6Manager {
    private static final String TAG = "IPv6Manager";
    //网络栈实现
    private long mIpStack;
    private List<OnNetStackChangeListener> mOnNetStackChangeListeners = Collections.synchronizedList(new ArrayList<OnNetStackChangeListener>());

    private static class Holder {
        private static final IPv6Manager INSTANCE = new IPv6Manager();
    }

    private IPv6Manager() {
    }

    public static IPv6Manager getInstance() {
        return IPv6Manager.Holder.INSTANCE;
    }


    /**
     * @brief: liveSetUserIpStack 设置用户ip栈类型
     * @param: (IN)ipStack
     * 0 - 未知
     * 1 - v4
     * 2 - v6
     * 3 - 双栈
     */
    public void setLiveSetUserIpStack(long ipStack) {
        YLKLog.i(TAG, "liveSetUserIpStack called with, from %d to %d", mIpStack, ipStack);
        if (mIpStack != ipStack) {
            // Iterates over a copy so a listener may add or remove listeners inside its callback.
            // Listeners get the old and new values before mIpStack is updated, so getIpStack()
            // still returns the old value during the callback.
            for (OnNetStackChangeListener netStackChangeListener : new ArrayList<OnNetStackChangeListener>(mOnNetStackChangeListeners)) {
                netStackChangeListener.onUserNetStackChanged(mIpStack, ipStack);
            }
        }

        // The value is stored, pushed to Thunder and sent to the session on every call, even when
        // it is unchanged; only the listener notification depends on a change. The long is
        // narrowed to int for both pushes.
        mIpStack = ipStack;
        int compatRet = ThunderManager.getInstance().setCompatParameter(ThunderCompat.makeNetworkStackConfig((int) ipStack));
        YLKLog.i(TAG, "liveSetUserIpStack called with, from %d to %d, result:%d", mIpStack, ipStack, compatRet);
        LoginRequest.SignalNetworkTypeReq signalPush = new LoginRequest.SignalNetworkTypeReq();
        signalPush.networkType = (int) ipStack;
        IProtoMgr.instance().getSess().sendRequest(signalPush);
    }

    public long getIpStack() {
        return mIpStack;
    }

    /**
     * 注册回调监听，底层推送数据变化回调
     */
    public void addNetStackListener(OnNetStackChangeListener listener) {
        // Ignores null and any listener already registered (by equals), so each listener is
        // notified once per change.
        if (null != listener && !mOnNetStackChangeListeners.contains(listener)) {
            mOnNetStackChangeListeners.add(listener);
        }
    }

    public void removeStackListener(OnNetStackChangeListener listener) {
        mOnNetStackChangeListeners.remove(listener);
    }

    public static final long E_IPSTACK_NONE = 0;    // 未知
    public static final long E_IPSTACK_IPV4 = 1;            // v4
    public static final long E_IPSTACK_IPV6 = 2;            // v6
    public static final long E_IPSTACK_DUAL = 3;            // dual

    /**
     * @brief: liveGetUserIpStackStr 获取user ip栈类型
     */
    public String liveGetUserIpStackStr() {
        // Unknown (0), v4 (1) and any other value all report "v4"; only 2 maps to "v6" and 3 to
        // "both".
        String sIpStack = "v4";
        if (E_IPSTACK_IPV6 == mIpStack) {
            sIpStack = "v6";
        } else if (E_IPSTACK_DUAL == mIpStack) {
            sIpStack = "both";
        }
        YLKLog.i(TAG, "liveGetUserIpStackStr: %s", sIpStack);
        return sIpStack;
    }

    public interface OnNetStackChangeListener {
        public void onUserNetStackChanged(long uOldStack, long uNewStack);
    }
}
