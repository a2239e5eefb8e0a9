/*
 * Sends protobuf-nano requests to backend services through Service.send and manages broadcast
 * group subscriptions. A ServiceReq gathers the server name, function name, message and a header
 * map that its constructor pre-fills from device data and LivePlatformSdk settings. send and
 * sendNoRetry wrap the caller's callback in a proxy that records a start time and a URI in
 * onStartSend, forwards the result, then reports elapsed time and a result code to
 * StatisticsUtils. The subscribe and unsubscribe helpers adapt the service's group callback to
 * IDataCallback, mapping success to code 0 and failure to the result code plus the exception
 * message.
 */
package tv.athena.live.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.yy.hiidostatis.api.HiidoSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.live.api.IDataCallback;
import tv.athena.live.api.ServiceSDKConfig;
import tv.athena.live.basesdk.liveroom.LivePlatformSdk;
import tv.athena.service.api.GroupType;
import tv.athena.service.api.IMessageCallback;
import tv.athena.service.api.IMessageCusRetryCallback;
import tv.athena.service.api.ISubscribeGroupTypeCallback;
import tv.athena.service.api.MessageResponse;
import tv.athena.service.api.Service;
import tv.athena.service.api.ServiceFailResult;
import tv.athena.util.DeviceUtils;

public class ServiceUtils {
    
    
    public static final String TAG = "ServiceUtils";
    
    
    public static class ServiceReq {
        /**
         * 请求内容
         */
        public String mContent = "";
        
        /**
         * Used both as the request target and as the last path segment of the statistics URI.
         */
        public String mFunctionName;
        
        public String mServerName;
        
        /**
         * The protobuf-nano message passed to Service.send as the request body.
         */
        public MessageNano mReqParam;
        
    
        /**
         * Passed to Service.send as the request's client headers; the constructor fills the fixed
         * keys, and a caller may add or overwrite entries before sending.
         */
        public Map<String, String> mClientHeaders = new HashMap<>();
        
        /**
         * Static, so one value is shared by every ServiceReq rather than held per request.
         */
        public static String mNetworkName = "";

        
        /**
         * True only when server name, function name and message are all non-null; mContent and the
         * headers are not checked.
         */
        public boolean checkParam() {
            return null != mServerName
                    && null != mFunctionName
                    && null != mReqParam;
        }

        /**
         * Reads the LivePlatformSdk singleton, so that SDK must already hold its application and a
         * non-null platform config before any request is built.
         */
        public ServiceReq() {
            Context context = LivePlatformSdk.getInstance().getApplication();
            mClientHeaders.put("lpf_country", DeviceUtils.getSystemCountry());
            mClientHeaders.put("lpf_language", DeviceUtils.getSystemLanguage());
            mClientHeaders.put("lpf_stype", "1");
            mClientHeaders.put("lpf_osVersion", DeviceUtils.getSystemVersion());
            mClientHeaders.put("lpf_machine", DeviceUtils.INSTANCE.getModel());
            mClientHeaders.put("lpf_hdid", HiidoSDK.instance().getHdid(context));
            mClientHeaders.put("lpf_compAppid", LivePlatformSdk.getInstance().getCompAppId());
            mClientHeaders.put("lpf_loginToken", getLoginToken());
            mClientHeaders.put("lpf_athLiveSdk_verion", "2.3.2111");
            mClientHeaders.put("lpf_blitzplayer_version", "10.12.145.aar");
            mClientHeaders.put("lpf_thunder_version", "3.4.23");
            mClientHeaders.put("lpf_business_version", getBusinessVersion());
        }

        /**
         * Yields an empty string when no ServiceSDKConfig is set; otherwise it returns whatever
         * that config holds.
         */
        private String getLoginToken() {
            String lpfLoginToken = "";
            ServiceSDKConfig serviceSDKConfig = LivePlatformSdk.getInstance().getLivePlatformConfig().getServiceSDKConfig();
            if (serviceSDKConfig != null) {
                lpfLoginToken = serviceSDKConfig.getLoginToken();
            }
            return lpfLoginToken;
        }
        /**
         * Same fallback as getLoginToken: an empty string when ServiceSDKConfig is absent.
         */
        private String getBusinessVersion() {
            String lpfBusinessVersion = "";
            ServiceSDKConfig serviceSDKConfig = LivePlatformSdk.getInstance().getLivePlatformConfig().getServiceSDKConfig();
            if (serviceSDKConfig != null) {
                lpfBusinessVersion = serviceSDKConfig.getBusinessVersion();
            }
            return lpfBusinessVersion;
        }

