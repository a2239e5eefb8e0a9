/*
 * Gathers version and name strings. The app version and package name are read from the Context,
 * the Thunder version comes from ThunderManager, and the live-kit and CDN player versions are
 * fixed literals.
 */
package tv.athena.live.streambase.model;

import android.content.Context;

import tv.athena.live.streambase.thunder.ThunderManager;
import tv.athena.live.streambase.utils.RuntimeKit;

public class Versions {

    public  String clientVersion;

    public  String cdnPlayerVersion;

    public  String thunderVersion;

    public  String liveKitVersion;

    public  String appName;

    public Versions(Context context){
        this.clientVersion = RuntimeKit.appVersion(context);
        this.liveKitVersion = "2.4.6011.ylk.optrmthunder-maint4-SNAPSHOT";
        this.cdnPlayerVersion = "10.12.252.ffmpegYY";
        this.thunderVersion = ThunderManager.getInstance().getThunderVer();
        this.appName = RuntimeKit.appPackageName(context);
    }

    @Override
    public String toString() {
        // appName is set in the constructor but left out of this string.
        return "Versions{" +
                "clientVersion='" + clientVersion + '\'' +
                ", cdnPlayerVersion='" + cdnPlayerVersion + '\'' +
                ", thunderVersion='" + thunderVersion + '\'' +
                ", liveKitVersion='" + liveKitVersion + '\'' +
                '}';
    }
}
