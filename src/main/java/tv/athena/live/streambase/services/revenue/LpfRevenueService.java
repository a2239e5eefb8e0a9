/*
 * Connects sequence-numbered business requests and pushed messages to the signal protocol service.
 * launch records each op id against its SeqOperation's seq and submits a task to the executor, and
 * sendRequest packs the SeqOperation into a service data request. Incoming service data whose type
 * is listed in RevenueServiceParams is decoded by Mob. Responses are matched back to an op id
 * through opIdToSeq and handed to the stored completion, while broadcasts and unicasts are fanned
 * out to every registered SeqBroUnicast. Registering a handler subscribes its service type when
 * channelState is 2, and a channel-state event with state 2 subscribes again using one registered
 * handler's type.
 */
package tv.athena.live.streambase.services.revenue;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tv.athena.live.signalapi.IAthProtoMgr;
import tv.athena.live.signalapi.IProtoMgrProvider;
import tv.athena.live.signalapi.entity.AthProtoEvent;
import tv.athena.live.signalapi.entity.AthSvcEvent;
import tv.athena.live.signalapi.entity.AthSvcRequest;
import tv.athena.live.streambase.services.LineProtocolTest;
import tv.athena.live.streambase.services.base.BaseService;
import tv.athena.live.streambase.services.base.Broadcast;
import tv.athena.live.streambase.services.base.LaunchCompletion;
import tv.athena.live.streambase.services.base.LaunchFailure;
import tv.athena.live.streambase.services.base.Operation;
import tv.athena.live.streambase.services.core.Mob;
import tv.athena.live.streambase.services.core.Unpack;
import tv.athena.live.streambase.services.logutil.SLog;
import tv.athena.live.streambase.services.retrystrategies.RetryStrategy;

/**
 * @Descripiton：对接第三方业务服务, 通过序列号管理收发;
 * 如MidasTask, 直播礼物Service ；不支持请求内容的更改，只有通过继承SeqOperation的类型
 * 才能支持，才能响应Operation类型;
 * <p>
 * 第三方业务信息 在RevenueServiceParams处配置，之后会缓存在内部
 * <p>
 * 内部行为由四种交互组成：
 * [发包]用户 => SeqOperation:序列号 => 后台 => SeqBroUnicast;
 * [响应]后台 => SeqOperation: 序列号 => 用户
 * [广播]后台 => SeqBroUnicast;
 * [单播]后台 => SeqBroUnicast;
 * <p>
 * 收包解析与发包打包由业务自行实现，可以支持多种格式的包打包/解析
 * 针对非业务层的包，或者业务层不关心的包（内部处理掉），将在内部消化掉
 * </p>
 */
public class LpfRevenueService extends BaseService {

    private static final String logTag = "MidGift:LpfService";

    //第三方业务，基于送礼等业务，带序列号 ：[int -> String] opIdToSeq
    private final Map<Integer, String> opIdToSeq = new ConcurrentHashMap<>();

    //第三方业务，SeqBroUnicast集合
    private final Map<Integer, SeqBroUnicast> seqBroUnicastMap = new ConcurrentHashMap<>();

    /**
     * This holds the subscribe retry queued with IProtoMgrProvider while no proto manager exists.
     * Keeping it means at most one retry is queued, and unregisterSeqBroAndUnicast can withdraw
     * it.
     */
    private Runnable registerSeqBroAndUnicastRunnable = null;

    /**
     * Holder idiom: the JVM initializes Holder on the first call to instance(), so the singleton
     * is built lazily and exactly once without explicit locking.
     */
    static private class Holder {
        static private final LpfRevenueService instance = new LpfRevenueService();
    }

    public static LpfRevenueService instance() {
        return Holder.instance;
    }

    /**
     * Being private, this runs only through Holder, so the pool below is created once per process.
     */
    private LpfRevenueService() {
        super(logTag);
        SLog.i(tag, "new LpfRevenueService");

        //额外的线程池
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(2, 5, 30, TimeUnit.SECONDS, new ArrayBlockingQueue<>(64),
                new YlkDefaultThreadFactory("LpfR"), new ThreadPoolExecutor.DiscardOldestPolicy());
        // Idle core threads also exit after 30 seconds. With 2 core threads, 5 maximum threads and
        // a 64-slot queue, a submission made when the queue is full and 5 threads are busy
        // discards the oldest queued task instead of throwing.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        setExtraExecutor(threadPoolExecutor);
    }

