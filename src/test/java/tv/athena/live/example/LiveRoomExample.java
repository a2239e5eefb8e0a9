/*
 * A Robolectric run that makes no assertions. run() starts the platform in a fixed order, picks
 * component APIs from a system property, builds and activates a room, makes the joins those
 * components allow and prints each outcome with an "[example]" prefix. componentApis resolves the
 * names to classes and keeps only those that have a generated provider class; when no names are
 * given, providedApis scans the class path for providers. The printing helpers turn asynchronous
 * callbacks into output lines, and idle() after each step lets those callbacks run before the next
 * step starts.
 */
package tv.athena.live.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Stream;

import com.yy.udbauth.AuthSDK;

import org.jetbrains.annotations.NotNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.athena.core.axis.Axis;
import tv.athena.live.api.ChannelSDKConfig;
import tv.athena.live.api.ComponentConfig;
import tv.athena.live.api.IAthLiveRoom;
import tv.athena.live.api.IDataCallback;
import tv.athena.live.api.ILiveKitChannelComponentApi;
import tv.athena.live.api.IYYChannelComponentApi;
import tv.athena.live.api.LivePlatformConfig;
import tv.athena.live.api.MediaSDKConfig;
import tv.athena.live.api.ServiceSDKConfig;
import tv.athena.live.api.callback.JoinChannelListener;
import tv.athena.live.api.config.ViewerConfig;
import tv.athena.live.api.entity.JoinChannelParam;
import tv.athena.live.base.arch.IComponentApi;
import tv.athena.live.basesdk.liveroom.LivePlatformSdk;
import tv.athena.live.channel.IChannelService;
import tv.athena.live.channel.impl.ch.ChannelApiImpl;
import tv.athena.live.channel.request.ChannelRequest;
import tv.athena.live.common.BaseConfig;
import tv.athena.live.common.ConfigConsumerSupplier;
import tv.athena.live.config.AnchorKitConfig;
import tv.athena.live.room.AthLiveRoomImpl;
import tv.athena.live.streambase.YLKEngine;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.model.CompatParam;
import tv.athena.live.streambase.model.YLKInitParams;

