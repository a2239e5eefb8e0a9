/*
 * Supplies the HTTP side of the channel stream query that OpBaseQueryStreamInfoV2 builds and
 * parses: the endpoint chosen by environment, query parameters from the captured channel and Env,
 * the POST method, a log tag and the report type.
 */
package tv.athena.live.streamaudience.audience.http;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.live.streamaudience.audience.opbase.OpBaseQueryStreamInfoV2;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.YLKLive;
import tv.athena.live.streambase.hiidoreport.SMHttpReportUtil;
import tv.athena.live.streambase.http.concrete.HttpMethod;
import tv.athena.live.streambase.services.IChannel;

public class OpHttpQueryStreamInfoV2 extends OpBaseQueryStreamInfoV2 {

    private static final String URL_TEST = "https://test-stream-manager.example/v3/channel/streams";
    private static final String URL_PRODUCT = "https://stream-manager.example/v3/channel/streams";
    private static final String TAG = "all==pt==qry==http-OpQueryStreamInfoV2";

    public OpHttpQueryStreamInfoV2(YLKLive ylkLive,  boolean needReqAvp, boolean wantsH265Streams, int preferGear ,Completion completion) {
        super(ylkLive, needReqAvp, wantsH265Streams, preferGear, completion);
    }

    @Nullable
    public String url() {
        // The test flag is read on every call, so the endpoint follows the environment at request
        // time, not at construction.
        return Env.instance().isTestEnv() ? URL_TEST : URL_PRODUCT;
    }

    @Nullable
    public Map<String, String> urlParams() {
        IChannel channel = channel();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("appId", String.valueOf(Env.instance().appIDs().ent));
        // With no channel, cid and sid fall back to the string "0"; channel() returns the channel
        // the base class took from YLKLive at construction.
        paramMap.put("cid", (channel != null) ? channel.getTopSid() : "0");
        paramMap.put("sid", (channel != null) ? channel.getSubSid() : "0");
        // sequence and ts come from two separate clock reads, so they can differ by a millisecond.
        paramMap.put("sequence", String.valueOf(System.currentTimeMillis()));
        paramMap.put("ts", String.valueOf(System.currentTimeMillis()));
        paramMap.put("business", Env.instance().names().business);
        return paramMap;
    }

    public @NotNull
    HttpMethod requestMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Nullable
    @Override
    public SMHttpReportUtil.HttpRequestType requestType() {
        // This value also makes the base class's packRequest set mustGetLine=1 whenever AVP
        // parameters are requested.
        return SMHttpReportUtil.HttpRequestType.HttpChannelStreamQuery;
    }
}