        /**
         * Leaves out mClientHeaders, so the send log lines never print the header values.
         */
        @Override
        public String toString() {
            return "ServiceReq{" +
                    "mContent='" + mContent + '\'' +
                    ", mFunctionName='" + mFunctionName + '\'' +
                    ", mServerName='" + mServerName + '\'' +
                    ", mReqParam=" + mReqParam +
                    '}';
        }
    }
    
    
    
    /**
     * Sits between Service.send and the caller's callback: it forwards every result and then
     * reports timing to StatisticsUtils.
     */
    public static class SvcResultProxyCallBack<T extends MessageNano>
            implements IMessageCallback<T> {
        private IMessageCallback<T> callBack;
        
        /**
         * Set by onStartSend; if that call were skipped, the reported duration would be measured
         * from zero.
         */
        private long startTime;
        
        private String uri;
        /**
         * Optional prefix for the failure code sent to statistics; null or empty means the bare
         * result code is reported.
         */
        private String errorCode;

        public SvcResultProxyCallBack(IMessageCallback<T> callBack, String errorCode) {
            this.callBack = callBack;
            this.errorCode = errorCode;
        }
        
        /**
         * Yields null when no callback was supplied; otherwise it delegates to the caller's
         * callback.
         */
        @NotNull
        @Override
        public T get() {
            if (null == callBack) {
                return null;
            }
            return callBack.get();
        }
        
        /**
         * Must run before Service.send so the timer and URI are ready when a result arrives.
         * Example: app id 10, server "s" and function "f" give the URI "10/android/svc/s/f".
         */
        public void onStartSend(String serverName, String functionName) {
            startTime = System.currentTimeMillis();
            uri = LivePlatformSdk.getInstance().getAppId() + "/android/svc/" + serverName + "/" + functionName;
        }
        
        @Override
        public void onMessageFail(@NotNull ServiceFailResult serviceFailResult, @Nullable Exception e) {
            if (null != callBack) {
                callBack.onMessageFail(serviceFailResult, e);
            }
            // Statistics are reported even when callBack is null. Example: errorCode "udb" with
            // result code 5 gives "udb_5"; an empty errorCode gives "5".
            StatisticsUtils.notifyServiceApi(uri, (System.currentTimeMillis()) - startTime,
                    TextUtils.isEmpty(errorCode) ? (serviceFailResult.getResultCode() + "") : (errorCode + "_" + serviceFailResult.getResultCode()));
        }
        
        @Override
        public void onMessageSuccess(@NotNull MessageResponse<T> messageResponse) {
            if (null != callBack) {
                callBack.onMessageSuccess(messageResponse);
            }
            
            // Success is always reported with the code "0".
            StatisticsUtils.notifyServiceApi(uri, (System.currentTimeMillis()) - startTime, "0");
        }
    }
    
    /**
     * Base for callers that choose their own retry behaviour: each instance owns one Bundle, and
     * getRetryStrategy returns that same Bundle.
     */
    public static abstract class SvcResultCusRetryCallBack<T extends MessageNano>
            implements IMessageCusRetryCallback<T> {
        
        /**
         * Subclasses put their retry options into this Bundle; since it is returned by reference,
         * later changes are visible to the service.
         */
        protected Bundle mBundle;
    
        public SvcResultCusRetryCallBack() {
            mBundle = new Bundle();
        }
    
        @NotNull
        @Override
        public Bundle getRetryStrategy() {
            return mBundle;
        }
    
        /**
         * Empty hook; the base class never calls it.
         */
        public void customBundle() {
        
        }
    }
    
    
    /**
     * Same forwarding and timing as SvcResultProxyCallBack, but it also passes the wrapped
     * callback's retry Bundle to the service and never prefixes the failure code.
     */
    public static class SvcResultCusRetryProxyCallBack<T extends MessageNano>
            implements IMessageCusRetryCallback<T> {
        private SvcResultCusRetryCallBack<T> callBack;
    
        private long startTime;
    
        private String uri;
    
        public SvcResultCusRetryProxyCallBack(SvcResultCusRetryCallBack<T> callBack) {
            this.callBack = callBack;
        }
    
        /**
         * Yields null without a wrapped callback; otherwise the wrapped instance's own Bundle.
         */
        @NotNull
        @Override
        public Bundle getRetryStrategy() {
            if (null == callBack) {
                return null;
            }
            return callBack.getRetryStrategy();
        }
    
        @NotNull
        @Override
        public T get() {
            if (null == callBack) {
                return null;
            }
            return callBack.get();
        }
    
        public void onStartSend(String serverName, String functionName) {
            startTime = System.currentTimeMillis();
            uri = LivePlatformSdk.getInstance().getAppId() + "/android/svc/" + serverName + "/" + functionName;
        }
    
        @Override
        public void onMessageFail(@NotNull ServiceFailResult serviceFailResult, @Nullable Exception e) {
            if (null != callBack) {
                callBack.onMessageFail(serviceFailResult, e);
            }
            // Reports the bare result code, for example "5", with no error-code prefix.
            StatisticsUtils.notifyServiceApi(uri, (System.currentTimeMillis()) - startTime, serviceFailResult.getResultCode() + "");
        }
    
        @Override
        public void onMessageSuccess(@NotNull MessageResponse<T> messageResponse) {
            if (null != callBack) {
                callBack.onMessageSuccess(messageResponse);
            }
            
            StatisticsUtils.notifyServiceApi(uri, (System.currentTimeMillis()) - startTime, "0");
        }
    }
    

