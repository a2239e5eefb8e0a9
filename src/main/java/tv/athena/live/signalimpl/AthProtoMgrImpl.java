/*
 * Facade that presents the yyproto IProtoMgr singleton as Ath-prefixed interfaces. The constructor
 * creates one implementation object per sub-area (service, session, report, QoS report, auth
 * login, login, RTM data), and the getters return those same instances for the life of this
 * object. Lifecycle calls (init, setExecutor, deInit) and isInited go straight to
 * IProtoMgr.instance(), so SDK state lives in that singleton rather than here. Parameters and
 * events are converted between Ath entities and yyproto types as they cross this layer.
 */
package tv.athena.live.signalimpl;

import android.content.Context;
import android.os.Looper;

import com.yy.mobile.YYHandler;
import com.yy.mobile.YYHandlerMgr;
import com.yyproto.jni.YYSdk;
import com.yyproto.outlet.IProtoMgr;
import com.yyproto.outlet.LoginRequest;
import com.yyproto.outlet.SDKParam;
import com.yyproto.outlet.SvcEvent;
import com.yyproto.report.ILog;
import com.yyproto.utils.YLog;

import java.util.concurrent.Executor;

import tv.athena.annotation.ServiceRegister;
import tv.athena.live.signalapi.IAthLog;
import tv.athena.live.signalapi.IAthProtoMgr;
import tv.athena.live.signalapi.entity.AthLoginRequest;
import tv.athena.live.signalapi.entity.AthProtoEvent;
import tv.athena.live.signalapi.entity.AthSDKParam;
import tv.athena.live.signalapi.entity.AthSessQuery;
import tv.athena.live.signalapi.entity.IAthProtoPacket;
import tv.athena.live.signalapi.login.IAthAuthLogin;
import tv.athena.live.signalapi.login.IAthLogin;
import tv.athena.live.signalapi.qosreport.IAthQosReport;
import tv.athena.live.signalapi.report.IAthReport;
import tv.athena.live.signalapi.rtm.IAthSignalOSData;
import tv.athena.live.signalapi.sess.IAthSession;
import tv.athena.live.signalapi.svc.IAthSvc;
import tv.athena.live.signalapi.utils.AthLogUtil;
import tv.athena.live.signalapi.watcher.IYYHandlerEventListener;
import tv.athena.live.signalimpl.login.AthAuthLoginImpl;
import tv.athena.live.signalimpl.login.AthLoginImpl;
import tv.athena.live.signalimpl.qosreport.AthQosReportImpl;
import tv.athena.live.signalimpl.report.AthReportImpl;
import tv.athena.live.signalimpl.rtm.AthSignalOSDataImpl;
import tv.athena.live.signalimpl.session.AthSessionImpl;
import tv.athena.live.signalimpl.svc.AthSvcImpl;
import tv.athena.live.signalimpl.utils.AthSessQueryImpl;
import tv.athena.live.signalimpl.utils.ProtoEventConverter;

/**
 * athProtoMgr 实现类
 */
@ServiceRegister(serviceInterface = IAthProtoMgr.class)
public class AthProtoMgrImpl implements IAthProtoMgr {
    private static final String TAG = "sgl_AthProtoMgrImpl";

    /**
     * Each sub-area field is assigned once in the constructor and never reassigned, so repeated
     * getter calls return the same object.
     */
    private IAthSvc mIAthSvc;
    private IAthSession mAthSession;
    private IAthReport mAthReport;
    private IAthQosReport mAthQosReport;
    private IAthAuthLogin mAthAuthLogin;
    private IAthLogin mAthLogin;

    //----rtm----start----
    private IAthSignalOSData mAthSignalOSData;
    //----rtm----end----


    public AthProtoMgrImpl() {
        mIAthSvc = new AthSvcImpl();
        mAthSession = new AthSessionImpl();
        mAthReport = new AthReportImpl();
        mAthQosReport = new AthQosReportImpl();
        mAthAuthLogin = new AthAuthLoginImpl();
        mAthLogin = new AthLoginImpl();

        //----rtm----start----
        mAthSignalOSData = new AthSignalOSDataImpl();
        //----rtm----end----
    }

    @Override
    public Boolean isInited() {
        // The answer comes from the native singleton, not from any flag kept by this class.
        return IProtoMgr.instance().isInited();
    }

    @Override
    public String version() {
        // Returns a fixed string instead of asking the native SDK.
        return "3.1.6";
    }

    @Override
    public IAthAuthLogin getAuthLogin() {
        return mAthAuthLogin;
    }

    @Override
    public IAthLogin getLogin() {
        return mAthLogin;
    }

    @Override
    public IAthSignalOSData getSignalOSData() {
        return mAthSignalOSData;
    }

    @Override
    public IAthSession getSess() {
        return mAthSession;
    }

    @Override
    public IAthReport getReport() {
        return mAthReport;
    }

    @Override
    public IAthQosReport getQosReport() {
        return mAthQosReport;
    }

    @Override
    public IAthSvc getSvc() {
        return mIAthSvc;
    }

