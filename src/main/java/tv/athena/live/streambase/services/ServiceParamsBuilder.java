/*
 * Fluent holder for device, app and host identifiers, plus the service types that Service decodes
 * through the URI path. Each setter logs its value and returns this for chaining. The strings
 * default to empty, and the device model is read from Build.MODEL once, when the builder is
 * created.
 */
package tv.athena.live.streambase.services;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import tv.athena.live.streambase.services.logutil.SLog;

public class ServiceParamsBuilder {

    private static final String TAG = "ServiceParamsBuilder";

    private String mDeviceId = "";
    private String mAppVersion = "";
    private String mHidid = "";
    private String mAppId = "";

    private String mHostVersion = "";//宿主版本号
    private String mHostName = "";   //宿主Name
    private String mHostId = "";//宿主Id
    /**
     * Captured at construction and has no setter.
     */
    private final String mDevModel = Build.MODEL;

    public ServiceParamsBuilder setDeviceId(String deviceId) {
        SLog.i(TAG, "setDeviceId " + deviceId);
        mDeviceId = deviceId;
        return this;
    }

    public ServiceParamsBuilder setAppVersion(String appVersion) {
        SLog.i(TAG, "setAppVersion " + appVersion);
        mAppVersion = appVersion;
        return this;
    }

    public ServiceParamsBuilder setHidid(String hidid) {
        SLog.i(TAG, "setHidid " + hidid);
        mHidid = hidid;
        return this;
    }

    public ServiceParamsBuilder setAppId(String appId) {
        SLog.i(TAG, "setAppId " + appId);
        mAppId = appId;
        return this;
    }

    public ServiceParamsBuilder setHostVersion(String hostVersion) {
        SLog.i(TAG, "setHostVersion " + hostVersion);
        mHostVersion = hostVersion;
        return this;
    }

    public ServiceParamsBuilder setHostName(String hostName) {
        SLog.i(TAG, "setHostName " + hostName);
        mHostName = hostName;
        return this;
    }

    public ServiceParamsBuilder setHostId(String hostId) {
        SLog.i(TAG, "setHostId " + hostId);
        mHostId = hostId;
        return this;
    }

    /**
     * Read by Service.processSvcData. The getter returns this live list, so types added after
     * initServiceBuilder still take effect, and duplicate entries are kept.
     */
    private List<Integer> uriHandlerSvcType = new ArrayList<>();

    public ServiceParamsBuilder addUriHandlerSvcType(int serviceType) {
        SLog.i(TAG, "addUriHandlerSvcType " + serviceType);
        uriHandlerSvcType.add(serviceType);
        return this;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getHidid() {
        return mHidid;
    }

    public String getHostVersion() {
        return mHostVersion;
    }

    public String getHostName() {
        return mHostName;
    }

    public String getHostId() {
        return mHostId;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getDevModel() {
        return mDevModel;
    }

    public List<Integer> getUriHandlerSvcType() {
        return uriHandlerSvcType;
    }

    /**
     * Host version, host name and host id are left out of this text, so the log line in
     * initServiceBuilder does not show them.
     */
    @Override
    public String toString() {
        return "ServiceParamsBuilder{"
                + "mDeviceId='" + mDeviceId + '\''
                + ", mAppVersion='" + mAppVersion + '\''
                + ", mHidid='" + mHidid + '\''
                + ", mAppId='" + mAppId + '\''
                + ", mDevModel='" + mDevModel + '\''
                + ", uriHandlerSvcType=" + uriHandlerSvcType
                + '}';
    }
}
