/*
 * Runs request operations for a service over a shared signalling channel. launch assigns a
 * sequence id, records a uri mapping for retryable UriOperation instances, and submits a task to a
 * bounded worker pool. That task checks that the channel is ready, records the operation with its
 * retry strategy and completion, calls the subclass's sendRequest, and schedules a timeout check
 * on the main looper. If the record is still present when the check fires, the operation is
 * relaunched under a new id, or it is failed and passed to onOpTimeout; removing the record with
 * popOperation before then cancels the check. A watcher on the channel keeps the static ready
 * state current and forwards events and data to subclasses.
 */
package tv.athena.live.streambase.services.base;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import tv.athena.live.signalapi.IAthProtoMgr;
import tv.athena.live.signalapi.IProtoMgrProvider;
import tv.athena.live.signalapi.entity.AthProtoEvent;
import tv.athena.live.signalapi.entity.AthSvcEvent;
import tv.athena.live.signalapi.watcher.IAthWatcher;
import tv.athena.live.streambase.services.LineProtocolTest;
import tv.athena.live.streambase.services.logutil.SLog;
import tv.athena.live.streambase.services.retrystrategies.RetryStrategy;
import tv.athena.live.streambase.threading.Dispatcher;
import tv.athena.live.streambase.utils.Triple;

@SuppressWarnings({"WeakerAccess", "UnusedReturnValue", "unused"})
public abstract class BaseService {
    // Used as the log tag for every message this service writes.
    protected final String tag;

    /**
     * Operation超时。单位ms
     */
    protected int timeoutInterval = 5 * 1000;

    // Registers the channel watcher right after the tag is set, so state and data events can reach
    // this instance as soon as it exists.
    protected BaseService(String tag) {
        this.tag = tag;
        // When the proto manager does not exist yet, setupWatcher queues itself as an init task,
        // so the watcher may attach only after construction has returned.
        setupWatcher();
    }

    public abstract void register(Broadcast broadcast);

    public abstract void unregister(Broadcast broadcast);

    //region Operation records
    private static final class OperationTriples extends SparseArray<OperationTriple> {
    }

    // handleRetry reads field b, the retry strategy stored with the operation, to decide between
    // relaunching and failing.
    protected static final class OperationTriple extends Triple<Operation, RetryStrategy, LaunchCompletion> {
        OperationTriple(Operation operation, RetryStrategy retryStrategy, LaunchCompletion completion) {
            super(operation, retryStrategy, completion);
        }
    }
    //endregion

    //region 生成seq

    /**
     * 生成operation sequence number
     */
    protected static AtomicInteger nextOpId = new AtomicInteger((int) (System.currentTimeMillis() & 0xFFFF));

    // The counter is static, so ids are unique across all BaseService instances. It is seeded with
    // the low 16 bits of the clock, so the first id is between 0 and 65535, and each launch,
    // including each retry, takes the next value.
    protected static int nextOpId() {
        return nextOpId.getAndAdd(1);
    }
    //endregion

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Holds the teardown steps for this instance, grouped under the concrete class name;
    // setupWatcher pushes the watcher revoke here.
    private final Cleanup closures = new Cleanup(this.getClass().getSimpleName());

    //region Record Operations
    private final OperationTriples operations = new OperationTriples();
    //endregion

    //region 操作执行
    protected Dispatcher dispatcher = new Dispatcher() {
        @Override
        public void dispatch(Runnable runnable) {
            // The default dispatcher runs work on the main thread through mainHandler;
            // setDispatcher replaces it.
            mainHandler.post(runnable);
        }
    };