    /**
     * Passes a null error code, so failures are reported to statistics as the plain result code.
     */
    public static <T extends MessageNano> void send(ServiceReq req, IMessageCallback<T> callBack) {
        send(req, null, callBack);
    }

    /**
     * A failed checkParam or a null callback is only logged; the request is still sent.
     */
    public static <T extends MessageNano> void send(ServiceReq req, String udbErrorCode, IMessageCallback<T> callBack) {
        if (!req.checkParam() || null == callBack) {
            ALog.i("ProtocolService", "paramerror " + req.toString());
        }
        
        ALog.i(TAG, "send [req : " + req.toString() + " ]");
        
        SvcResultProxyCallBack<T> svcCallBack = new SvcResultProxyCallBack<T>(callBack, udbErrorCode);
        
        // Starts the timer and builds the URI before sending, because the proxy reads both in its
        // result methods.
        svcCallBack.onStartSend(req.mServerName, req.mFunctionName);
        Service.send(req.mContent, req.mServerName, req.mFunctionName, req.mReqParam, req.mClientHeaders,
                svcCallBack);
    }
    
    /**
     * Like send, but the proxy also exposes the callback's retry Bundle to Service.send through
     * getRetryStrategy.
     */
    public static <T extends MessageNano> void sendNoRetry(ServiceReq req, SvcResultCusRetryCallBack<T> callBack) {
        if (!req.checkParam() || null == callBack) {
            ALog.i("ProtocolService", "paramerror " + req.toString());
        }
        
        ALog.i(TAG, "sendNoRetry [req : " + req.toString() + " ]");
        
        SvcResultCusRetryProxyCallBack<T> svcCallBack = new SvcResultCusRetryProxyCallBack<>(callBack);
        
        svcCallBack.onStartSend(req.mServerName, req.mFunctionName);
        Service.send(req.mContent, req.mServerName, req.mFunctionName, req.mReqParam, req.mClientHeaders,
                svcCallBack);
    }
    
    public static void subscribeBroadcast(long groupType, long groupID) {
        subscribeBroadcast(groupType, groupID, null);
    }
    
    /**
     * Wraps the single (groupType, groupID) pair in a one-element list, since the service takes a
     * list of groups.
     */
    public static void subscribeBroadcast(long groupType, long groupID, IDataCallback<Integer> callback) {
        GroupType group = new GroupType(groupType, groupID);
        ArrayList<GroupType> groupTypes = new ArrayList<>();
        groupTypes.add(group);
        final long groupTypeF = groupType;
        final long groupIDF = groupID;
        Service.subscribeBroadcast(groupTypes, new ISubscribeGroupTypeCallback() {
            @Override
            public void onSuccess(String context, int resultCode) {
                ALog.i(TAG, "subscribeBroadcast onSuccess [context: " + context + "] [resultCode: " + resultCode
                        + "] [groupType : " + groupTypeF + "][groupID : " + groupIDF + "]");
                // onDataLoaded always receives 0, whatever resultCode the service returned.
                if (null != callback) {
                    callback.onDataLoaded(0);
                }
            }
            
            @Override
            public void onFail(ServiceFailResult failResult, Exception ex) {
                ALog.i(TAG, "subscribeBroadcast onFail [failResult: " + failResult + " ], [groupType : "
                        + groupTypeF + "][groupID : " + groupIDF + "][Exception: " + ex.getMessage() + " ]");
                if (null != callback) {
                    // Hands the service result code and the exception message to the caller;
                    // callback may be null, in which case only the log line is written.
                    callback.onDataNotAvailable(failResult.getResultCode(), ex.getMessage());
                }
            }
        });
    }
    
    
    public static void unsubscribeBroadcast(long groupType, long groupId) {
        unsubscribeBroadcast(groupType, groupId, null);
    }
    