    /**
     * 通过SeqOperation可以支持：发送请求，接收响应，收广播，收单播；
     * 对底层网络模块的抽象;
     */
    public void launch(SeqOperation op, LaunchCompletion completion) {
        // By default up to 3 retries are allowed, and the base service's timeoutInterval is used
        // as the retry interval.
        launch(op, completion, new RetryStrategy(3, timeoutInterval));
    }

    public void launch(SeqOperation op, LaunchCompletion completion, RetryStrategy strategy) {
        int opId = nextOpId();
        // The mapping is stored before the task is submitted, so a response arriving on another
        // thread can already be matched. If two pending operations share a seq, a response matches
        // whichever entry the iteration finds first.
        opIdToSeq.put(opId, op.seq());
        SLog.i(tag, "launch seq = " + op.seq() + " serviceType:" + op.serviceType());
        Runnable launchRunnable = generateOperationTask(opId, op, completion, strategy);
        getExecutor().submit(launchRunnable);
    }

    /**
     * 注册 注销SeqBroUnicast
     */
    @Override
    public void register(Broadcast broadcast) {
        // Broadcasts of any other type are only logged and never stored.
        if (broadcast instanceof SeqBroUnicast) {
            SeqBroUnicast seqBroUnicast = (SeqBroUnicast) broadcast;
            SLog.i(tag, "register seqBroUnicast appId:" + seqBroUnicast.getAppId());
            // The map is keyed by appId, so registering a second handler with the same appId
            // replaces the first.
            synchronized (seqBroUnicastMap) {
                seqBroUnicastMap.put(seqBroUnicast.getAppId(), seqBroUnicast);
            }
            // A subscribe for this handler's service type is sent right away only when
            // channelState is 2, even if that type is already subscribed. Otherwise subscription
            // waits for handleSeqSubscribe to receive a channel event with state 2.
            if (channelState == 2) {
                registerSeqBroAndUnicast(broadcast.serviceType());
            } else {
                SLog.d(tag, "register but channelState not ready -> return");
            }
        } else {
            SLog.e(tag, "register error");
        }
    }

    /**
     * 注册 注销SeqBroUnicast
     */
    @Override
    public void unregister(Broadcast broadcast) {
        if (broadcast instanceof SeqBroUnicast) {
            SeqBroUnicast seqBroUnicast = (SeqBroUnicast) broadcast;
            SLog.i(tag, "unregister seqBroUnicast appId:" + seqBroUnicast.getAppId());

            boolean seqBroUnicastMapEmpty = false;
            // Emptiness is read under the same lock as the removal, so a register on another
            // thread cannot land between the two steps.
            synchronized (seqBroUnicastMap) {
                seqBroUnicastMap.remove(seqBroUnicast.getAppId());
                seqBroUnicastMapEmpty = seqBroUnicastMap.isEmpty();
            }

            SLog.i(tag, "unregister seqBroUnicastMapEmpty:" + seqBroUnicastMapEmpty);
            // The service type is unsubscribed only once no handlers remain, so other handlers
            // keep it subscribed. Removing an appId that was never registered still unsubscribes
            // when the map is empty.
            if (seqBroUnicastMapEmpty && channelState == 2) {
                unregisterSeqBroAndUnicast(broadcast.serviceType());
            } else {
                SLog.i(tag, "unregister but channelState not ready");
            }
        } else {
            SLog.e(tag, "unregister error");
        }
    }

    /**
     * 协议管理回调 (同步调用)
     */
    @Override
    public void onServiceEvent(AthProtoEvent event) {
        // Only channel-state events lead to any action; all other events fall through
        // handleSeqSubscribe unchanged.
        handleSeqSubscribe(event);
    }

    @Override
    public void processSvcData(AthSvcEvent.ETSvcData svcData) {
        // Only service types listed in RevenueServiceParams are decoded. With the initial empty
        // list, every svcData is ignored.
        if (RevenueServiceParams.getSeqHandleSvcType().contains(svcData.mSvcType)) {
            decodeResponseSeq(svcData.mData);
        }
    }

