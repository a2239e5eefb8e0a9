// Stand-in for the YY protocol SDK's protocol manager: the login, session, service and report
// modules. Each module keeps the watchers registered with it and hands every request to the plain
// in-process server stand-in (SignalServer), whose answers reach the watchers on the callback path
// (the executor set with setExecutor, else the main looper). No network.
package com.yyproto.outlet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.yyproto.base.IWatcher;
import com.yyproto.base.ProtoEvent;
import com.yyproto.base.ProtoReq;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public class IProtoMgr {
    private static final IProtoMgr sInstance = new IProtoMgr();

    private final Module mLogin = new Module(0);
    private final Sess mSess = new Sess();
    private final Module mReport = new Module(3);
    private final Module mQosReport = new Module(7);
    private final Svc mSvc = new Svc();
    private volatile boolean mInited;
    private volatile Executor mExecutor;

    public static IProtoMgr instance() {
        return sInstance;
    }

    public boolean isInited() {
        return mInited;
    }

    public void init(Context ctx, SDKParam.AppInfo appInfo) {
        mInited = true;
        // The service channel connects once the SDK is up.
        SignalServer.instance().onInit(this);
    }

    public void setExecutor(Executor executor) {
        mExecutor = executor;
    }

    public void deInit() {
        mInited = false;
        SignalServer.instance().onDeInit();
    }

    public Module getLogin() {
        return mLogin;
    }

    public Sess getSess() {
        return mSess;
    }

    public Svc getSvc() {
        return mSvc;
    }

    public Module getReport() {
        return mReport;
    }

    public Module getQosReport() {
        return mQosReport;
    }

    /** Hands an event to the watchers of its module on the callback path. */
    void deliver(final Module module, final ProtoEvent evt) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                for (IWatcher w : module.mWatchers) {
                    w.onEvent(evt);
                }
            }
        };
        Executor executor = mExecutor;
        if (executor != null) {
            executor.execute(task);
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    /** One module of the SDK: its watchers, and requests sent through it. */
    public static class Module {
        final int mModType;
        final CopyOnWriteArrayList<IWatcher> mWatchers = new CopyOnWriteArrayList<>();

        Module(int modType) {
            mModType = modType;
        }

        public void watch(IWatcher watcher) {
            if (watcher != null && !mWatchers.contains(watcher)) {
                mWatchers.add(watcher);
            }
        }

        public void revoke(IWatcher watcher) {
            if (watcher != null) {
                mWatchers.remove(watcher);
            }
        }

        /** Returns 0 when the request was taken, -1 when the SDK is not inited or there is no request. */
        public int sendRequest(ProtoReq req) {
            if (req == null || !sInstance.mInited) {
                return -1;
            }
            SignalServer.instance().onRequest(sInstance, this, req);
            return 0;
        }
    }

    /**
     * The session module, which also knows the channel joined last (the active session); join and
     * leave go to the server as the matching join and leave requests.
     */
    public static class Sess extends Module {
        Sess() {
            super(1);
        }

        public boolean hasActiveSess() {
            return SignalServer.instance().activeSid() != 0;
        }

        public long getSid() {
            return SignalServer.instance().activeSid();
        }

        public long getSubSid() {
            return SignalServer.instance().activeSubSid();
        }

        public int join(long sid, long subSid, SparseArray<byte[]> options, byte[] source) {
            SessRequest.SessJoinReq req = new SessRequest.SessJoinReq(sid, sid, subSid, 0);
            if (options != null) {
                for (int i = 0; i < options.size(); i++) {
                    req.setProps(options.keyAt(i), options.valueAt(i));
                }
            }
            if (source != null) {
                // join source information (json), under the join props' source key
                req.setProps(1000, source);
            }
            return sendRequest(req);
        }

        public int join(long sid, long subSid, SparseArray<byte[]> options, int seq, byte[] source) {
            return join(sid, subSid, options, source);
        }

        public int join(long sid, long subSid, SparseArray<byte[]> options, int seq, int unsubAll, byte[] source) {
            return join(sid, subSid, options, source);
        }

        public void leave() {
            long sid = SignalServer.instance().activeSid();
            if (sid != 0) {
                sendRequest(new SessRequest.SessLeaveReq(sid));
            }
        }

        public void subscribeApp(int[] appIds) {
            SignalServer.instance().subscribe(appIds, true);
        }

        public void cancelSubApps(int[] appIds, Boolean isCoverSub) {
            SignalServer.instance().subscribe(appIds, false);
        }
    }

    /** The service module, which also reports its channel's state. */
    public static class Svc extends Module {
        Svc() {
            super(4);
        }

        public SvcEvent.ETSvcChannelState getChannelState() {
            SvcEvent.ETSvcChannelState state = new SvcEvent.ETSvcChannelState();
            state.state = SignalServer.instance().channelState();
            return state;
        }
    }
}
