/*
 * Singleton service that sends Operation requests over the signal channel and routes the replies
 * back to them. sendRequest packs an operation, has Mob wrap it with an appData string built from
 * the tag and the opId, and hands it to the proto manager. processSvcData decodes incoming data
 * through either the URI path or the appData path. handleJobResponse then pops the pending
 * operation, lets it parse the reply and reports completion. Data without appData counts as a
 * broadcast and goes to the Broadcast listeners registered for its ID, and that listener map is
 * shared state guarded by locking on itself.
 */
package tv.athena.live.streambase.services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tv.athena.live.signalapi.IAthProtoMgr;
import tv.athena.live.signalapi.IProtoMgrProvider;
import tv.athena.live.signalapi.entity.AthProtoEvent;
import tv.athena.live.signalapi.entity.AthSvcEvent;
import tv.athena.live.signalapi.entity.AthSvcRequest;
import tv.athena.live.streambase.services.base.BaseService;
import tv.athena.live.streambase.services.base.Broadcast;
import tv.athena.live.streambase.services.base.LaunchCompletion;
import tv.athena.live.streambase.services.base.LaunchFailure;
import tv.athena.live.streambase.services.base.Operation;
import tv.athena.live.streambase.services.base.UriOperation;
import tv.athena.live.streambase.services.core.JsonUnpack;
import tv.athena.live.streambase.services.core.Mob;
import tv.athena.live.streambase.services.core.Pack;
import tv.athena.live.streambase.services.core.Unpack;
import tv.athena.live.streambase.services.logutil.SLog;
import tv.athena.live.streambase.services.utils.FP;
import tv.athena.live.streambase.services.utils.SafeTypeParser;

public class Service extends BaseService {

    /**
     * Set by initServiceBuilder. processSvcData reads this builder's URI-handler service types, so
     * a builder must be installed before any service data arrives.
     */
    private ServiceParamsBuilder mBuilder;

    public void initServiceBuilder(ServiceParamsBuilder serviceBuilder) {
        if (serviceBuilder == null) {
            SLog.e(tag, "initServiceBuilder but builder == null");
            return;
        }
        mBuilder = serviceBuilder;
        // Mob gets the same builder, so Service and Mob are configured from one object.
        Mob.setServiceParamsBuilder(serviceBuilder);
        SLog.i(tag, "initServiceBuilder " + serviceBuilder.toString());
    }

    /**
     * Listeners keyed by broadcastID. A list may hold the same listener more than once, and
     * register, unregister and handleBroadcast all lock on this map.
     */
    private final Map<String, List<Broadcast>> broadcasts = new HashMap<>();
    /**
     * Service types sent and received with the 64k flag. The same set drives both encodeRequest
     * and decodeResponse, so one type is treated the same way in both directions.
     */
    private final Set<Integer> serviceType64kSet = new HashSet<>();

    public void add64kSvcType(int svcType) {
        SLog.i(tag, "add64kSvcType:" + svcType);
        this.serviceType64kSet.add(svcType);
    }

    public void zLibCompress(boolean compressRequest) {
        SLog.i(tag, "zLibCompress: compressRequest:%b", compressRequest);
        Mob.zLibCompress(compressRequest);
    }

    public void add64kSvcTypeList(List<Integer> svcTypes) {

        StringBuilder infoStrBd = new StringBuilder();
        infoStrBd.append("list:{");
        // A null or empty list changes nothing and logs "list:{}". The list [3, 5] logs
        // "list:{3,5,}" and adds both types.
        if (svcTypes != null && !svcTypes.isEmpty()) {
            for (Integer svcType : svcTypes) {
                infoStrBd.append(svcType).append(",");
            }
            this.serviceType64kSet.addAll(svcTypes);
        }
        infoStrBd.append("}");
        SLog.i(tag, "add64kSvcTypeList:" + infoStrBd.toString());
    }

    @Override
    public void register(Broadcast broadcast) {
        synchronized (broadcasts) {
            String broadcastID = broadcastID(broadcast);
            SLog.i(tag, "register broadcastID:" + broadcastID + "," + broadcasts.get(broadcastID));
            List<Broadcast> broadcastList = broadcasts.get(broadcastID);
            // The first listener for an ID creates that ID's list.
            if (broadcastList == null) {
                broadcastList = new ArrayList<>();
                broadcasts.put(broadcastID, broadcastList);
            }
            broadcastList.add(broadcast);
        }
    }

