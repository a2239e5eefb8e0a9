/*
 * Mutable bean of service-channel start-up values, with no validation. loginToken and
 * businessVersion start as empty strings, while loginUid and routeArgs start as null, so readers
 * must expect different unset values for the two pairs. A setter can still store null in any of
 * them. needInitService defaults to false and is read through isNeedInitService.
 */
package tv.athena.live.api;

/**
 * 服务通道(Service)配置, 由宿主填写
 */
public class ServiceSDKConfig {
    private String loginUid;
    private String loginToken = "";
    private String businessVersion = "";
    private boolean needInitService;
    private String routeArgs;

    public String getLoginUid() {
        return loginUid;
    }

    public void setLoginUid(String loginUid) {
        this.loginUid = loginUid;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getBusinessVersion() {
        return businessVersion;
    }

    public void setBusinessVersion(String businessVersion) {
        this.businessVersion = businessVersion;
    }

    public boolean isNeedInitService() {
        return needInitService;
    }

    public void setNeedInitService(boolean needInitService) {
        this.needInitService = needInitService;
    }

    public String getRouteArgs() {
        return routeArgs;
    }

    public void setRouteArgs(String routeArgs) {
        this.routeArgs = routeArgs;
    }
}
