/*
 * Parses a JSON list of stream line addresses with Gson and turns one of them into a
 * StreamLineInfo.Line. fromJson yields a JsonLineInfoList whose line_addrs entries become
 * JsonAddrInfo objects. toLine then calls select, which picks one entry at random in proportion to
 * its weight, and copies that entry's sequence, weight, stage, reason and CDN fields into a new
 * Line tagged with the given stream key. Empty input and parse failures both end in null rather
 * than an exception.
 */
package tv.athena.live.streamaudience.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.yyproto.utils.FP;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import tv.athena.live.streambase.log.YLKLog;

public class JsonLineStruct {
    private static final String TAG = "JsonLineStruct";
    private static Gson sGson = new Gson();

    public static JsonLineInfoList fromJson(String json) {
        if (FP.empty(json)) {
            return null;
        }

        // Any Throwable from parsing is logged and turned into null, so callers must check the
        // result for null.
        try {
            JsonLineInfoList list = sGson.fromJson(json, JsonLineInfoList.class);
            YLKLog.i(TAG, "fromJson: json:%s\n, list:%s", json, list);
            return list;
        } catch (Throwable t) {
            YLKLog.e(TAG, "fromJson: error:", t);
            return null;
        }
    }

    /**
     * Returns null when select finds nothing to choose, for example when the list is null or
     * empty.
     */
    public static StreamLineInfo.Line toLine(JsonLineInfoList lineInfoList, String streamKey) {
        JsonAddrInfo lineInfo = select(lineInfoList);
        if (lineInfo == null) {
            YLKLog.i(TAG, "toLine: null lineInfo");
            return null;
        }

        StreamLineInfo.Line line = new StreamLineInfo.Line(lineInfo.lineSeq, streamKey);
        line.weight = lineInfo.weight;
        line.url = lineInfo.cdnInfo.url;
        line.urlId = lineInfo.cdnInfo.urlId;
        line.isP2p = lineInfo.cdnInfo.isP2p;
        line.isQuic = lineInfo.cdnInfo.isQuic;
        line.urlType = lineInfo.cdnInfo.urlType;
        line.stage = lineInfo.stage;
        line.reason = lineInfo.reason;

        YLKLog.i(TAG, "toLine: streamKey:%s, line:%s", streamKey, line);
        return line;
    }

    private static JsonAddrInfo select(JsonLineInfoList lineInfoList) {
        List<JsonAddrInfo> list = lineInfoList != null ? lineInfoList.streamList : null;
        if (FP.empty(list)) {
            YLKLog.e(TAG, "select: empty list:%s", lineInfoList);
            return null;
        }

        // A single entry is returned whatever its weight, even zero.
        if (list.size() == 1) {
            JsonAddrInfo ret = list.get(0);
            YLKLog.i(TAG, "select: only one line, result:%s", ret);
            return ret;
        }

        // calculate all the weight
        List<Integer> edge = new ArrayList<>(list.size());
        int total = 0;
        // Builds running sums: weights [3, 0, 5] give edge [3, 3, 8] and total 8. An entry with
        // weight 0 adds an empty range, so the search below cannot pick it.
        for (JsonAddrInfo info : list) {
            edge.add(total + info.weight);
            total += info.weight;
        }

        // nextInt rejects a bound that is not positive, so when no weight adds up to more than
        // zero (for example, all weights 0), the first entry is used instead.
        if (total <= 0) {
            JsonAddrInfo ret = list.get(0);
            YLKLog.i(TAG, "select: total invalid, select first:%s", ret);
            return ret;
        }

        // get a random number
        int random = new Random(System.currentTimeMillis()).nextInt(total);
        int idx = 0; // default select point, the first

        // find the location of the number
        for (int i = 0; i < edge.size(); i++) {
            if (random < edge.get(i)) {
                idx = i;
                break;
            }
        }

        JsonAddrInfo result = list.get(idx);
        YLKLog.i(TAG, "select: from:%s \n index:%d, random:%d, result:%s", lineInfoList, idx, random, result);
        return result;
    }

    public static class JsonLineInfoList {
        @SerializedName(value = "line_addrs")
        public List<JsonAddrInfo> streamList = new ArrayList<>(5);

        @Override
        public String toString() {
            return "JsonLineInfoList{" +
                    "streamList=" + streamList +
                    '}';
        }
    }

    public static class JsonAddrInfo {
        @SerializedName(value = "line_seq")
        public int lineSeq;

        @SerializedName(value = "reason")
        public String reason;

        @SerializedName(value = "cdn_info")
        public CdnInfo cdnInfo;

        @SerializedName(value = "weight")
        public int weight;

        @SerializedName(value = "stage")
        public String stage;

        public static class CdnInfo {
            @SerializedName(value = "url_id")
            public int urlId;

            @SerializedName(value = "url")
            public String url;

            @SerializedName(value = "provider_id")
            int providerId;

            @SerializedName(value = "url_type")
            int urlType;

            @SerializedName(value = "is_quic")
            int isQuic;

            @SerializedName(value = "is_p2p")
            int isP2p;

            @SerializedName(value = "json")
            public String json;

            @Override
            public String toString() {
                return "CdnInfo{" +
                        "urlId=" + urlId +
                        ", url='" + url + '\'' +
                        ", providerId=" + providerId +
                        ", urlType=" + urlType +
                        ", isQuic=" + isQuic +
                        ", isP2p=" + isP2p +
                        ", json='" + json + '\'' +
                        '}';
            }
        }

        @Override
        public String toString() {
            return "JsonAddrInfo{" +
                    "lineSeq=" + lineSeq +
                    ", reason='" + reason + '\'' +
                    ", cdnInfo=" + cdnInfo +
                    ", weight=" + weight +
                    ", stage='" + stage + '\'' +
                    '}';
        }
    }

}