    @Override
    public void unregister(Broadcast broadcast) {
        synchronized (broadcasts) {
            String broadcastID = broadcastID(broadcast);
            List<Broadcast> bcList = broadcasts.get(broadcastID(broadcast));
            if (bcList != null) {
                // Removes one occurrence of the listener, and the ID's entry is dropped once its
                // list is empty.
                bcList.remove(broadcast);
            }
            if (FP.empty(bcList)) {
                broadcasts.remove(broadcastID);
            }
        }
    }

    @Override
    protected void onServiceEvent(AthProtoEvent event) {

    }

    @Override
    protected void onOpTimeout(int seq, Operation operation) {
        // popOperation already dropped this opId's uri entry.
    }

    @Override
    protected void processSvcData(AthSvcEvent.ETSvcData svcData) {
        SLog.d(tag, "processSvcData svcType:" + svcData.mSvcType);
        // Service types listed in the builder use URI-framed replies, which are matched to
        // operations through opIdFromUri instead of appData. The job number is not known on this
        // path, so it is passed as -1.
        if (mBuilder.getUriHandlerSvcType().contains(svcData.mSvcType)) {
            Mob.decodeResponseUri(svcData.mData, new Mob.ResponseUriHandler() {

                @Override
                public void onDecodeSuccess(int uriOpId, byte[] svcBytes) {
                    int opId = opIdFromUri(uriOpId);
                    if (opId > 0) {
                        handleJobResponse(opId, -1, svcBytes);
                    } else {
                        SLog.i(tag, "[decodeResponseUri] onDecodeSuccess() opId invalid");
                    }
                }

                @Override
                public void onDecodeFailed() {
                    SLog.i(tag, "[decodeResponseUri] onDecodeFailed() called");
                }
            });
        } else {
            Mob.decodeResponse(svcData.mData, serviceType64kSet.contains(svcData.mSvcType),
                    svcData.mSvcType, new Mob.ResponseHandler() {

                        @Override
                        public void onDecodeSuccess(int serviceNumber, int jobNumber, String appData, byte[] svcBytes) {
                            SLog.i(tag, "launch onDecodeSuccess() max:" + serviceNumber + ",min:" + jobNumber + ",appData:" + appData);
                            // A non-null appData marks a reply to a request. Only appData that
                            // starts with this service's tag belongs here, and any other reply is
                            // ignored. A null appData means an unsolicited push, which is
                            // delivered by service type and the two numbers.
                            if (appData != null) {
                                if (canHandleResponse(appData)) {
                                    handleJobResponse(opIdFromAppData(appData), jobNumber, svcBytes);
                                }
                            } else {
                                handleBroadcast(svcData.mSvcType, serviceNumber, jobNumber, svcBytes);
                            }
                        }

                        @Override
                        public void onDecodeFailed() {
                            SLog.i(tag, "onDecodeFailed() called");
                        }
                    });
        }
    }

    private void handleJobResponse(int opId, int jobNumber, byte[] svcBytes) {
        // Popping removes the pending entry, so a reply is handled at most once. A null result
        // means no operation is pending under this opId.
        final OperationTriple triple = popOperation(opId);
        LineProtocolTest.INSTANCE.onReceiveRsp(opId);
        if (triple == null) {
            SLog.e(tag, "handleJobResponse() triple is nil: minorType=" + jobNumber);
            return;
        }
        final Operation op = triple.a;
        final LaunchCompletion completion = triple.c;
        // Jsonp operations read the bytes through a JsonUnpack, and every other operation through
        // a binary Unpack.
        final Unpack up = Operation.PackType.Jsonp.equals(op.type()) ? new JsonUnpack(svcBytes) : new Unpack(svcBytes);
        Runnable doneRunnable = new Runnable() {
            @Override
            public void run() {
                // Any throwable from parsing or from the success callback becomes one
                // ResponseError failure for the caller.
                try {
                    // 先由对应的Operation处理响应，再回调完成结果
                    op.processResponse(jobNumber, up);
                    completion.onLaunchSuccess(opId, jobNumber, up);
                } catch (Throwable e) {
                    SLog.e(tag, "Service processResponse exception: " + e);
                    completion.onLaunchFailed(LaunchFailure.ResponseError, "处理Service请求时发生了异常");
                }
            }
        };
        // Operations accepted by shouldRunInWork finish on the current decoding thread, and the
        // rest are posted to dispatcher.
        if (shouldRunInWork(op)) {
            SLog.i(tag, "Service shouldRunInWork max:" + op.serviceNumber() + ",min:" + op.jobNumber());
            doneRunnable.run();
        } else {
            dispatcher.dispatch(doneRunnable);
        }
    }

    private String appDataFromOpId(int opId) {
        return tag + opId;
    }