    //region 请求超时时间
    public BaseService setDispatcher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        return this;
    }

    public BaseService setTimeoutInterval(int timeout) {
        // Only later calls to the two-argument launch read this value, because that call builds
        // its RetryStrategy when it runs.
        this.timeoutInterval = timeout;
        return this;
    }
    // endregion

    private final LaunchCompletion entryCompletion = new LaunchCompletion() {
    };

    // With no completion given, the task falls back to entryCompletion, whose callbacks all do
    // nothing.
    public void launch(Operation op) {
        launch(op, null);
    }

    public void launch(Operation op, LaunchCompletion completion) {
        launch(op, completion, new RetryStrategy(3, timeoutInterval));
    }

    public void launch(Operation op, LaunchCompletion completion, RetryStrategy retryStrategy) {
        // Each call takes a fresh id, so a retry of the same Operation is tracked under a new id.
        int opId = nextOpId();
        // The uri mapping is recorded only when the caller supplies a strategy that needs retry; a
        // null strategy skips it, even though the task later substitutes a default strategy.
        if ((op instanceof UriOperation) && (retryStrategy != null) && retryStrategy.needRetry()) {
            synchronized (opIdToUri) {
                opIdToUri.put(opId, ((UriOperation) op).uriOpId());
            }
        }

        Runnable runnable = generateOperationTask(opId, op, completion, retryStrategy);

        // The pool discards its oldest queued task once all 5 threads are busy and 32 tasks are
        // waiting, and a discarded task's operation is never recorded or reported.
        getExecutor().submit(runnable);
    }

    protected Runnable generateOperationTask(final int opId, final Operation op,
                                             final LaunchCompletion completion, final RetryStrategy retry) {
        return new Runnable() {
            @Override
            public void run() {
                // Null arguments are replaced here, so every later step can call the completion
                // and the strategy without null checks.
                LaunchCompletion wrappedCompletion = (completion != null ? completion : entryCompletion);
                RetryStrategy wrappedRetry = (retry != null ? retry : new RetryStrategy());

                SLog.i(tag, "Service launch op: type=" + op.type() + ",max=" + op.serviceNumber() + ", min=" + op.jobNumber() + ",channel=" + op.channel());
                // The ready check reads the static channel state. popOperation is called here to
                // drop the uri mapping that launch may have added; the operation itself has not
                // been recorded yet.
                if (!isReady()) {
                    SLog.e(tag, "Service launch error1:");
                    popOperation(opId);
                    wrappedCompletion.onLaunchFailed(LaunchFailure.SvcUnReady, "SvcUnReady Exception, Request be cancel");
                    return;
                }
                try {
                    SLog.d(tag, "Service launch: step1 op: type=" + op.type() + ",max=" + op.serviceNumber() + ",min=" + op.jobNumber() + ",channel:" + op.channel());
                    // step1
                    pushOperation(opId, op, wrappedRetry, wrappedCompletion);

                    // The timeout is scheduled only after sendRequest returns. A response handled
                    // before then still pops the record, so the later check finds nothing and
                    // returns.
                    SLog.d(tag, "Service launch: step2 op: type=" + op.type() + ",max=" + op.serviceNumber() + ",min=" + op.jobNumber() + ",channel:" + op.channel());
                    // step2
                    handleRetry(opId, op, wrappedCompletion, wrappedRetry);
                    SLog.d(tag, "Service launch: step3 op: type=" + op.type() + ",max=" + op.serviceNumber() + ",min=" + op.jobNumber() + ",channel:" + op.channel());
                } catch (Throwable thr) {
                    // Anything thrown while recording, sending or scheduling removes the record
                    // and reports RequestError; because handleRetry runs last, no timeout check is
                    // left pending.
                    SLog.e(tag, "Service launch error2:", thr);
                    popOperation(opId);
                    wrappedCompletion.onLaunchFailed(LaunchFailure.RequestError, "Request Exception, Request be cancel");
                }
            }
        };
    }

    protected abstract void sendRequest(int opId, Operation op);

    //endregion

    //region 网络数据处理

    private void handleRetry(final int opId, final Operation op, final LaunchCompletion launchCompletion, final RetryStrategy retryStrategy) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A missing record means a response or an earlier failure already popped it, so
                // this timeout does nothing.
                OperationTriple triple = popOperation(opId);
                if (triple == null) {
                    return;
                }

                RetryStrategy retry = triple.b;
                // The same strategy object is passed to the relaunch, so whatever consumeOnce
                // tracks carries across attempts instead of restarting.
                if (retry.consumeOnce()) {
                    SLog.i(tag, "Service Timeout! Operation will retry: " + op.getClass().getSimpleName() + ",max=" + op.serviceNumber() + ",min=" + op.jobNumber() + ",traceId will re-generate");
                    launch(op, launchCompletion, retryStrategy);
                    LineProtocolTest.INSTANCE.onReqTimeout(opId);
                } else {
                    SLog.e(tag, "Service Timeout! Operation discard: " + op.getClass().getSimpleName() + ",max=" + op.serviceNumber() + ",min=" + op.jobNumber() + ",traceId=" + op.getLastTraceId());
                    // The failure is reported before onOpTimeout, and both run on the main thread
                    // because this runnable is posted to mainHandler.
                    launchCompletion.onLaunchFailed(LaunchFailure.RequestTimeout, "Service Timeout: " + op.getClass().getSimpleName());

                    LineProtocolTest.INSTANCE.onReqTimeoutAndCallback(opId);
                    //子类实现
                    onOpTimeout(opId, op);
                }
            }
        };

        // The delay comes from the strategy, so each attempt waits the interval that its own
        // strategy reports.
        mainHandler.postDelayed(runnable, retryStrategy.getIntervalMills());
    }

    /**
     * 在请求服务超时并且不能重试的情况下，会回调此函数，子Service可根据实际情况做一些业务的处理： 比如
     * 需要获取资源，需要获取对应的业务房间信息等等信息。
     * <p>
     * 注意：此函数在主线程中回调
     *
     * @param opId 请求的序列号
     * @param op   请求的对象
     */
    protected abstract void onOpTimeout(int opId, Operation op);

    private void pushOperation(int opId, Operation op, RetryStrategy retryStrategy, LaunchCompletion launchCompletion) {
        // The record and launchTime happen under the lock, but sendRequest runs outside it, so a
        // response path can take the lock to pop the record.
        synchronized (operations) {
            operations.put(opId, new OperationTriple(op, retryStrategy, launchCompletion));
            launchCompletion.launchTime(opId);
        }

        sendRequest(opId, op);
    }

    // Hook called by the watcher every time a state event reports state 2; the default does
    // nothing.
    protected void onServiceReady() {
    }

    private void setupWatcher() {
        final IAthProtoMgr protoMgr = IProtoMgrProvider.INSTANCE.getIProtoMgr();
        // Without a proto manager, the method returns at once and retries itself from the
        // provider's init task.
        if (protoMgr == null) {
            SLog.e(tag, "sig1== Service setupWatcher null protoMgr");
            IProtoMgrProvider.INSTANCE.addInitTask(new Runnable() {
                @Override
                public void run() {
                    SLog.i(tag, "sig1== Service setupWatcher execute in runnable");
                    setupWatcher();
                }
            });
            return;
        }

        // The state is seeded from the channel's current state, so isReady is correct before the
        // first state event arrives.
        final AthSvcEvent.ETSvcChannelState curChannelState = protoMgr.getSvc().getChannelState();
        if (curChannelState != null) {
            channelState = curChannelState.state;
            SLog.i(tag, "Service setupWatcher curChannelState->" + curChannelState.state);
        }
        SLog.i(tag, "Service setupWatcher channelState->" + channelState);

        final IAthWatcher watcher = new IAthWatcher() {
            @Override
            public void onEvent(AthProtoEvent evt) {
                // State is processed before onServiceEvent, so subclasses see the updated
                // channelState while they handle the same event.
                processSvcState(evt);
                onServiceEvent(evt);
                if (isServiceDataResponse(evt)) {
                    processSvcData((AthSvcEvent.ETSvcData) evt);
                }
            }

            private void processSvcState(AthProtoEvent evt) {
                // svc module (4), channel state event (4)
                if (evt.modType() == 4) {
                    if (evt.eventType() == 4) {
                        AthSvcEvent.ETSvcChannelState event = (AthSvcEvent.ETSvcChannelState) evt;
                        // channelState is static, so each service's watcher writes the same shared
                        // value, and the last event processed wins.
                        int oldState = channelState;
                        int curState = event.state;
                        channelState = curState;
                        SLog.i(tag, "Service processSvcState changed: " + oldState + " -> " + curState);
                        // 2: ready
                        if (channelState == 2) {
                            SLog.i(tag, "sig1== Service processSvcState STATE_READY");
                            // The provider and this service are notified on every state event that
                            // reports ready, not only on the first transition.
                            IProtoMgrProvider.INSTANCE.onServiceReady();
                            BaseService.this.onServiceReady();
                        }
                    }
                }
            }

            // svc module (4), svc data event (1)
            private boolean isServiceDataResponse(AthProtoEvent event) {
                return event.modType() == 4
                        && event.eventType() == 1;
            }
        };

        SLog.i(tag, "Service setupWatcher");
        protoMgr.getSvc().watch(watcher);

        // Revoking the watcher is registered as a teardown step and runs when teardown flushes
        // closures.
        closures.push("revoke watcher", new Runnable() {
            @Override
            public void run() {
                protoMgr.getSvc().revoke(watcher);
            }
        });
    }

    protected abstract void onServiceEvent(AthProtoEvent event);

    protected abstract void processSvcData(AthSvcEvent.ETSvcData event);

    // Shared by all services and volatile, so worker threads running launch tasks read the latest
    // value; it stays 0 until the channel reports a state.
    public static volatile int channelState = 0;

    public static boolean isReady() {
        return channelState == 2;
    }

    //endregion

    //region BroadcastId Transform
    protected String broadcastID(Broadcast bc) {
        // Joins type, service number and job number with '|'; for example 1, 2 and 3 give "1|2|3".
        return String.format(Locale.getDefault(), "%s|%s|%s"
                , bc.serviceType(), bc.serviceNumber(), bc.jobNumber());
    }

    protected String broadcastID(int appid, int sid, int subsid) {
        return String.format(Locale.getDefault(), "%s|%s|%s"
                , appid, sid, subsid);
    }
    //endregion

    protected OperationTriple popOperation(int opId) {
        // The opId's uri entry goes with it, so a later attempt's response cannot match it.
        synchronized (opIdToUri) {
            opIdToUri.remove(opId);
        }
        synchronized (operations) {
            // Returns null when the id was never recorded or was already popped, which is how a
            // late timeout or a duplicate response is ignored.
            if (operations.get(opId) == null) {
                return null;
            }

            OperationTriple triple = operations.get(opId);
            operations.remove(opId);
            return triple;
        }
    }

    /**
     * opId和uri之间的一个map
     * int 是opId
     * Integer 是uri
     */
    private final SparseArray<Integer> opIdToUri = new SparseArray<>();
    // Scans the map for the first entry whose uri matches. SparseArray keeps keys sorted, so the
    // lowest opId wins. The matched entry is removed, so one response consumes one mapping; for
    // example, with {100→7, 101→9}, uri 9 returns 101. If nothing matches, -1 is returned.
    protected int opIdFromUri(int uri) {
        synchronized (opIdToUri) {
            int opId = -1;
            int size = opIdToUri.size();
            for (int i = 0; i < size; i++) {
                Integer uriOpId = opIdToUri.valueAt(i);
                // Entries holding a null uri are logged and skipped rather than compared.
                if (uriOpId == null) {
                    SLog.i(tag, "opIdFromUri hit 57899, opIdToUri = " + opIdToUri + ", uri = " + uri + ", i = " + i);
                    continue;
                }

                if (uri == uriOpId) {
                    opId = opIdToUri.keyAt(i);
                    break;
                }
            }

            SLog.i(tag, "opIdFromUri before rm, opIdToUri = " + opIdToUri + ", uri = " + uri + ", opId = " + opId);
            if (opId > 0) {
                opIdToUri.remove(opId);
            }
            SLog.i(tag, "opIdFromUri after rm, opIdToUri = " + opIdToUri + ", uri = " + uri + ", opId = " + opId);
            return opId;
        }
    }

    //region 操作队列执行
    protected static boolean shouldRunInWork(Operation op) {
        // A null operation counts as not needing a worker thread.
        if (op != null) {
            return op.shouldRunInWorkThread();
        }

        return false;
    }
    //endregion

    //region 扫尾处理
    protected void finalize() throws Throwable {
        super.finalize();
        // Finalization flushes the cleanup steps, which include revoking the channel watcher.
        teardown();
    }

    private void teardown() {
        closures.flush(null);
    }
    //endregion

    // ----------------------------Dispatch-----------------------------------
    private final int mThreadsSize = 5;
    private final int mCapacity = 32;

    private ExecutorService executor;

    public static class YlkDefaultThreadFactory implements ThreadFactory {

        final String namePrefix;

        final AtomicInteger threadNumber = new AtomicInteger(1);

        public YlkDefaultThreadFactory(String namePrefix) {
            this.namePrefix = namePrefix;
        }

        public Thread newThread(Runnable r) {


            // Threads are named prefix-thread-N with N counting from 1 per factory, for example
            // "Ylk-thread-1".
            final String name = namePrefix + "-thread-" + threadNumber.getAndIncrement();

            SLog.i("YlkDefaultThreadFactory", "newThread-> "+name);

            final Thread t = new Thread(r, name);

            // New threads copy daemon status and priority from the creating thread, so both are
            // reset to non-daemon and normal priority here.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }

    }

    // Replaces the pool used by later launches; passing null makes getExecutor build the default
    // pool again on the next call.
    public synchronized void setExtraExecutor(ExecutorService extraExecutor) {
        SLog.i(tag, "setExtraExecutor() called with: extraExecutor = [" + extraExecutor + "]");
        executor = extraExecutor;
    }

    // Synchronized with the setter, so concurrent first launches create only one default pool.
    public synchronized ExecutorService getExecutor() {
        if (executor == null) {
            ThreadPoolExecutor extraExecutor =
                    new ThreadPoolExecutor(
                            mThreadsSize,  /* 核心线程数 */
                            mThreadsSize,  /* 最大线程数 */
                            30, TimeUnit.SECONDS, /* 空闲线程30s的存活时间 */
                            new ArrayBlockingQueue<Runnable>(mCapacity),  /* 有限队列 */
                            new YlkDefaultThreadFactory("Ylk"),  /* 设置Thread名字 */
                            new ThreadPoolExecutor.DiscardOldestPolicy() /* 弃旧策略丢弃最久的任务 */
                    );
            // Core threads may time out, so an idle pool releases all 5 threads after 30 seconds.
            extraExecutor.allowCoreThreadTimeOut(true); /*允许核心线程超时*/
            executor = extraExecutor;
        }

        return executor;
    }
}
