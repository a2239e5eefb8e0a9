/*
 * Gathers every sub-configuration the SDK needs into one mutable bean: the component app id, the
 * channel, media, service and GSLB configs, a common config, a broadcast group type string, a log
 * delegate and the application Context. It does no validation or defaulting; each field is null
 * until its setter runs. Getters hand back the stored reference itself, so a change made to a
 * returned sub-config object is seen by everyone holding this config.
 */
package tv.athena.live.api;

import android.content.Context;

import tv.athena.live.common.CommonConfig;
import tv.athena.live.player.util.GslbSDKConfig;

/**
 * SDK 的全部配置, 由宿主填写后交给 LivePlatformSdk.init
 */
public class LivePlatformConfig {
    private String compAppId;
    /**
     * Kept apart from applicationContext, so the Context inside ChannelSDKConfig can differ from
     * the one set here.
     */
    private ChannelSDKConfig channelConfig;
    private MediaSDKConfig mediaConfig;
    private String channelBroadcastGroupType;
    /**
     * Typed as ILogDelegate; a host that has only an ISimpleLogDelegate can wrap it in
     * LiveRoomLogDelegate and store that here.
     */
    private ILogDelegate logDelegate;
    private ServiceSDKConfig serviceSDKConfig;
    private GslbSDKConfig gslbSDKConfig;
    private CommonConfig commonConfig;
    private Context applicationContext;

    public String getCompAppId() {
        return compAppId;
    }

    public void setCompAppId(String compAppId) {
        this.compAppId = compAppId;
    }

    public ChannelSDKConfig getChannelConfig() {
        return channelConfig;
    }

    public void setChannelConfig(ChannelSDKConfig channelConfig) {
        this.channelConfig = channelConfig;
    }

    public MediaSDKConfig getMediaConfig() {
        return mediaConfig;
    }

    public void setMediaConfig(MediaSDKConfig mediaConfig) {
        this.mediaConfig = mediaConfig;
    }

    public String getChannelBroadcastGroupType() {
        return channelBroadcastGroupType;
    }

    public void setChannelBroadcastGroupType(String channelBroadcastGroupType) {
        this.channelBroadcastGroupType = channelBroadcastGroupType;
    }

    public ILogDelegate getLogDelegate() {
        return logDelegate;
    }

    public void setLogDelegate(ILogDelegate logDelegate) {
        this.logDelegate = logDelegate;
    }

    public ServiceSDKConfig getServiceSDKConfig() {
        return serviceSDKConfig;
    }

    public void setServiceSDKConfig(ServiceSDKConfig serviceSDKConfig) {
        this.serviceSDKConfig = serviceSDKConfig;
    }

    public GslbSDKConfig getGslbSDKConfig() {
        return gslbSDKConfig;
    }

    public void setGslbSDKConfig(GslbSDKConfig gslbSDKConfig) {
        this.gslbSDKConfig = gslbSDKConfig;
    }

    public CommonConfig getCommonConfig() {
        return commonConfig;
    }

    public void setCommonConfig(CommonConfig commonConfig) {
        this.commonConfig = commonConfig;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }
}
