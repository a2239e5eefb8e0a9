/*
 * Declares the facade of the signalling SDK: getters for each protocol module (auth login, login,
 * signal data, session, report, QoS report, service), the lifecycle calls init, deInit and
 * isInited, and hooks for an Executor, a logger, event handlers and a synchronous query.
 */
package tv.athena.live.signalapi;

import android.content.Context;

import java.util.concurrent.Executor;

import tv.athena.live.signalapi.entity.AthSDKParam;
import tv.athena.live.signalapi.entity.IAthProtoPacket;
import tv.athena.live.signalapi.login.IAthAuthLogin;
import tv.athena.live.signalapi.login.IAthLogin;
import tv.athena.live.signalapi.qosreport.IAthQosReport;
import tv.athena.live.signalapi.report.IAthReport;
import tv.athena.live.signalapi.rtm.IAthSignalOSData;
import tv.athena.live.signalapi.sess.IAthSession;
import tv.athena.live.signalapi.svc.IAthSvc;
import tv.athena.live.signalapi.watcher.IYYHandlerEventListener;

public interface IAthProtoMgr {

    IAthAuthLogin getAuthLogin();

    IAthLogin getLogin();

    IAthSignalOSData getSignalOSData();

    IAthSession getSess();

    IAthReport getReport();

    IAthQosReport getQosReport();

    IAthSvc getSvc();

    Boolean isInited();

    String version();

    void init(Context context, AthSDKParam.AppInfo appInfo);

    void setExecutor(Executor executor);

    void deInit();

    /**
     * Takes the IAthLog interface with its five levels, not the two-level IAthSignalLog.
     */
    void registerILog(IAthLog yyLog);

    void addYYHandlerToYYHandlerMgr(int uEvtId, IYYHandlerEventListener handler);

    /**
     * Returns void, so any reply can only come back through the caller-supplied outParam packet.
     */
    void syncQueryInfo(int modType, int reqCmd, long timeout, IAthProtoPacket outParam);
}