    @Override
    public void init(Context ctx, AthSDKParam.AppInfo appInfo) {
        AthLogUtil.INSTANCE.info(TAG, "--init 5, appInfo=" + appInfo);
        // The session query hook is registered before the native init, so it is already in place
        // when IProtoMgr starts.
        AthSessQueryImpl.register();
        // A null appInfo still initialises the SDK, because getAppInfo swaps in a
        // default-constructed SDKParam.AppInfo.
        IProtoMgr.instance().init(ctx, getAppInfo(appInfo));
    }

    @Override
    public void setExecutor(Executor executor) {
        AthLogUtil.INSTANCE.info(TAG, "--setExecutor");
        IProtoMgr.instance().setExecutor(executor);
    }

    @Override
    public void deInit() {
        AthLogUtil.INSTANCE.info(TAG, "--deInit");
        IProtoMgr.instance().deInit();
    }

    @Override
    public void registerILog(final IAthLog iAthLog) {
        // Passing null clears the YLog logger. Otherwise each of the six ILog callbacks forwards
        // its arguments unchanged to the same-named method on iAthLog.
        if (iAthLog == null) {
            YLog.registerLogger(null);
        } else {
            YLog.registerLogger(new ILog() {
                @Override
                public void verbose(String tag, String msg) {
                    iAthLog.verbose(tag, msg);
                }

                @Override
                public void debug(String tag, String msg) {
                    iAthLog.debug(tag, msg);
                }

                @Override
                public void info(String tag, String msg) {
                    iAthLog.info(tag, msg);
                }

                @Override
                public void warn(String tag, String msg) {
                    iAthLog.warn(tag, msg);
                }

                @Override
                public void error(String tag, String msg) {
                    iAthLog.error(tag, msg);
                }

                @Override
                public void error(String tag, String msg, Throwable throwable) {
                    iAthLog.error(tag, msg, throwable);
                }
            });
        }

    }

    /**
     * 添加YYHandler到YYHandlerMgr
     *
     * @param messageWhat   Watch 的Message 值。
     * @param eventListener IYYHandlerEventListener 自定义方法
     */
    @Override
    public void addYYHandlerToYYHandlerMgr(int messageWhat, IYYHandlerEventListener eventListener) {
        AthLogUtil.INSTANCE.info(TAG, "--addYYHandlerToYYHandlerMgr, messageWhat:" + messageWhat);
        // Only messageWhat 3 (channel state) installs a handler. Any other value is logged and
        // then ignored.
        switch (messageWhat) {
            //频道进入状态
            case 3:
                // The handler is built on the main Looper.
                YYHandlerMgr.instance().add(new YYHandler(Looper.getMainLooper()) {
                    @YYHandler.MessageHandler(message = 3)
                    public void onChannelState(SvcEvent.ETSvcChannelState evt) {
                        // A null listener makes the handler do nothing. Events that
                        // ProtoEventConverter cannot wrap (a null result) are dropped rather than
                        // delivered.
                        if (eventListener != null) {
                            AthProtoEvent event = ProtoEventConverter.wrap(evt);
                            if (event != null) {
                                eventListener.onAthProtoEvent(event);
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void syncQueryInfo(int qName, int bizKey, long arg, IAthProtoPacket outVar) {
        // When outVar is null, the method returns before the native query runs.
        if (outVar == null) {
            return;
        }
        // The native query returns raw bytes, which are then unmarshalled into outVar.
        byte[] byteInfo = YYSdk.queryInfo(qName, bizKey, arg);
        try {
            // 只处理有对应 Query 的类型
            if (outVar instanceof AthSessQuery.SessMicInfo) {
                outVar.unmarshall(byteInfo);
            }
        } catch (Throwable t) {
            AthLogUtil.INSTANCE.error(TAG, "--syncQueryInfo, exception:", t);
        }
    }

    /**
     * Copies each field one by one into the yyproto AppInfo. A null input yields a default AppInfo
     * rather than null, so init never hands null to IProtoMgr.
     */
    private SDKParam.AppInfo getAppInfo(AthSDKParam.AppInfo appInfo) {
        AthLogUtil.INSTANCE.info(TAG, "--getAppInfo, appInfo==null" + (appInfo == null));
        if (appInfo == null) {
            return new SDKParam.AppInfo();
        }
        SDKParam.AppInfo ret = new SDKParam.AppInfo();
        ret.type2Icon = appInfo.type2Icon;
        ret.appFaction = appInfo.appFaction;
        ret.appname = appInfo.appname;
        ret.appVer = appInfo.appVer;
        ret.libPath = appInfo.libPath;
        ret.logPath = appInfo.logPath;
        ret.logLevel = appInfo.logLevel;
        ret.terminalType = appInfo.terminalType;
        ret.useIpV6 = appInfo.useIpV6;
        ret.writeLog = appInfo.writeLog;
        ret.bdCUid = appInfo.bdCUid;
        ret.testEnv = appInfo.testEnv;
        return ret;
    }

    /**
     * Converts a debug server entry (IP and port) into the yyproto type. A null input returns
     * null.
     */
    private LoginRequest.ConfigDbgItem getDbgItem(AthLoginRequest.ConfigDbgItem item) {
        AthLogUtil.INSTANCE.info(TAG, "--getDbgItem, item==null" + (item == null));
        if (item == null) {
            return null;
        }
        return new LoginRequest.ConfigDbgItem(item.mIP, item.mPort);
    }

}
