package tv.athena.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.yy.udbauth.AuthSDK;

import java.util.Arrays;

import tv.athena.core.axis.Axis;
import tv.athena.live.api.ChannelSDKConfig;
import tv.athena.live.api.config.ViewerConfig;
import tv.athena.live.basesdk.liveroom.LivePlatformSdk;
import tv.athena.live.channel.IChannelService;
import tv.athena.live.channel.impl.ch.ChannelApiImpl;
import tv.athena.live.channel.request.ChannelRequest;
import tv.athena.live.common.BaseConfig;
import tv.athena.live.common.ConfigConsumerSupplier;
import tv.athena.live.config.AnchorKitConfig;
import tv.athena.live.streambase.YLKEngine;
import tv.athena.live.streambase.model.CompatParam;
import tv.athena.live.streambase.model.YLKInitParams;

/** The host's steps that start the stream kit and take the service channel's pushes, as the example does them. */
public final class HostStart {
    /** Service type of the live platform requests in the product env (60035 mapped by YYServiceEnv). */
    public static final int SVC_TYPE = 15013;

    private HostStart() {
    }

    /** The host hands the stream kit its anchor and viewer configs, which start it. */
    public static void handKitConfigs(Application app) {
        YLKInitParams kitParams = new YLKInitParams(app, 1001, 0, false, "app", "game", "1.0", new CompatParam());
        AnchorKitConfig anchorConfig = new AnchorKitConfig();
        anchorConfig.setParams(kitParams);
        ViewerConfig viewerConfig = new ViewerConfig();
        viewerConfig.setParams(kitParams);
        ConfigConsumerSupplier.getInstance().initConfigConsumer(Arrays.<BaseConfig>asList(anchorConfig, viewerConfig));
    }

    /**
     * The host's start for a room that talks to the live platform over the service channel: the SDK's init, the
     * user's login (answered by the login server stand-in), the stream kit with its signal stack switched on, and the
     * subscription to the service channel's pushes of the type the SDK's requests go out on.
     */
    public static void startWithPushes(Application app, long uid) {
        ChannelSDKConfig channelConfig = new ChannelSDKConfig();
        channelConfig.setContext(app);
        channelConfig.setAppId("1001");
        LivePlatformSdk.getInstance().init(app, "1001", "game", channelConfig, null);
        AuthSDK.serverLogin(uid);
        handKitConfigs(app);
        YLKEngine.getInstance().setInitProtoSDK();
        ((ChannelApiImpl) Axis.Companion.getService(IChannelService.class).getChannelApi())
                .subSvcBroadcastReq(new ChannelRequest.SubSvcBroadcastReq(true, new int[]{SVC_TYPE}));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
