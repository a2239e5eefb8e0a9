// Stand-in for the RTC media engine SDK's ThunderEngineConfig: what ThunderEngine.createEngine is given.
package com.thunder.livesdk;

import android.content.Context;

public class ThunderEngineConfig {
    public Context context;
    public String appId;
    public long sceneId;
    public int areaType;
    public int serverDomain;
    public ThunderEventHandler handler;
    public int switchAppIdAction;
}