    @Override
    protected void onServiceReady() {
        SLog.i(tag, "onServiceReady");
        // Handlers are notified while the map lock is held, so a register or unregister on another
        // thread waits until every onServiceReady has returned.
        synchronized (seqBroUnicastMap) {
            if (seqBroUnicastMap.size() == 0) {
                SLog.i(tag, "onServiceReady seqBroUnicastMap null");
                return;
            }
            SLog.i(tag, "start notify onServiceReady");
            for (SeqBroUnicast seqBroUnicast : seqBroUnicastMap.values()) {
                seqBroUnicast.onServiceReady();
            }
        }
    }

    @Override
    public void sendRequest(int opId, Operation op) {
        // Operations that are not SeqOperation are silently skipped.
        if (op instanceof SeqOperation) {
            IAthProtoMgr protoMgr = IProtoMgrProvider.INSTANCE.getIProtoMgr();
            // With no proto manager the packet is not sent, but the log line and the
            // LineProtocolTest report below still run.
            if (protoMgr != null) {
                // Only the service type, the packed body and a freshly generated trace id carry
                // data; the other fields are zeros and empty byte arrays.
                AthSvcRequest.SvcDataReq req = new AthSvcRequest.SvcDataReq(op.serviceType(),
                        0, 0, ((SeqOperation) op).pack(), "".getBytes(), 0L, "".getBytes(), op.generatTraceId().getBytes());
                protoMgr.getSvc().sendRequest(req);
            }
            SLog.i(tag, "sig1== pushOperation: request has send op: seq = " + ((SeqOperation) op).seq() + " serviceType:" + op.serviceType() + " protoMgr:" + protoMgr + " traceid:" + op.getLastTraceId());
            LineProtocolTest.INSTANCE.sendReq(opId,0,op.serviceNumber(),op.jobNumber(),op.channel());
        }
    }

    private void decodeResponseSeq(byte[] data) {
        // Mob reports its decode result through these callbacks: a seq-bearing response, a
        // unicast, a broadcast, or a failure.
        Mob.decodeResponseSeq(data, new Mob.ResponseSeqHandler() {
            @Override
            public void onDecodeResponseSuccess(int cmd, String seq, byte[] body) {
                // opIdFromSeq also removes the mapping, so a repeated response for the same seq
                // gets -1 and is dropped.
                int opId = opIdFromSeq(seq);
                SLog.i(tag, "onDecodeResponseSuccess() cmd:" + cmd + ",seq:" + seq);
                if (opId > 0) {
                    // -1 is passed as minorType, which handleJobResponse uses only in its
                    // missing-operation log.
                    handleJobResponse(opId, -1, body);
                } else {
                    SLog.i(tag, "[decodeResponseSeq] onDecodeResponseSuccess() opId invalid");
                }
            }

            @Override
            public void onProtocolUnicastSuccess(byte[] body, long appId) {
                SLog.i(tag, "onProtocolUnicastSuccess() uri:" + appId);
                if (body != null) {
                    handleUnicastSuccess(body, appId);
                } else {
                    SLog.e(tag, "onProtocolUnicastSuccess() error unpack null");
                }
            }

            @Override
            public void onProtocolBroSuccess(byte[] body, long appId) {
                SLog.i(tag, "onProtocolBroSuccess() uri:" + appId);
                if (body != null) {
                    handleBroSuccess(body, appId);
                } else {
                    SLog.e(tag, "onProtocolBroSuccess() error unpack null");
                }
            }

            @Override
            public void onDecodeFailed() {
                SLog.i(tag, "[decodeResponseSeq] onDecodeFailed() called");
            }
        });
    }

    /**
     * 解析包,处理BroCast
     */
    private void handleBroSuccess(byte[] body, long appId) {
        // Every registered handler receives every broadcast; the appId is passed along for the
        // handler to inspect, not used to pick a handler.
        synchronized (seqBroUnicastMap) {
            if (seqBroUnicastMap.size() == 0) {
                SLog.i(tag, "handleBroSuccess seqBroUnicastMap empty");
                return;
            }
            SLog.i(tag, "start process Bro");
            for (SeqBroUnicast seqBroUnicast : seqBroUnicastMap.values()) {
                handleBroSuccess(seqBroUnicast, body, appId);
            }
        }
    }

