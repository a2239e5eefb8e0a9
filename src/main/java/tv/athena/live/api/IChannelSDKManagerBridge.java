/*
 * Two-call contract: one init call takes every start-up value at once, and setChatRoomRegion
 * changes the region later.
 */
package tv.athena.live.api;

import android.content.Context;

/**
 * 频道SDK的初始化桥接, 由 Axis 提供实现
 */
public interface IChannelSDKManagerBridge {

    void init(Context context, String appId, String token, boolean openRegion, boolean needInitHMR, String region);

    void setChatRoomRegion(String region);
}
