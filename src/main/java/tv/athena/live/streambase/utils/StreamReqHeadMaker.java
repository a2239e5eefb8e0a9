/*
 * Builds the common header attached to stream protocol requests, combining the caller's uid and
 * optional channel with app IDs, business name, app version and SDK versions read from the Env
 * singleton.
 */
package tv.athena.live.streambase.utils;

import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.protocol.nano.StreamCommon;

public class StreamReqHeadMaker {
    public static StreamCommon.StreamReqHead make(long uid, Channel channel) {
        StreamCommon.StreamReqHead reqHead = new StreamCommon.StreamReqHead();
        // The sequence is wall-clock milliseconds, so two heads made in the same millisecond carry
        // equal seq values.
        reqHead.seq = System.currentTimeMillis();
        reqHead.appidstr = String.valueOf(Env.instance().appIDs().ent);
        reqHead.bidstr = String.valueOf(Env.instance().appIDs().sceneId);
        // 无频道时用 "0" 填充
        reqHead.cidstr = channel != null ? channel.topStr : "0";
        // The sub-channel string falls back together with the top channel whenever channel is
        // null.
        reqHead.sidstr = channel != null ? channel.subStr : "0";

        reqHead.uid64 = uid;
        reqHead.clientType = 102;
        reqHead.clientVer = RuntimeKit.appVersion(Env.instance().context());
        reqHead.streamSysVer = 1;
        reqHead.app = Env.instance().names().business;
        reqHead.streamsdkVer = Env.instance().getVersions().liveKitVersion;
        reqHead.playersdkVer = Env.instance().getVersions().cdnPlayerVersion;
        reqHead.thundersdkVer = Env.instance().getVersions().thunderVersion;

        return reqHead;
    }
}
