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

import tv.athena.live.api.ChannelSDKConfig;
import tv.athena.live.api.ComponentConfig;
import tv.athena.live.api.IAthLiveRoom;
import tv.athena.live.api.IDataCallback;
import tv.athena.live.api.IYYChannelComponentApi;
import tv.athena.live.api.LivePlatformConfig;
import tv.athena.live.api.MediaSDKConfig;
import tv.athena.live.api.ServiceSDKConfig;
import tv.athena.live.base.arch.IComponentApi;
import tv.athena.live.basesdk.liveroom.LivePlatformSdk;
import tv.athena.live.room.AthLiveRoomImpl;
import tv.athena.live.signalapi.IProtoMgrProvider;
import tv.athena.live.signalapi.entity.AthSDKParam;

/**
 * The host's part only: makes the Application, starts the SDK, builds a room with the components
 * named by -Dcomponents (default: every component whose provider is in the build), activates it,
 * joins the YY channel when that component is there, and prints what comes back.
 * Input: -Duid, -Dsid, -Dcomponents (comma-separated API names, e.g. IYYChannelComponentApi).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomExample {

    private static final String API_PACKAGE = "tv.athena.live.api.";
    private static final String PROVIDER = "$$ComponentProvider";

    @Test
    public void run() throws Exception {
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
        LivePlatformSdk.getInstance().init(config);
        // the user logs in (answered by the login server stand-in) and the signal SDK starts
        AuthSDK.serverLogin(uid);
        IProtoMgrProvider.INSTANCE.getIProtoMgr().init(app, new AthSDKParam.AppInfo());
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
        for (Class<? extends IComponentApi> api : builder.build().getComponents()) {
            print(api.getSimpleName() + " -> " + room.getLiveRoomComponentApi(api));
        }

        if (builder.build().getComponents().contains(IYYChannelComponentApi.class)) {
            HashMap<String, Object> join = new HashMap<>();
            join.put("sid", sid);
            room.getLiveRoomComponentApi(IYYChannelComponentApi.class).join(join, printing("join"));
            idle();
        }
        print("room data: sid=" + room.getLiveRoomDataModel().getSid() + " uid=" + room.getLiveRoomDataModel().getUid());
        room.destroy();
        idle();
        print("room destroyed");
    }

    private static List<Class<? extends IComponentApi>> componentApis(String names) throws Exception {
        List<Class<? extends IComponentApi>> apis = new ArrayList<>();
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
        Enumeration<URL> roots = LiveRoomExample.class.getClassLoader().getResources("tv/athena/live");
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if (!"file".equals(root.getProtocol())) {
                continue;
            }
            Path dir = Paths.get(root.toURI());
            Path classes = dir.getParent().getParent().getParent();
            try (Stream<Path> files = Files.walk(dir)) {
                files.map(file -> classes.relativize(file).toString().replace(File.separatorChar, '.'))
                        .filter(name -> name.endsWith(PROVIDER + ".class"))
                        .map(name -> name.substring(0, name.length() - (PROVIDER + ".class").length()))
                        .forEach(apis::add);
            }
        }
        Collections.sort(apis);
        return apis;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends IComponentApi> componentApi(String name) {
        try {
            return (Class<? extends IComponentApi>) Class.forName(name.contains(".") ? name : API_PACKAGE + name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static boolean hasProvider(Class<?> api) {
        try {
            Class.forName(api.getName() + PROVIDER);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(String line) {
        System.out.println("[example] " + line);
    }
}
