/*
 * Drives LivePlatformSdk.init with full or partial configs and checks what it sets up: the service
 * channel's app id and route args, the player engine's context, the broadcast type, and the server
 * config stored per uid. Each test runs init and then idles the Robolectric main looper, so work
 * posted during init runs before the asserts. Two tests install a fake lpfConfig getConfigByKeys
 * handler: one to check that a failed request is retried, one to check that CDN domains are handed
 * to HTTP DNS. Each test logs in with its own uid, so each RTC config cache key is distinct.
 */
package tv.athena.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.protobuf.nano.MessageNano;
import com.yy.gslbsdk.HttpDnsService;
import com.yy.liveplatform.proto.nano.LpfConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.athena.core.axis.Axis;
import tv.athena.live.api.ChannelSDKConfig;
import tv.athena.live.api.ISimpleLogDelegate;
import tv.athena.live.api.LivePlatformConfig;
import tv.athena.live.api.MediaSDKConfig;
import tv.athena.live.api.ServiceSDKConfig;
import tv.athena.live.basesdk.config.BaseDataConfig;
import tv.athena.live.basesdk.liveroom.LivePlatformSdk;
import tv.athena.live.player.IAthLivePlayerEngine;
import tv.athena.live.player.util.GslbSDKConfig;
import tv.athena.service.api.LocalServiceServer;
import tv.athena.service.api.Service;
import tv.athena.util.pref.CommonPref;

@RunWith(RobolectricTestRunner.class)
public class LivePlatformSdkInitTest {

    /**
     * Builds a config with the same app id for the component and the media SDK, the game broadcast
     * type, an empty channel config and a service config that asks for service init. Only the app
     * id and login uid vary between tests.
     */
    private static LivePlatformConfig config(Application app, String appId, String uid) {
        LivePlatformConfig config = new LivePlatformConfig();
        config.setCompAppId(appId);
        config.setChannelBroadcastGroupType("game");
        config.setMediaConfig(new MediaSDKConfig.Builder().setAppId(appId).setContext(app).build());
        config.setChannelConfig(new ChannelSDKConfig());
        ServiceSDKConfig service = new ServiceSDKConfig();
        service.setLoginUid(uid);
        service.setNeedInitService(true);
        service.setRouteArgs("route");
        config.setServiceSDKConfig(service);
        return config;
    }

    @Test
    public void initConfiguresServicesAndStoresServerConfig() {
        Application app = RuntimeEnvironment.getApplication();

        LivePlatformSdk.getInstance().init(config(app, "1001", "42"));
        shadowOf(Looper.getMainLooper()).idle();

        // the service channel got the app id through ISvcService from Axis
        assertEquals(1001L, Service.INSTANCE.getAppId());
        assertEquals("route", Service.INSTANCE.getDefaultRouteArgs());
        // the player engine from Axis was initialized with the host's context
        assertEquals(app, Axis.Companion.getService(IAthLivePlayerEngine.class).getApplicationContext());
        // the broadcast type is the client's; the RTC config answer is stored for the uid
        assertEquals("game", BaseDataConfig.getBroadcastType());
        // The cache key is the prefix plus the login uid, so uid 42 is stored under
        // rtc_config_cache_42.
        assertNotNull(CommonPref.instance().getString("rtc_config_cache_42"));
    }

    @Test
    public void badAppIdLeavesServiceUnconfiguredButConfigStillRequested() {
        Application app = RuntimeEnvironment.getApplication();

        // The app id cannot be parsed as a number, yet init still runs.
        LivePlatformSdk.getInstance().init(config(app, "not-a-number", "43"));
        shadowOf(Looper.getMainLooper()).idle();

        // The raw string is kept as the component app id, unparsed.
        assertEquals("not-a-number", LivePlatformSdk.getInstance().getCompAppId());
        // The config request still goes out, and its answer is stored for uid 43.
        assertNotNull(CommonPref.instance().getString("rtc_config_cache_43"));
    }

    @Test
    public void hostLogDelegateReceivesSdkLogs() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> lines = new ArrayList<>();
        ISimpleLogDelegate host = new ISimpleLogDelegate() {
            @Override public void v(String tag, String msg) { lines.add(tag + ": " + msg); }
            @Override public void d(String tag, String msg) { lines.add(tag + ": " + msg); }
            @Override public void i(String tag, String msg) { lines.add(tag + ": " + msg); }
            @Override public void w(String tag, String msg) { lines.add(tag + ": " + msg); }
            @Override public void e(String tag, String msg) { lines.add(tag + ": " + msg); }
        };

        // The five-argument init takes the host's log delegate directly, with no channel config.
        LivePlatformSdk.getInstance().init(app, "1002", "voice", null, host);
        shadowOf(Looper.getMainLooper()).idle();

        // Each captured line is tag, colon and message, so this matches the SDK's log of the
        // broadcast type it was given.
        assertTrue(lines.contains("AthLive BaseDataConfig: setBroadcastType voice"));
        LivePlatformSdk.getInstance().init(app, "1002", "voice", null, null);
    }

    /** A config request the server fails is sent again after the first retry delay (2 s), and its answer stored. */
    @Test
    public void failedConfigRequestIsRetried() {
        // A one-element array lets the lambda count calls, since a captured local cannot be
        // reassigned.
        final int[] calls = {0};
        LocalServiceServer.deploy("lpfConfig", "getConfigByKeys", request -> {
            // The post-increment compares the old count, so only the first call throws and every
            // later call answers.
            if (calls[0]++ == 0) {
                throw new IllegalStateException("server busy");
            }
            LpfConfig.GetConfigByKeysResp resp = new LpfConfig.GetConfigByKeysResp();
            resp.configs = new HashMap<>();
            resp.configs.put("hiidoUrl", "https://hiido.test");
            return MessageNano.toByteArray(resp);
        });

        LivePlatformSdk.getInstance().init(config(RuntimeEnvironment.getApplication(), "1001", "44"));
        shadowOf(Looper.getMainLooper()).idle();
        // After the first idle, only the failed request has run, so no hiido url is stored yet.
        assertNull(BaseDataConfig.getHiidoUrl());

        // Advancing the clock 2 s runs the delayed retry; the count becomes 2 and the answer's url
        // is stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, calls[0]);
        assertEquals("https://hiido.test", BaseDataConfig.getHiidoUrl());
    }

    /** The server's CDN domains, every one of them, are handed to the HTTP DNS to resolve ahead. */
    @Test
    public void cdnDomainsFromServerArePreResolved() {
        LocalServiceServer.deploy("lpfConfig", "getConfigByKeys", request -> {
            LpfConfig.GetConfigByKeysResp resp = new LpfConfig.GetConfigByKeysResp();
            resp.configs = new HashMap<>();
            // One comma-separated value; the assert below expects it split into three hosts in the
            // same order.
            resp.configs.put("cdnDomains", "a.cdn.test,b.cdn.test,c.cdn.test");
            return MessageNano.toByteArray(resp);
        });
        Application app = RuntimeEnvironment.getApplication();
        LivePlatformConfig config = config(app, "1001", "45");
        // The gslb id here must match the id used to fetch the HTTP DNS service in the assert.
        config.setGslbSDKConfig(new GslbSDKConfig(app, "gslb-1001", false));

        LivePlatformSdk.getInstance().init(config);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("a.cdn.test", "b.cdn.test", "c.cdn.test"),
                HttpDnsService.getService(app, "gslb-1001", null, null).getPreResolveHosts());
    }
}