    private void handleBroSuccess(SeqBroUnicast seqBroUnicast, byte[] body, long appId) {
        try {
            // Each handler unpacks its own copy of the body, so reads in one handler start from
            // the same bytes as in the next.
            byte[] tmpBody = new byte[body.length];
            System.arraycopy(body, 0, tmpBody, 0, body.length);
            Unpack unpack = new Unpack(tmpBody);
            // Two uint32 fields and one uint16 field are read and discarded, so processBro starts
            // reading just past them.
            unpack.popUint32().longValue();
            unpack.popUint32().longValue();
            unpack.popUint16().intValue();

            seqBroUnicast.processBro(unpack, appId);

            SLog.i(tag, "processBro appId:" + seqBroUnicast.getAppId());
        } catch (Exception e) {
            SLog.e(tag, "processBro error appId:" + seqBroUnicast.getAppId() + " msg:" + e.getLocalizedMessage());
        }
    }

    /**
     * 解析Unicast
     */
    private void handleUnicastSuccess(byte[] body, long appId) {
        // This follows the same fan-out as handleBroSuccess: every handler gets every unicast, all
        // while the map lock is held.
        synchronized (seqBroUnicastMap) {
            if (seqBroUnicastMap.size() == 0) {
                SLog.i(tag, "handleUnicastSuccess seqBroUnicastMap null");
                return;
            }
            SLog.i(tag, "start process Unicast");
            for (SeqBroUnicast seqBroUnicast : seqBroUnicastMap.values()) {
                handleUnicastSuccess(seqBroUnicast, body, appId);
            }
        }
    }

    private void handleUnicastSuccess(SeqBroUnicast seqBroUnicast, byte[] body, long appId) {
        try {
            // As with broadcasts, each handler gets a private copy, and the same two uint32 fields
            // and one uint16 field are skipped before processUnicast.
            byte[] tmpBody = new byte[body.length];
            System.arraycopy(body, 0, tmpBody, 0, body.length);
            Unpack unpack = new Unpack(tmpBody);
            unpack.popUint32().longValue();
            unpack.popUint32().longValue();
            unpack.popUint16().intValue();

            seqBroUnicast.processUnicast(unpack, appId);

            SLog.i(tag, "processUnicast appId:" + seqBroUnicast.getAppId());
        } catch (Exception e) {
            SLog.e(tag, "processUnicast error appId:" + seqBroUnicast.getAppId() + " msg:" + e.getLocalizedMessage());
        }
    }