/**
 * The host's part only: makes the Application, starts the SDK, hands the stream kit its configs,
 * starts the signal stack and subscribes to the service channel's pushes, builds a room with the
 * components named by -Dcomponents (default: every component whose provider is in the build),
 * activates it, joins the YY channel and then the media channel of the same sid when those
 * components are there, and prints what comes back.
 * Input: -Duid, -Dsid, -Dcomponents (comma-separated API names, e.g. IYYChannelComponentApi).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomExample {

    /**
     * Names without a dot are resolved in this package, so IYYChannelComponentApi becomes
     * tv.athena.live.api.IYYChannelComponentApi.
     */
    private static final String API_PACKAGE = "tv.athena.live.api.";
    /**
     * Suffix of the provider class for an API: X's provider is X$$ComponentProvider, and both
     * hasProvider and providedApis rely on this naming.
     */
    private static final String PROVIDER = "$$ComponentProvider";
    /** Service type the SDK's old-protocol requests go out on (YYServiceEnv maps them to it). */
    private static final int SVC_TYPE = 15013;

    @Test
    public void run() throws Exception {
        // The defaults are uid 1, sid "2" and an empty component list, which means every provided
        // API. sid stays a string because it serves as the room id and as the YY join's value; it
        // is parsed to long only for the media join.
        long uid = Long.parseLong(System.getProperty("uid", "1"));
        String sid = System.getProperty("sid", "2");
        String components = System.getProperty("components", "");
        Application app = RuntimeEnvironment.getApplication();

        LivePlatformConfig config = new LivePlatformConfig();
        config.setCompAppId("1");
        config.setApplicationContext(app);
        config.setMediaConfig(new MediaSDKConfig.Builder().setAppId("1").setContext(app).build());
        ChannelSDKConfig channelConfig = new ChannelSDKConfig();
        channelConfig.setContext(app);
        channelConfig.setAppId("1");
        config.setChannelConfig(channelConfig);
        ServiceSDKConfig service = new ServiceSDKConfig();
        service.setLoginUid(String.valueOf(uid));
        service.setNeedInitService(true);
        config.setServiceSDKConfig(service);
        // This is the LivePlatformConfig form of init: the media, channel and service configs are
        // passed together, and the service config carries the login uid and asks for the service
        // to be started.
        LivePlatformSdk.getInstance().init(config);
        // the user logs in (answered by the login server stand-in)
        AuthSDK.serverLogin(uid);
        // the stream kit starts when the host hands over its anchor and viewer configs
        YLKInitParams kitParams = new YLKInitParams(app, 1, 0, false, app.getPackageName(), "example", "1.0",
                new CompatParam());
        // Both kit configs share the same YLKInitParams instance.
        AnchorKitConfig anchorConfig = new AnchorKitConfig();
        anchorConfig.setParams(kitParams);
        ViewerConfig viewerConfig = new ViewerConfig();
        viewerConfig.setParams(kitParams);
        ConfigConsumerSupplier.getInstance().initConfigConsumer(Arrays.<BaseConfig>asList(anchorConfig, viewerConfig));
        // the host's switch: the stream kit starts the signal stack (signal SDK, service channel)
        YLKEngine.getInstance().setInitProtoSDK();
        // the server's pushes on the service channel reach the SDK only for a subscribed type
        ChannelApiImpl channelApi = (ChannelApiImpl) Axis.Companion.getService(IChannelService.class).getChannelApi();
        // Subscribes (true) to the single type SVC_TYPE; the idle() that follows lets the
        // subscription and the earlier start work run before the room is built.
        channelApi.subSvcBroadcastReq(new ChannelRequest.SubSvcBroadcastReq(true, new int[]{SVC_TYPE}));
        idle();
        print("SDK started, compAppId=" + LivePlatformSdk.getInstance().getCompAppId());

        ComponentConfig.Builder builder = new ComponentConfig.Builder();
        for (Class<? extends IComponentApi> api : componentApis(components)) {
            builder.addComponent(api);
        }
        IAthLiveRoom.AthLiveRoomInitParams params = new IAthLiveRoom.AthLiveRoomInitParams();
        params.setUid(uid);
        params.setRoomId(sid);
        params.setComponentConfig(builder.build());
        AthLiveRoomImpl room = new AthLiveRoomImpl(params);
        room.activeOn(new HashMap<>(), null);
        idle();
        // Each accepted API is printed with what the room returns for it; string concatenation
        // shows "null" for an API the room did not create.
        for (Class<? extends IComponentApi> api : builder.build().getComponents()) {
            print(api.getSimpleName() + " -> " + room.getLiveRoomComponentApi(api));
        }

        // The YY join receives the sid as a string under "sid" and no subSid; its outcome is
        // printed under the label "join".
        if (builder.build().getComponents().contains(IYYChannelComponentApi.class)) {
            HashMap<String, Object> join = new HashMap<>();
            join.put("sid", sid);
            room.getLiveRoomComponentApi(IYYChannelComponentApi.class).join(join, printing("join"));
            idle();
        }
        // This runs after the YY join, with uid and the same sid used as both top and sub id; the
        // listener prints the result or the failure.
        if (builder.build().getComponents().contains(ILiveKitChannelComponentApi.class)) {
            ILiveKitChannelComponentApi media = room.getLiveRoomComponentApi(ILiveKitChannelComponentApi.class);
            media.addJoinChannelListener(printing(media));
            media.join(new JoinChannelParam(uid, Long.parseLong(sid), Long.parseLong(sid)));
            idle();
        }
        print("room data: sid=" + room.getLiveRoomDataModel().getSid() + " uid=" + room.getLiveRoomDataModel().getUid());
        // Destroying the room and draining the looper lets any leave callbacks print before "room
        // destroyed".
        room.destroy();
        idle();
        print("room destroyed");
    }

    /**
     * Unknown names and APIs without a provider are printed and dropped rather than thrown, so a
     * typo in the property only narrows the room; the kept APIs stay in input order.
     */
    private static List<Class<? extends IComponentApi>> componentApis(String names) throws Exception {
        List<Class<? extends IComponentApi>> apis = new ArrayList<>();
        // A comma-separated list is split as given, and each piece is trimmed in the loop, so "IA,
        // IB" resolves both names.
        List<String> wanted = names.trim().isEmpty() ? providedApis() : Arrays.asList(names.split(","));
        for (String name : wanted) {
            Class<? extends IComponentApi> api = componentApi(name.trim());
            if (api == null || !hasProvider(api)) {
                print("not in the build: " + name.trim());
            } else {
                apis.add(api);
            }
        }
        return apis;
    }

    /**
     * Every API whose provider class is on the class path (in a class folder of the build).
     */
    private static List<String> providedApis() throws Exception {
        List<String> apis = new ArrayList<>();
        // Each class-path root that contains tv/athena/live is visited; only file: URLs are
        // walked, so entries inside jars are skipped.
        Enumeration<URL> roots = LiveRoomExample.class.getClassLoader().getResources("tv/athena/live");
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if (!"file".equals(root.getProtocol())) {
                continue;
            }
            Path dir = Paths.get(root.toURI());
            // tv/athena/live is three directories deep, so the parent's parent's parent of dir is
            // the class folder root that class names are relative to.
            Path classes = dir.getParent().getParent().getParent();
            try (Stream<Path> files = Files.walk(dir)) {
                // A path such as tv/athena/live/api/IX$$ComponentProvider.class becomes
                // tv.athena.live.api.IX$$ComponentProvider.class; the filter keeps provider class
                // files only, and cutting the suffix leaves tv.athena.live.api.IX.
                files.map(file -> classes.relativize(file).toString().replace(File.separatorChar, '.'))
                        .filter(name -> name.endsWith(PROVIDER + ".class"))
                        .map(name -> name.substring(0, name.length() - (PROVIDER + ".class").length()))
                        .forEach(apis::add);
            }
        }
        // Sorting gives a stable order no matter which root was walked first.
        Collections.sort(apis);
        return apis;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends IComponentApi> componentApi(String name) {
        try {
            // A name containing a dot is taken as fully qualified, and any other name gets
            // API_PACKAGE; a class that cannot be found yields null, which componentApis reports.
            return (Class<? extends IComponentApi>) Class.forName(name.contains(".") ? name : API_PACKAGE + name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static boolean hasProvider(Class<?> api) {
        try {
            // Only whether the provider class loads matters here; no instance is created.
            Class.forName(api.getName() + PROVIDER);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * A JoinResult is printed with its code, sid and subSid, any other result with its toString,
     * and a failure with its code and description, each prefixed by the given label.
     */
    private static <T> IDataCallback<T> printing(String what) {
        return new IDataCallback<T>() {
            @Override
            public void onDataLoaded(T result) {
                if (result instanceof IAthLiveRoom.JoinResult) {
                    IAthLiveRoom.JoinResult join = (IAthLiveRoom.JoinResult) result;
                    print(what + " -> loaded code=" + join.getCode() + " sid=" + join.getSid() + " subSid=" + join.getSubSid());
                    return;
                }
                print(what + " -> loaded " + result);
            }

            @Override
            public void onDataNotAvailable(int errorCode, @NotNull String desc) {
                print(what + " -> failed " + errorCode + " " + desc);
            }
        };
    }

    /**
     * willJoin prints nothing; a successful join prints the media component's uid together with
     * the channel's top and sub strings.
     */
    private static JoinChannelListener printing(ILiveKitChannelComponentApi media) {
        return new JoinChannelListener() {
            @Override
            public void willJoin(Channel channel) {
            }

            @Override
            public void onJoinSuccess(Channel channel) {
                print("media join -> joined uid=" + media.getUid() + " sid=" + channel.topStr + " subSid=" + channel.subStr);
            }

            @Override
            public void onJoinFailed(int statusCode, String message) {
                print("media join -> failed " + statusCode + " " + message);
            }

            @Override
            public void onLeave() {
                print("media channel left");
            }
        };
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Prefixes every line so that the example's output can be told apart from the SDK's own
     * logging.
     */
    private static void print(String line) {
        System.out.println("[example] " + line);
    }
}
