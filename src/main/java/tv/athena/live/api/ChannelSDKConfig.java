/*
 * Mutable holder for the channel SDK's start-up values: a Context, an app id, a token, two flags
 * and a chat-room region. Setters store values as given with no checks, so the Context and strings
 * stay null and both flags stay false until set.
 */
package tv.athena.live.api;

import android.content.Context;

/**
 * 频道SDK配置, 由宿主填写
 */
public class ChannelSDKConfig {
    private Context context;
    private String appId;
    private String token;
    /**
     * The getter is getOpenRegion rather than an is-prefixed name, so Java callers must use that
     * exact name.
     */
    private boolean openRegion;
    private boolean needInitHMR;
    private String chatRoomRegion;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean getOpenRegion() {
        return openRegion;
    }

    public void setOpenRegion(boolean openRegion) {
        this.openRegion = openRegion;
    }

    public boolean getNeedInitHMR() {
        return needInitHMR;
    }

    public void setNeedInitHMR(boolean needInitHMR) {
        this.needInitHMR = needInitHMR;
    }

    public String getChatRoomRegion() {
        return chatRoomRegion;
    }

    public void setChatRoomRegion(String chatRoomRegion) {
        this.chatRoomRegion = chatRoomRegion;
    }
}