    /**
     * 辅助业务类/函数
     */
    private void handleJobResponse(final int opId, int minorType, final byte[] body) {
        // LineProtocolTest is told of the response even when no pending operation is found for
        // opId and the response is dropped.
        OperationTriple operationTriple = popOperation(opId);
        LineProtocolTest.INSTANCE.onReceiveRsp(opId);
        if (operationTriple == null) {
            SLog.e(tag, "handleJobResponse() triple is nil: minorType=" + minorType);
            return;
        }
        final Operation op = operationTriple.a;
        final LaunchCompletion completion = operationTriple.c;
        // Only a SeqOperation's completion receives the body. Any Throwable from onLaunchSuccess
        // is turned into a ResponseError failure on that same completion.
        Runnable handleSvcResponseTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (op instanceof SeqOperation) {
                        completion.onLaunchSuccess(((SeqOperation) op).seq(), body);
                    }
                } catch (Throwable e) {
                    SLog.e(tag, "Service processResponse exception: " + e);
                    completion.onLaunchFailed(LaunchFailure.ResponseError, "处理Service请求时发生了异常");
                }
            }
        };
        // When shouldRunInWork is true, the completion runs on the current decoding thread;
        // otherwise it is handed to dispatcher.
        if (shouldRunInWork(op)) {
            SLog.i(tag, "Service shouldRunInWork max:" + op.serviceNumber() + ",min:" + op.jobNumber());
            handleSvcResponseTask.run();
        } else {
            dispatcher.dispatch(handleSvcResponseTask);
        }
    }

    /**
     * 如果超时，需要清除回调队列中的Id;否则已处理的回包会触发后续业务过程
     */
    private int opIdFromSeq(String seq) {
        // This does a linear scan over the pending entries. It returns -1 for a null or empty seq
        // or when nothing matches, and removes the mapping on a match. For example, with {7:"a",
        // 9:"b"} and seq "b" it returns 9 and leaves {7:"a"}.
        int opId = -1;
        if (TextUtils.isEmpty(seq)) {
            return opId;
        }
        Iterator<Map.Entry<Integer, String>> iterator = opIdToSeq.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, String> entry = iterator.next();
            if (seq.equals(entry.getValue())) {
                opId = entry.getKey();
                break;
            }
        }
        //找到后清除该映射
        if (opId > 0) {
            opIdToSeq.remove(opId);
        }
        return opId;
    }

    @Override
    protected void onOpTimeout(int opId, Operation op) {
        if (op instanceof SeqOperation) {
            // The returned op id is discarded; the call is made only to remove the mapping.
            opIdFromSeq(((SeqOperation) op).seq());
        }
    }

    /**
     * 订阅
     */
    private void handleSeqSubscribe(AthProtoEvent evt) {
        // Only event type 4 is handled. It is cast to ETSvcChannelState, and only its state 2
        // triggers a subscribe.
        if (evt.eventType() == 4) {
            SLog.i(tag, "try handleSubscribe");
            AthSvcEvent.ETSvcChannelState event = (AthSvcEvent.ETSvcChannelState) evt;
            if (event.state == 2) {
                //取第一个注册的Broadcast
                SeqBroUnicast firstSeqBroUnicast = null;
                synchronized (seqBroUnicastMap) {
                    if (seqBroUnicastMap.size() > 0) {
                        // The handler taken is whichever one the ConcurrentHashMap iteration
                        // yields first, and only its service type is subscribed.
                        firstSeqBroUnicast = (SeqBroUnicast) seqBroUnicastMap.values().toArray()[0];
                    }
                }
                if (firstSeqBroUnicast != null) {
                    SLog.i(tag, "handleSeqSubscribe and do register");
                    registerSeqBroAndUnicast(firstSeqBroUnicast.serviceType());
                } else {
                    SLog.i(tag, "handleSeqSubscribe but seqBroUnicastMap empty");
                }
            }
        }
    }

    /**
     * The subscribe request carries a single service type per call.
     */
    private void registerSeqBroAndUnicast(final int serviceType) {
        try {
            IAthProtoMgr protoMgr = IProtoMgrProvider.INSTANCE.getIProtoMgr();
            SLog.i(tag, "sig1== registerSeqBroAndUnicast serviceType:" + serviceType + ",protoMgr:" + protoMgr);
            if (protoMgr != null) {
                AthSvcRequest.SvcSubscribeReq svcreq = new AthSvcRequest.SvcSubscribeReq(new int[]{serviceType});
                protoMgr.getSvc().sendRequest(svcreq);
            } else {
                //待ProtoMgr初始化完成之后，触发本事件;
                if (registerSeqBroAndUnicastRunnable == null) {
                    registerSeqBroAndUnicastRunnable = new Runnable() {
                        @Override
                        public void run() {
                            registerSeqBroAndUnicast(serviceType);
                        }
                    };
                    IProtoMgrProvider.INSTANCE.addReadyTask(registerSeqBroAndUnicastRunnable);
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so callers such as register and
            // handleSeqSubscribe never see them.
            SLog.e(tag, "Service Subscribe error: " + e.getLocalizedMessage());
        }
    }

    /**
     * 取消订阅
     */
    public void unregisterSeqBroAndUnicast(int serviceType) {
        try {
            IAthProtoMgr protoMgr = IProtoMgrProvider.INSTANCE.getIProtoMgr();
            SLog.i(tag, "sig1== unregisterSeqBroAndUnicast serviceType:" + serviceType + ",protoMgr:" + protoMgr);
            if (protoMgr != null) {
                AthSvcRequest.SvcCancelSubscribeReq svcreq = new AthSvcRequest.SvcCancelSubscribeReq(new int[]{serviceType});
                protoMgr.getSvc().sendRequest(svcreq);
            } else {
                // With no proto manager, the queued subscribe retry is withdrawn and the field is
                // cleared, so a later register can queue a fresh one.
                IProtoMgrProvider.INSTANCE.removeReadyTask(registerSeqBroAndUnicastRunnable);
                registerSeqBroAndUnicastRunnable = null;
            }
        } catch (Exception e) {
            SLog.e(tag, "Service unSubscribe Throwable:" + e.getLocalizedMessage());
        }
    }
}