    /**
     * Inverse of appDataFromOpId. For opId 42 the appData is the tag followed by "42", and
     * dropping tag.length() characters parses back to 42. The remainder must be decimal digits, as
     * appDataFromOpId writes them.
     */
    private int opIdFromAppData(String appData) {
        return Integer.parseInt(appData.substring(tag.length()));
    }

    private void handleBroadcast(int serviceID, int serviceNumber, int jobNumber, byte[] responseBody) {
        List<Broadcast> bcList;
        synchronized (broadcasts) {
            // The list is copied under the lock, so listeners run unlocked and can register or
            // unregister during the loop without disturbing the iteration.
            List<Broadcast> found = broadcasts.get(broadcastID(serviceID, serviceNumber, jobNumber));
            bcList = found == null ? null : new ArrayList<>(found);
        }
        if (bcList == null) {
            SLog.w(tag, "handleBroadcast: ignore match, bcList is null, max=" + serviceNumber + ",min=" + jobNumber);
            return;
        }
        for (Broadcast bc : bcList) {
            // Each listener gets its own Unpack, so each one reads the body from the start.
            bc.process(new Unpack(responseBody));
        }
    }

    private boolean canHandleResponse(String eigenvalue) {
        return eigenvalue.startsWith(tag);
    }

    @Override
    protected void sendRequest(int opId, Operation op) {
        IChannel ch = op.channel();
        // With no channel, both channel IDs are 0.
        long topCID = ch == null ? 0 : SafeTypeParser.parseLong(ch.getTopSid());
        long subCID = ch == null ? 0 : SafeTypeParser.parseLong(ch.getSubSid());
        SLog.i(tag, "pushOperation: op: type= " + op.type().name() + " svc type =" + op.serviceType() + " max =" + op.serviceNumber() + " min = " + op.jobNumber() + " channel topSid = " + topCID + "channel subSid = " + subCID);
        Pack pack = new Pack();
        long seq = op.packRequest(pack);
        // packRequest returns either the sequence number used for logging and for
        // LineProtocolTest, or RES_PACK_ERROR. RES_PACK_ERROR aborts the send with an exception
        // before anything is sent.
        if (seq == ServiceResCode.RES_PACK_ERROR) {
            SLog.e(tag, "pushOperation: pack error");
            throw new IllegalStateException("pushOperation: pack error");
        }
        byte[] totalBytes;
        // URI operations, and operations whose serviceNumber and jobNumber are both -1, send the
        // packed body as is. Every other operation is wrapped by Mob with both numbers, the
        // subchannel and the 64k flag.
        if (!(op instanceof UriOperation) && (op.serviceNumber() != -1 || op.jobNumber() != -1)) {
            // appData携带opId，响应返回时据此找回对应的Operation
            totalBytes = Mob.encodeRequest(op.serviceNumber(), op.jobNumber(), subCID,
                    this.appDataFromOpId(opId), serviceType64kSet.contains(op.serviceType()),
                    op.serviceType(), pack.toBytes());
        } else {
            totalBytes = pack.toBytes();
        }
        IAthProtoMgr protoMgr = IProtoMgrProvider.INSTANCE.getIProtoMgr();

        // Without a proto manager the request is only logged, but LineProtocolTest still records
        // it below.
        if (protoMgr != null) {
            AthSvcRequest.SvcDataReq svcDataReq = new AthSvcRequest.SvcDataReq(
                    op.serviceType(), topCID, subCID, totalBytes, "".getBytes(), 0,
                    "".getBytes(), op.generatTraceId().getBytes());
            protoMgr.getSvc().sendRequest(svcDataReq);
        } else {
            SLog.e(tag, "sig1== pushOperation: request null iSvcInterface");
        }

        LineProtocolTest.INSTANCE.sendReq(opId, seq, op.serviceNumber(), op.jobNumber(), op.channel());
        SLog.i(tag, "sig1== pushOperation: request has send op: " + "seq = " + seq
                + " op: type= " + op.type().name()
                + " svc type =" + op.serviceType()
                + " max =" + op.serviceNumber()
                + " min = " + op.jobNumber()
                + " channel topSid = " + topCID
                + " channel subSid = " + subCID
                + " trace id = " + op.getLastTraceId()
                + " protoMgr = " + protoMgr);
    }

    /**
     * The holder class delays creating the shared instance until instance() is first called. The
     * public constructor still allows separate instances.
     */
    private static class Holder {
        private static final Service instance = new Service();
    }

    public static Service instance() {
        return Holder.instance;
    }

    public Service() {
        super("sv==" + Service.class.getSimpleName());
    }
}
