/*
 * Carries the settings a caller supplies to initialise the live kit. Identity values are fixed in
 * the constructor, while paths, the service-config map, the config key prefix, host details and
 * the callback executor are set afterwards through setters or public fields. Equality and hashing
 * use only appId, sceneId, isTestEnv, appName and businessName, so two instances that differ only
 * in version, paths or any later-set field compare equal.
 */
package tv.athena.live.streambase.model;

import android.content.Context;

import com.yyproto.outlet.LoginRequest;

import java.util.Map;
import java.util.concurrent.Executor;

public class YLKInitParams {

    public final Context appContext;

    /**
     * 业务的appid
     */
    public int appId;

    /**
     * 场景id
     */
    public final int sceneId;

    /**
     * 是否是厂商外网环境
     * true：厂商外网环境
     * false：非外网环境，appFaction 内外网匹配的话，则使用内网，否则使用外网
     */
    public final boolean isTestEnv;

    /**
     * 业务的appName
     */
    public final String appName;


    /**
     * 业务的业务名
     */
    public final String businessName;

    /**
     * 客户端版本号
     */
    public final String version;

    /**
     * 自定义sdk中依赖的库路径
     */
    public String libPath = "";

    /**
     * 自定义sdk中日志存储的路径
     */
    public String logPath = "";

    /**
     * 当前厂商外网环境 0，最新 ysporder,开发时的配置 ytest
     */
    public int appFaction = 0;

    /**
     * Null unless set through setSvcConfigMap or by direct assignment; the setter stores the given
     * map reference itself.
     */
    public Map<Byte, LoginRequest.ConfigDbgItem> mSvcConfigMap;

    /**
     * Stored as given; neither constructor checks it for null.
     */
    public final CompatParam compatParam;

    /**
     * 直播配置key的前缀，空则沿用之前的
     */
    public String mLiveConfigKeyPrefix;

    /**
     * 离开时是否销毁thunder引擎
     */
    public boolean needDestroyThunderEngine;

    /**
     * 信令登录带上的cuid
     */
    public String bdCUid;

    /**
     * 频道尾灯，key为类型
     */
    public Map<Integer, String> tailLightMap;

    /**
     * 信令回调的执行器，null则用信令自己的
     */
    public Executor signalExecutor;

    /**
     * 宿主的版本、名称、id，随服务请求上报
     */
    public String hostVersion;

    public String hostName;

    public String hostId;

    public YLKInitParams(
            Context appContext,
            int appId,
            int sceneId,
            boolean isTestEnv,
            String appName,
            String businessName,
            String version,
            CompatParam compatParam) {
        // Passes 0 for appFaction, the same value the field initialiser gives.
        this(appContext, appId, sceneId, isTestEnv, appName, businessName, version, 0, compatParam);
    }

    /**
     * No argument is validated; null strings are accepted, and equals and hashCode both handle
     * them.
     */
    public YLKInitParams(Context appContext, int appId, int sceneId, boolean isTestEnv, String appName,
                         String businessName, String version, int appFaction, CompatParam compatParam) {
        this.appContext = appContext;
        this.appId = appId;
        this.sceneId = sceneId;
        this.isTestEnv = isTestEnv;
        this.appName = appName;
        this.businessName = businessName;
        this.version = version;
        this.appFaction = appFaction;
        this.compatParam = compatParam;
    }

    /**
     * 设置登入时的服务环境配置
     *
     * @param svcConfigMap
     */
    public void setSvcConfigMap(Map<Byte, LoginRequest.ConfigDbgItem> svcConfigMap) {
        mSvcConfigMap = svcConfigMap;
    }

    /**
     * 自定义sdk中依赖的库路径
     * Demo:
     * libPath(Environment.getDataDirectory().getAbsoluteFile() + "lib/")
     *
     * @param libPath
     */
    public void setLibPath(String libPath) {
        // This setter and setLogPath store the argument unchanged, null included, and replace the
        // field's initial value.
        this.libPath = libPath;
    }

    /**
     * 自定义sdk中日志存储的路径
     * Demo:
     * filePath(Environment.getDataDirectory())
     *
     * @param logPath
     */
    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        YLKInitParams that = (YLKInitParams) o;

        // Fields are compared in the same order that hashCode mixes them; when a field is added to
        // identity, both methods must change together.
        if (appId != that.appId) return false;
        if (sceneId != that.sceneId) return false;
        if (isTestEnv != that.isTestEnv) return false;
        if (appName != null ? !appName.equals(that.appName) : that.appName != null) return false;
        return businessName != null ? businessName.equals(that.businessName) : that.businessName == null;
    }

    @Override
    public int hashCode() {
        // Example: appId 1, sceneId 2, isTestEnv true and both strings null give 1, then
        // 31*1+2=33, then 31*33+1=1024, then 31744, then 984064.
        int result = appId;
        result = 31 * result + sceneId;
        result = 31 * result + (isTestEnv ? 1 : 0);
        result = 31 * result + (appName != null ? appName.hashCode() : 0);
        result = 31 * result + (businessName != null ? businessName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only some fields are printed; mLiveConfigKeyPrefix, needDestroyThunderEngine, bdCUid,
        // tailLightMap, signalExecutor, hostVersion, hostName and hostId are left out.
        return "YLKInitParams{" +
                "appContext=" + appContext +
                ", appId=" + appId +
                ", sceneId=" + sceneId +
                ", isTestEnv=" + isTestEnv +
                ", appName='" + appName + '\'' +
                ", businessName='" + businessName + '\'' +
                ", version='" + version + '\'' +
                ", libPath='" + libPath + '\'' +
                ", logPath='" + logPath + '\'' +
                ", appFaction=" + appFaction +
                ", mSvcConfigMap=" + mSvcConfigMap +
                ", compatParam=" + compatParam +
                '}';
    }
}