    /**
     * Mirror of subscribeBroadcast: the same one-element list and the same mapping to
     * onDataLoaded(0) or onDataNotAvailable.
     */
    public static void unsubscribeBroadcast(long groupType, long groupId, IDataCallback<Integer> callback) {
        GroupType group = new GroupType(groupType, groupId);
        ArrayList<GroupType> groupTypes = new ArrayList<>();
        groupTypes.add(group);
        final long groupTypeF = groupType;
        final long groupIDF = groupId;
        Service.unsubscribeBroadcast(groupTypes, new ISubscribeGroupTypeCallback() {
            @Override
            public void onSuccess(String context, int resultCode) {
                ALog.i(TAG, "unsubscribeBroadcast onSuccess [context: " + context + " ], [resultCode: " + resultCode
                        + " ], [groupType : " + groupTypeF + "], [groupID : " + groupIDF + "]");
                if (null != callback) {
                    callback.onDataLoaded(0);
                }
            }
            
            @Override
            public void onFail(ServiceFailResult failResult, Exception ex) {
                ALog.i(TAG, "unsubscribeBroadcast onFail [failResult: " + failResult + " ] [Exception: " + ex.getMessage()
                        + " ][groupType : " + groupTypeF + "][groupID : " + groupIDF + "]");
                if (null != callback) {
                    callback.onDataNotAvailable(failResult.getResultCode(), ex.getMessage());
                }
            }
        });
    }
    
    public static void subscribeStrBroadcast(Set<String> groupList) {
        subscribeStrBroadcast(groupList, null);
    }
    
    /**
     * Passes the string group set to the service as given, so one call can subscribe to several
     * groups; success is still reported as 0.
     */
    public static void subscribeStrBroadcast(Set<String> groupList, IDataCallback<Integer> callback) {
        Service.subscribeStrBroadcast(groupList, new ISubscribeGroupTypeCallback() {
            @Override
            public void onSuccess(String context, int resultCode) {
                ALog.i(TAG, "subscribeStrBroadcast onSuccess [context: " + context + " ], [resultCode: " + resultCode + " ]");
                if (null != callback) {
                    callback.onDataLoaded(0);
                }
            }
            
            @Override
            public void onFail(ServiceFailResult failResult, Exception ex) {
                ALog.i(TAG, "subscribeStrBroadcast onFail [failResult: " + failResult + " ], [Exception: " + ex.getMessage() + " ]");
                if (null != callback) {
                    callback.onDataNotAvailable(failResult.getResultCode(), ex.getMessage());
                }
            }
        });
    }
    
    public static void unSubscribeStrBroadcast(Set<String> groupList) {
        unSubscribeStrBroadcast(groupList, null);
    }
    
    /**
     * String-group counterpart of unsubscribeBroadcast, with the same result mapping.
     */
    public static void unSubscribeStrBroadcast(Set<String> groupList, IDataCallback<Integer> callback) {
        Service.unSubscribeStrBroadcast(groupList, new ISubscribeGroupTypeCallback() {
            @Override
            public void onSuccess(String context, int resultCode) {
                ALog.i(TAG, "unSubscribeStrBroadcast onSuccess [context: " + context + " ], [resultCode: " + resultCode + " ]");
                if (null != callback) {
                    callback.onDataLoaded(0);
                }
            }
            
            @Override
            public void onFail(ServiceFailResult failResult, Exception ex) {
                ALog.i(TAG, "unSubscribeStrBroadcast onFail [failResult: " + failResult + " ], [Exception: " + ex.getMessage() + " ]");
                if (null != callback) {
                    callback.onDataNotAvailable(failResult.getResultCode(), ex.getMessage());
                }
            }
        });
    }
    
    /**
     * Adds no methods to IMessageCallback; it gives callers a shorter name for the same callback
     * type.
     */
    public interface CallBack<T extends MessageNano> extends IMessageCallback<T>{
    }
}
