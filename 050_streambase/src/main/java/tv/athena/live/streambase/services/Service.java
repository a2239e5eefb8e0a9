/*
 * Sends request operations to a remote service through the protocol layer's service channel,
 * matches each response back to its request, and fans server pushes out to registered broadcast
 * listeners. A launch takes a new operation id and runs a task on the executor. The task waits for
 * the channel to be ready, stores the operation, sends the packed request and starts a timeout
 * timer on the main looper. Whichever comes first, the response or the timer, pops the operation
 * from the pending table, so the other finds nothing and does nothing. Channel readiness is shared
 * through a static semaphore and state value that the protocol watcher updates.
 */
package tv.athena.live.streambase.services;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.yyproto.base.IWatcher;
import com.yyproto.base.ProtoEvent;
import com.yyproto.outlet.IProtoMgr;
import com.yyproto.outlet.SvcEvent;
import com.yyproto.outlet.SvcRequest;
import com.yyproto.utils.FP;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.services.core.Mob;
import tv.athena.live.streambase.services.core.Pack;
import tv.athena.live.streambase.services.core.Unpack;
import tv.athena.live.streambase.services.core.UnpackException;
import tv.athena.live.streambase.services.retrystrategies.RetryFixedCounts;
import tv.athena.live.streambase.services.retrystrategies.RetryNone;
import tv.athena.live.streambase.services.retrystrategies.RetryStrategy;
import tv.athena.live.streambase.threading.Dispatcher;
import tv.athena.live.streambase.threading.RunInMain;
import tv.athena.live.streambase.utils.Cleanup;
import tv.athena.live.streambase.utils.SafeTypeParser;
import tv.athena.live.streambase.utils.Triple;

public class Service {

    private static final String TAG = "sv==Service";
    /**
     * Timeout timers are posted here, so every retry or timeout decision runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Collects teardown actions, such as revoking the protocol watcher, and runs them in teardown.
     */
    private final Cleanup closures = new Cleanup(getClass().getSimpleName());

    private ExecutorService executor;

    /**
     * Replaces the pool that launches are submitted to; it is synchronized with getExecutor, so
     * later launches see the new executor.
     */
    public synchronized void setExtraExecutor(ExecutorService extraExecutor) {
        YLKLog.i(TAG, "setExtraExecutor() called with: extraExecutor = [" + extraExecutor + "]");
        this.executor = extraExecutor;
    }

