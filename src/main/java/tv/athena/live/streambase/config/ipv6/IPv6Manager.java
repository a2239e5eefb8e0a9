/*
 * Singleton that holds the user's IP stack choice (none, IPv4, IPv6 or dual) and passes each call
 * on to three places. Registered listeners hear of it when the value differs, Thunder compat
 * parameters get it on every call, and the signal layer gets it once signal is initialised.
 * Listeners live in a synchronized list and are added without duplicates.
 */
package tv.athena.live.streambase.config.ipv6;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.signal.SignalManager;
import tv.athena.live.streambase.thunder.ThunderCompat;
import tv.athena.live.streambase.thunder.ThunderManager;

public class IPv6Manager {
    private static final String TAG = "IPv6Manager";

    // 0:缺省 1：pd465 使用ipv4 2：pd465 使用ipv6 3：pd465 使用双栈
    public static final long E_IPSTACK_NONE = 0;
    public static final long E_IPSTACK_IPV4 = 1;
    public static final long E_IPSTACK_IPV6 = 2;
    public static final long E_IPSTACK_DUAL = 3;

    /**
     * Starts at 0, which is E_IPSTACK_NONE, until setLiveSetUserIpStack is first called.
     */
    private long mIpStack;

    private List<OnNetStackChangeListener> mOnNetStackChangeListeners = Collections.synchronizedList(new ArrayList<>());

    private IPv6Manager() {
    }

    public static IPv6Manager getInstance() {
        return IPv6Manager.Holder.INSTANCE;
    }

    public void setLiveSetUserIpStack(long ipStack) {
        YLKLog.i(TAG,"liveSetUserIpStack called with, from %d to %d", mIpStack, ipStack);

        if (mIpStack != ipStack) {
            // Listeners run before mIpStack is updated, so getIpStack inside a callback still
            // returns the old value. Iterating a copy lets a listener add or remove itself during
            // the callback.
            for (OnNetStackChangeListener listener : new ArrayList<>(mOnNetStackChangeListeners)) {
                listener.onUserNetStackChanged(mIpStack, ipStack);
            }
        }

        mIpStack = ipStack;
        // Runs even when the value did not change, and the long is narrowed to int for Thunder.
        ThunderManager.getInstance().setCompatParameter(ThunderCompat.makeNetworkStackConfig((int) ipStack));

        // 信令已初始化时，同步更新信令的网络栈
        if (Env.instance().isHasInitSignal()) {
            SignalManager.INSTANCE.setIpStack(ipStack);
        }
    }

    public long getIpStack() {
        return mIpStack;
    }

    /**
     * Null listeners and listeners that are already registered are ignored.
     */
    public void addNetStackListener(OnNetStackChangeListener listener) {
        if (listener != null) {
            if (mOnNetStackChangeListeners.contains(listener)) {
                return;
            }

            mOnNetStackChangeListeners.add(listener);
        }
    }

    public void removeStackListener(OnNetStackChangeListener listener) {
        mOnNetStackChangeListeners.remove(listener);
    }


    public String liveGetUserIpStackStr() {
        // NONE (0), IPV4 (1) and any unknown value all map to "v4".
        String sIpStack = "v4";
        if (E_IPSTACK_IPV6 == mIpStack) {
            sIpStack = "v6";
        } else if (E_IPSTACK_DUAL == mIpStack) {
            sIpStack = "both";
        }
        YLKLog.i(TAG,"liveGetUserIpStackStr: %s", sIpStack);
        return sIpStack;
    }

    private static class Holder {
        private static final IPv6Manager INSTANCE = new IPv6Manager();
    }

    public interface OnNetStackChangeListener {
        void onUserNetStackChanged(long fromNetStack, long toNetStack);
    }
}