    /**
     * Created lazily on first use: five fixed threads and a 16-slot queue. When all threads are
     * busy and the queue is full, the oldest queued launch task is dropped instead of submit
     * throwing.
     */
    synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(
                    mThreadsSize,       // core thread number
                    mThreadsSize,       // max thread number
                    0L,         // keep alive time
                    TimeUnit.SECONDS, // time unit
                    new ArrayBlockingQueue<Runnable>(mCapacity), // runnable queue
                    new YlkDefaultThreadFactory("Ylk"),
                    new ThreadPoolExecutor.DiscardOldestPolicy()  // discard policy
            );
        }
        return executor;
    }

    public static Service instance() {
        return Holder.instance;
    }

    /**
     * The nested holder is initialized on the first call to instance(), so the constructor
     * registers the watcher only then.
     */
    private static class Holder {
        private static final Service instance = new Service();
    }

    static class YlkDefaultThreadFactory implements ThreadFactory {
        final AtomicInteger threadNumber = new AtomicInteger(1);
        final String namePrefix;

        YlkDefaultThreadFactory(String namePrefix) {
            this.namePrefix = namePrefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Threads are numbered from 1 per factory, giving names such as Ylk-thread-1, then
            // Ylk-thread-2.
            Thread t = new Thread(r, namePrefix + "-thread-" + threadNumber.getAndIncrement());
            if (t.isDaemon()) t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY) t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }

    /**
     * Response callbacks go through this dispatcher unless shouldRunInWork picks the calling
     * thread; the default posts to the main thread.
     */
    public Service setDispatcher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        return this;
    }

    /**
     * Read when a launch builds its default retry strategy, so it only affects launches made after
     * this call.
     */
    public Service setTimeoutInterval(int timeoutInterval) {
        this.timeoutInterval = timeoutInterval;
        return this;
    }

    interface Job {
        int serviceType();

        int serviceNumber();

        int jobNumber();
    }

    public interface Operation extends Job {
        enum PackType {Normal, Jsonp}

        Channel channel();

        Operation.PackType type();

        long packRequest(Pack pack);

        void processResponse(int minorType, Unpack unpack);
    }

    public static class JsonUnpack extends Unpack {
        public JsonUnpack(byte[] buffer) {
            super(buffer, 0, buffer.length);
        }

        /**
         * Reads every remaining byte as one UTF-8 string, so a single call consumes the rest of
         * the buffer.
         */
        @Override
        public String popString() {
            try {
                byte[] body = new byte[this.buffer.remaining()];
                this.buffer.get(body);
                return new String(body, "utf-8");
            } catch (UnsupportedEncodingException e) {
                throw new UnpackException();
            }
        }
    }

    public interface UriOperation extends Operation {
        int uriOpId();
    }

    public interface Broadcast extends Job {
        void process(Unpack unpack);
    }

    /**
     * RequestTimeout comes from exhausted retries, ResponseError from an exception in response
     * handling, SvcUnReady from the readiness wait failing, and RequestError from an exception
     * while storing or sending.
     */
    public enum LaunchFailure {
        RequestTimeout,
        ResponseError,
        SvcUnReady,
        RequestError,
    }

    /**
     * All hooks are empty by default; launchTime is called with the new id while the operation is
     * stored, before the request is sent.
     */
    public abstract static class LaunchCompletion {
        public void launchTime(int opID) {
        }

        public void onLaunchSuccess(int opID, int minorType, Unpack up) {
        }

        public void onLaunchFailed(LaunchFailure failure, String message) {
        }
    }

    public void launch(Operation op) {
        launch(op, null);
    }

    public void launch(Operation op, LaunchCompletion completion) {
        // Passing a null completion is allowed; the task substitutes the empty entryCompletion.
        launch(op, completion, new RetryFixedCounts(3, timeoutInterval));
    }

    public void launch(Operation op, LaunchCompletion completion, RetryStrategy retry) {
        // Every call, retries included, takes a fresh id, so a late response to an earlier attempt
        // finds no pending entry.
        int opID = nextOpId();
        Runnable runnable = generateOperationTask(opID, op, completion, retry);
        getExecutor().submit(runnable);
    }

    public void launch(UriOperation op) {
        launch(op, null, new RetryFixedCounts(3, timeoutInterval));
    }

    public void launch(UriOperation op, LaunchCompletion completion, RetryStrategy retr) {
        final int opID = nextOpId();
        // The uri is recorded before the task is submitted, so a response that arrives for this id
        // can be traced back to it.
        synchronized (opIdToUri) {
            opIdToUri.put(opID, op.uriOpId());
        }
        Runnable runnable = generateOperationTask(opID, op, completion, retr);
        getExecutor().submit(runnable);
    }

    private Runnable generateOperationTask(int opID, Operation op, LaunchCompletion completion, RetryStrategy retry) {
        return new Runnable() {
            @Override
            public void run() {
                final Operation opTask = op;
                final LaunchCompletion wrappedCompletion = completion != null ? completion : entryCompletion;
                final RetryStrategy wrappedRetry = retry != null ? retry : new RetryNone(timeoutInterval);

                try {
                    YLKLog.i(TAG, "Service launch op: type=%s, max=%d, min=%d, channel:%s", opTask.type(), opTask.serviceNumber(), opTask.jobNumber(), opTask.channel());
                    // A task waits at most three times for 2000 ms each, about 6 seconds. Taking a
                    // permit consumes it, and a Ready event releases only one. Other waiters can
                    // still go ahead through the isReady recheck.
                    if (!isReady()) {
                        // wait up to three times for the service channel to become ready
                        AtomicInteger executeCount = new AtomicInteger(0);
                        boolean acquire = false;
                        while (executeCount.getAndIncrement() < 3 && !acquire) {
                            acquire = serviceState.tryAcquire(2000L, TimeUnit.MILLISECONDS);
                        }
                        if (!acquire && !Service.isReady()) {
                            throw new Exception("Launch service State permission false!! type=" + opTask.type() + ",max=" + opTask.serviceNumber() + ",min=" + opTask.jobNumber());
                        }
                    }
                } catch (Throwable e) {
                    YLKLog.e(TAG, "Service launch error1:", e);
                    // Also clears any uri mapping left by the UriOperation launch.
                    popOperation(opID);
                    wrappedCompletion.onLaunchFailed(LaunchFailure.SvcUnReady, "SvcUnReady Exception, Request be cancel");
                    return;
                }

                try {
                    YLKLog.d(TAG, "Service launch: step1 op: type=%s, max=%d, min=%d, channel:%s", opTask.type(), opTask.serviceNumber(), opTask.jobNumber(), opTask.channel());
                    // Stored before the timer starts, so the timer always has an entry to pop
                    // unless a response popped it first.
                    pushOperation(opID, opTask, wrappedRetry, wrappedCompletion);
                    YLKLog.d(TAG, "Service launch: step2 op: type=%s, max=%d, min=%d, channel:%s", opTask.type(), opTask.serviceNumber(), opTask.jobNumber(), opTask.channel());

                    handleRetry(opID, opTask, wrappedCompletion, wrappedRetry);
                    YLKLog.d(TAG, "Service launch: step3 op: type=%s, max=%d, min=%d, channel:%s", opTask.type(), opTask.serviceNumber(), opTask.jobNumber(), opTask.channel());

                } catch (Throwable e) { // catch all exception
                    YLKLog.e(TAG, "Service launch error2:", e);
                    popOperation(opID);
                    wrappedCompletion.onLaunchFailed(LaunchFailure.RequestError, "Request Exception, Request be cancel");
                }
            }
        };
    }

    /**
     * Listeners are keyed by type, number and job, for example "1|2|3". Registering the same
     * listener twice adds it twice.
     */
    public void register(Broadcast broadcast) {
        synchronized (broadcasts) {

            String key = broadcastID(broadcast);

            YLKLog.i(TAG, "register broadcastID:" + key + "," + broadcasts.get(key));
            List<Broadcast> value = broadcasts.get(key);
            if (value == null) {
                value = new ArrayList<>();
                broadcasts.put(key, value);
            }
            value.add(broadcast);
        }
    }

    public void unregister(Broadcast broadcast) {
        synchronized (broadcasts) {
            String id = broadcastID(broadcast);
            // Only one occurrence is removed; the key is dropped once its list is empty.
            List<Broadcast> slots = broadcasts.get(broadcastID(broadcast));
            if (slots != null) {
                slots.remove(broadcast);
            }
            if (FP.empty(slots)) {
                broadcasts.remove(id);
            }
        }
    }

    /**
     * Default dispatcher: hands each response runnable to the main thread.
     */
    private Dispatcher dispatcher = new Dispatcher() {
        @Override
        public void dispatch(Runnable runnable) {
            RunInMain.dispatch(runnable);
        }
    };

    private int timeoutInterval = 5000;

    private Service() {
        setupWatcher();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Runs the pushed closures, which revoke the protocol watcher.
        teardown();
    }

    private void teardown() {
        closures.flush(null);
    }

    private void handleRetry(final int opID, final Operation op, final LaunchCompletion launchCompletion, final RetryStrategy retryStrategy) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Pops the entry; a null result means a response or an earlier failure already
                // completed this id, and the timer does nothing. The timer itself is never
                // cancelled.
                OperationTriple triple = popOperation(opID);
                if (triple != null) {
                    RetryStrategy strategy = triple.b;
                    // The same strategy object is passed into the relaunch, so the remaining retry
                    // count is shared across attempts, each under a new id.
                    if (strategy.consumeOnce()) {
                        YLKLog.i(TAG, "Service Timeout! Operation will retry: " + op.getClass().getSimpleName() + ",max=" + op.serviceNumber() + ",min=" + op.jobNumber());
                        if (op instanceof UriOperation) {
                            launch((UriOperation) op, launchCompletion, retryStrategy);
                        } else {
                            launch(op, launchCompletion, retryStrategy);
                        }
                        LineProtocolTest.INSTANCE.onReqTimeout(opID);
                    } else {
                        YLKLog.e(TAG, "Service Timeout! Operation discard: " + op.getClass().getSimpleName() + ",max=" + op.serviceNumber() + ",min=" + op.jobNumber());
                        launchCompletion.onLaunchFailed(LaunchFailure.RequestTimeout, "Service Timeout: " + op.getClass().getSimpleName());
                        LineProtocolTest.INSTANCE.onReqTimeoutAndCallback(opID);
                    }
                }
            }
        };
        // The delay comes from the strategy; with the default strategies it is built from
        // timeoutInterval, 5000 ms unless changed.
        mainHandler.postDelayed(runnable, retryStrategy.intervalMillis());
    }

    /**
     * Both overloads must build the same "a|b|c" string, or pushes would not find the listeners
     * registered for them.
     */
    private String broadcastID(Broadcast bc) {
        return String.format(Locale.getDefault(), "%s|%s|%s", bc.serviceType(), bc.serviceNumber(), bc.jobNumber());
    }

    private String broadcastID(int svcAppID, int majorType, int minorType) {
        return String.format(Locale.getDefault(), "%s|%s|%s", svcAppID, majorType, minorType);
    }

    private void setupWatcher() {
        final IWatcher watcher = new IWatcher() {
            @Override
            public void onEvent(ProtoEvent evt) {
                processSvcState(evt);
                if (isServiceDataResponse(evt)) {
                    processSvcData((SvcEvent.ETSvcData) evt);
                }
            }

            private void processSvcState(ProtoEvent evt) {
                // Only module 4, event 4 is treated as a channel state change; the state value
                // indexes the name array for logging.
                if (evt.modType() == 4 && evt.eventType() == 4) {
                    SvcEvent.ETSvcChannelState event = (SvcEvent.ETSvcChannelState) evt;
                    int oldValue = channelState;
                    channelState = event.state;

                    String[] str = new String[]{"Init", "Connecting", "Ready", "Reconnecting", "Error", "Connected"};
                    YLKLog.i(TAG, "Service processSvcState changed: " + str[oldValue] + " -> " + str[channelState]);

                    // State 2 is what isReady checks. One permit is released for a waiting launch.
                    // Any other state drains the permits, so a leftover permit cannot admit
                    // launches while the channel is down.
                    if (channelState == 2) {
                        serviceState.release();
                        YLKLog.i(TAG, "Service processSvcState STATE_READY");
                    } else {
                        serviceState.drainPermits();
                    }
                }
            }

            private void processSvcData(final SvcEvent.ETSvcData svcData) {
                // Responses for the stream-record app carry a uri, not app data. They are matched
                // through opIdToUri and passed on with minorType -1.
                if (Env.STREAM_RECORD_APPID == svcData.mSvcType) {
                    // Uri model for uri operation
                    Mob.decodeResponseUri(svcData.mData, new Mob.ResponseUriHandler() {
                        @Override
                        public void onDecodeSuccess(int uri, byte[] body) {
                            int opID = opIdFromUri(uri);
                            if (opID > 0) {
                                handleJobResponse(opID, -1, body);
                            } else {
                                YLKLog.i(TAG, "[decodeResponseUri] onDecodeSuccess() opId invalid");
                            }
                        }

                        @Override
                        public void onDecodeFailed() {
                            YLKLog.i(TAG, "[decodeResponseUri] onDecodeFailed() called");
                        }
                    });
                } else {
                    // Normal mobile model
                    Mob.decodeResponse(svcData.mData, new Mob.ResponseHandler() {
                        @Override
                        public void onDecodeSuccess(int majorType, int minorType, String appData, byte[] body) {
                            YLKLog.i(TAG, "launch onDecodeSuccess() max:" + majorType + ",min:" + minorType);
                            // App data is present only on replies to requests sent with a
                            // "YLK<id>" tag; null app data marks a server push, which is routed to
                            // broadcast listeners.
                            if (appData != null) {
                                if (canHandleResponse(appData)) {
                                    handleJobResponse(opIdFromAppData(appData), minorType, body);
                                }
                            } else {
                                handleBroadcast(svcData.mSvcType, majorType, minorType, body);
                            }
                        }

                        @Override
                        public void onDecodeFailed() {
                            YLKLog.i(TAG, "onDecodeFailed() called");
                        }
                    });
                }
            }

            private boolean isServiceDataResponse(ProtoEvent evt) {
                return evt.modType() == 4 && evt.eventType() == 1;
            }

            private boolean canHandleResponse(String eigenvalue) {
                return eigenvalue.startsWith("YLK");
            }
        };

        YLKLog.i(TAG, "Service setupWatcher");
        IProtoMgr.instance().getSvc().watch(watcher);
        // Revoked later through teardown, so the watcher does not outlive this instance's cleanup.
        closures.push("revoke watcher", new Runnable() {
            @Override
            public void run() {
                IProtoMgr.instance().getSvc().revoke(watcher);
            }
        });
    }

    private void handleBroadcast(int svcAppID, int majorType, int minorType, byte[] body) {
        List<Broadcast> bcList;
        synchronized (broadcasts) {
            List<Broadcast> found = broadcasts.get(broadcastID(svcAppID, majorType, minorType));
            // The list is copied under the lock so listeners run without holding it and may
            // register or unregister during dispatch.
            bcList = found == null ? null : new ArrayList<>(found);
        }
        if (bcList == null) {
            return;
        }

        for (final Broadcast bc : bcList) {
            // Each listener gets its own Unpack over the same bytes, so read positions are not
            // shared between listeners.
            bc.process(new Unpack(body));
        }
    }

    private void handleJobResponse(int opID, int minorType, byte[] body) {
        // Popping first settles the race with the timeout timer: a duplicate or late response gets
        // null and is only logged.
        OperationTriple triple = popOperation(opID);
        LineProtocolTest.INSTANCE.onReceiveRsp(opID);

        if (triple == null) {
            YLKLog.e(TAG, "handleJobResponse() triple is nil: minorType=" + minorType);
            return;
        }

        final Operation op = triple.a;
        final LaunchCompletion completion = triple.c;

        final Unpack up;
        // Jsonp operations get a reader whose popString returns the rest of the body as one UTF-8
        // string.
        if (Operation.PackType.Jsonp.equals(op.type())) {
            up = new JsonUnpack(body);
        } else {
            up = new Unpack(body);
        }

        Runnable responseRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    op.processResponse(minorType, up);
                    // If processResponse or onLaunchSuccess throws, the caller gets ResponseError.
                    // The operation is already popped, so it is not retried.
                    completion.onLaunchSuccess(opID, minorType, up);
                } catch (Throwable e) {
                    YLKLog.e(TAG, "Service processResponse exception: " + e);
                    completion.onLaunchFailed(LaunchFailure.ResponseError, "处理Service请求时发生了异常");
                }
            }
        };

        // Operations with service number 9701 and job 3 run their response handling on the thread
        // delivering the event instead of through the dispatcher.
        if (shouldRunInWork(op)) {
            YLKLog.i(TAG, "Service shouldRunInWork max:" + op.serviceNumber() + ",min:" + op.jobNumber());
            responseRunnable.run();
        } else {
            dispatcher.dispatch(responseRunnable);
        }
    }

    private static boolean shouldRunInWork(Operation op) {
        return op != null && op.serviceNumber() == 9701 && op.jobNumber() == 3;
    }

    private void pushOperation(int opID, Operation op, RetryStrategy strategy, LaunchCompletion launchCompletion) {
        // Stored before sending, so a response that arrives quickly still finds its entry.
        synchronized (operations) {
            operations.put(opID, new OperationTriple(op, strategy, launchCompletion));
            launchCompletion.launchTime(opID);
        }

        Channel ch = op.channel();
        // A missing channel sends channel ids of 0.
        long topCID = ch == null ? 0 : SafeTypeParser.parseLong(ch.topStr);
        long subCID = ch == null ? 0 : SafeTypeParser.parseLong(ch.subStr);

        YLKLog.i(TAG, "pushOperation: op: type=%s, max=%d, min=%d, channel:%s",op.type(), op.serviceNumber(), op.jobNumber(),op.channel());
        Pack pack = new Pack();
        long seqid = 0;
        // The sequence id returned by the operation is only used for logging and reporting, not
        // for matching responses.
        seqid = op.packRequest(pack);
        byte[] yypBuf;
        // Stream-record requests and operations with -1/-1 numbers are sent as the raw packed
        // body. The others are wrapped with service and job numbers, the sub channel and a
        // "YLK<id>" tag that the response echoes back.
        if (op.serviceType() == Env.STREAM_RECORD_APPID || (op.serviceNumber() == -1 && op.jobNumber() == -1)) {
            yypBuf = pack.toBytes();
        } else {
            String appData = appDataFromOpId(opID);
            yypBuf = Mob.encodeRequest(op.serviceNumber(), op.jobNumber(), subCID, appData, pack.toBytes());
        }


        SvcRequest.SvcDataReq svcDataReq = new SvcRequest.SvcDataReq(op.serviceType(), topCID, subCID, yypBuf);
        IProtoMgr.instance().getSvc().sendRequest(svcDataReq);
        LineProtocolTest.INSTANCE.sendReq(opID, seqid, op.serviceNumber(), op.jobNumber(), op.channel());
        YLKLog.i(TAG, "pushOperation: request has send op: seq = %d, type=%s, max=%d, min=%d, channel:%s",
                seqid, op.type(), op.serviceNumber(), op.jobNumber(), op.channel());
    }

    /**
     * Clears the uri mapping too. The entry is returned to the first caller only; a later call for
     * the same id gets null.
     */
    private OperationTriple popOperation(int opID) {
        synchronized (opIdToUri) {
            opIdToUri.remove(opID);
        }
        synchronized (operations) {

            if (operations.get(opID) != null) {
                OperationTriple operationTriple = operations.get(opID);
                operations.remove(opID);
                return operationTriple;
            }
            return null;
        }
    }

    /**
     * a is the operation, b its retry strategy, c its completion.
     */
    private static final class OperationTriple extends Triple<Operation, RetryStrategy, Service.LaunchCompletion> {
        OperationTriple(Operation a, RetryStrategy b, Service.LaunchCompletion c) {
            super(a, b, c);
        }
    }

    private static final class OperationTriples extends SparseArray<OperationTriple> {
    }

    /**
     * Pending operations keyed by id; every access holds this object's lock.
     */
    private final OperationTriples operations = new OperationTriples();
    private final Map<String, List<Broadcast>> broadcasts = new HashMap<>();


    /**
     * For example, id 4660 becomes "YLK4660"; opIdFromAppData reverses it by parsing everything
     * after the three-letter prefix.
     */
    private String appDataFromOpId(int opID) {
        return "YLK" + opID;
    }

    private int opIdFromAppData(String appData) {
        int index = "YLK".length();
        String numberString = appData.substring(index);
        // A suffix that is not a decimal integer makes parseInt throw NumberFormatException.
        return Integer.parseInt(numberString);
    }

    private int opIdFromUri(int uri) {
        // SparseArray has no usable value lookup, so search the values by hand
        int opId = -1;
        synchronized (opIdToUri) {
            final int size = opIdToUri.size();
            // Scans in ascending key order and takes the first id waiting on this uri, so when two
            // pending launches share a uri the lower id gets the response.
            for (int i = 0; i < size; i++) {
                if (uri == opIdToUri.valueAt(i)) {
                    opId = opIdToUri.keyAt(i);
                    break;
                }
            }
            // Returns -1 when nothing matches; a matched mapping is removed so it answers once.
            if (opId > 0) {
                // remove item after used
                opIdToUri.remove(opId);
            }
        }
        return opId;
    }

    /**
     * Ids start at the low 16 bits of the clock, 0 to 65535, and grow by one per launch.
     */
    private static AtomicInteger nextOpId = new AtomicInteger((int) (System.currentTimeMillis() & 0xFFFF));

    private static int nextOpId() {
        return nextOpId.getAndAdd(1);
    }

    /**
     * Static and starts with no permits: launch tasks block on it until a Ready event releases
     * one.
     */
    private static Semaphore serviceState = new Semaphore(0);
    private static volatile int channelState = 0;

    public static boolean isReady() {
        return channelState == 2;

    }

    /**
     * Used when a caller gives no completion, so the task can call callbacks without null checks.
     */
    private final LaunchCompletion entryCompletion = new LaunchCompletion() {
        // empty
    };

    /**
     * Maps a pending id to the uri its response will carry; it has its own lock, separate from
     * operations.
     */
    private final SparseArray<Integer> opIdToUri = new SparseArray<>();
    /**
     * Read by getExecutor only when the pool is first created.
     */
    private final int mThreadsSize = 5;
    private final int mCapacity = 16;
}
