/*
 * Converts a stream-list JSON string into LiveInfo objects, one per source value, and holds small
 * helpers for mic layouts, rate ranges and Gson validation. makeLiveInfo walks the stream array
 * once. For each entry it builds an optional AudioInfo, a VideoInfo with gear info and layout, and
 * an optional line with URL, wraps them in a StreamInfo and files it under its source. The
 * mic-to-uid array and the width:height ratio are shared across that loop. fillMic2UidByJson
 * resets the array from the top-level extend and again from each stream extend that carries a
 * source, and a stream-level ratio replaces the shared one, so later streams inherit both.
 */
package tv.athena.live.streamaudience.utils;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.athena.live.streamaudience.audience.decode.DecodeManager;
import tv.athena.live.streamaudience.model.AudioInfo;
import tv.athena.live.streamaudience.model.BuzInfo;
import tv.athena.live.streamaudience.model.JsonLineStruct;
import tv.athena.live.streamaudience.model.LiveInfo;
import tv.athena.live.streamaudience.model.MixVideoLayout;
import tv.athena.live.streamaudience.model.StreamInfo;
import tv.athena.live.streamaudience.model.StreamLineInfo;
import tv.athena.live.streamaudience.model.VideoGearInfo;
import tv.athena.live.streamaudience.model.VideoInfo;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.VideoQuality;
import tv.athena.live.streambase.services.utils.FP;
import tv.athena.live.streambase.utils.SafeTypeParser;
import tv.athena.live.streambase.utils.VideoQualityCalc;

public class AudienceJsonUtils {


    private static final String TAG = "JsonUtils";

    /**
     * Gives one Params per entry in ascending mic order, with all coordinates zero and style NA.
     * An empty array yields a layout with no params.
     */
    public static MixVideoLayout createLayoutParams(SparseArray<Long> mic2Uid) {

        List<MixVideoLayout.Params> layoutParams = new ArrayList<>();

        for (int i = 0; i < mic2Uid.size(); i++) {
            int mic = mic2Uid.keyAt(i);
            long uid = mic2Uid.get(mic);
            //sid为0 不表示0号位不存在未使用 只是不关心 这个域
            layoutParams.add(new MixVideoLayout.Params(0, 0, 0, 0, mic, uid));
        }

        return new MixVideoLayout(MixVideoLayout.Style.NA, layoutParams);
    }

    /**
     * Returns null when appid is -1, wh_ratio is empty or stream is not an array, and an empty set
     * when the array has no entries. A JSONException from malformed text propagates to the caller,
     * as do a NumberFormatException or ArrayIndexOutOfBoundsException from a bad source or ratio
     * value.
     */
    public static Set<LiveInfo> makeLiveInfo(final String json, int preferGear) throws JSONException {


        boolean support265 = DecodeManager.INSTANCE.isSupport265Decode();

        YLKLog.i(TAG, "makeLiveInfo, preferGear:%s, support265:%b, json: %s", preferGear, support265, json);

        JSONObject streamInfoObj = new JSONObject(json);

        // A missing appid falls back to 15013, so only an explicit -1 fails the check below.
        // Stream keys are built as appid_name: appid 15013 and a_stream_name a1 give 15013_a1.
        int appidElement = streamInfoObj.optInt("appid", 15013);

        String whRatioElement = streamInfoObj.optString("wh_ratio");
        JSONArray streamsElement = streamInfoObj.optJSONArray("stream");
        if (appidElement != -1 && !FP.empty(whRatioElement) && streamsElement != null) {

            // 填充麦位映射，默认1v1
            SparseArray<Long> mic2Uid = new SparseArray<>(2);
            JSONObject extendObj = streamInfoObj.optJSONObject("extend");
            fillMic2UidByJson(mic2Uid, extendObj);

            // Streams without an extend source all share source 0 and so end up in one LiveInfo.
            Map<Integer/*source*/, LiveInfo> sourceToLiveInfoMap = new HashMap<>(4);
            for (int index = 0; index < streamsElement.length(); index++) {
                StreamLineInfo.Line lineHasUrl = null;
                JSONObject streamObj = streamsElement.optJSONObject(index);
                String aStreamName = streamObj.optString("a_stream_name");
                String aStreamKey = "";
                if (!FP.empty(aStreamName)) {
                    aStreamKey = appidElement + "_" + aStreamName;
                }
                int vEncoderType = streamObj.optInt("v_encoderType");
                int vRate = streamObj.optInt("v_rate");
                String vStreamName = streamObj.optString("v_stream_name");
                String vStreamKey = "";
                if (!FP.empty(vStreamName)) {
                    vStreamKey = appidElement + "_" + vStreamName;
                }
                int pair = streamObj.optInt("pair");
                JSONObject extend = streamObj.optJSONObject("extend");
                int source = 0;
                boolean isMs = false;
                VideoGearInfo videoGearInfo = null;
                long version = 0;
                String stage = "";
                if (extend != null) {
                    String sourceVal = extend.optString("source");
                    if (!FP.empty(sourceVal)) {
                        // A non-numeric source throws NumberFormatException and aborts the whole
                        // call.
                        source = Integer.parseInt(sourceVal);
                        isMs = true;
                        // Replaces the shared layout with this stream's. The array is cleared
                        // first, so an extend without a layout leaves it empty for this stream and
                        // for later ones until another fill.
                        fillMic2UidByJson(mic2Uid, extend);
                        String multiSourceRatio = extend.optString("wh_ratio");
                        if (!FP.empty(multiSourceRatio)) {
                            // The override persists, so later streams without their own ratio use
                            // this one.
                            whRatioElement = multiSourceRatio;
                        }
                    }
                    String gearInfoStr = extend.optString("gearInfo");
                    // A non-empty gearInfo that is not a JSON object throws JSONException here.
                    JSONObject gearObj = FP.empty(gearInfoStr) ? new JSONObject() : new JSONObject(gearInfoStr);
                    int gear = gearObj.optInt("gear", -1);
                    String name = gearObj.optString("name", "");
                    int seq = gearObj.optInt("seq", -1);
                    // Gear info is kept when any of gear, name or seq is given. Fields that are
                    // missing keep -1 or an empty name.
                    if (gear != -1 || !FP.empty(name) || seq != -1) {
                        videoGearInfo = new VideoGearInfo(gear, name, seq, vRate);
                    }
                    String versionStr = extend.optString("mix_ver", "0");//只取提供方的stream的version
                    version = SafeTypeParser.parseLong(versionStr);
                    stage = extend.optString("stage", "");

                    // 101: H265, 100: H264
                    int targetDecode = support265 ? 101 : 100;
                    // With H265 support the target is 101, so the line is always looked up.
                    // Without it, only streams whose v_encoderType is 100 get one. The video key
                    // is preferred over the audio key, and lineHasUrl stays null for streams with
                    // no extend.
                    if (targetDecode == 101 || targetDecode == vEncoderType) {
                        String lineUrlJsonStr = extend.optString("line_infos");
                        JsonLineStruct.JsonLineInfoList lineList = JsonLineStruct.fromJson(lineUrlJsonStr);
                        String targetStreamKey = "";
                        if (!FP.empty(vStreamKey)) {
                            targetStreamKey = vStreamKey;
                        } else if (!FP.empty(aStreamKey)) {
                            targetStreamKey = aStreamKey;
                        }
                        lineHasUrl = JsonLineStruct.toLine(lineList, targetStreamKey);
                    }
                }

                if (videoGearInfo == null) {
                    // Reached when there is no extend, or when gearInfo had none of its fields.
                    // Gear is the quality ordinal plus one and seq is that value times 100, so
                    // ordinal 2 gives gear 3 and seq 300.
                    VideoQuality quality = VideoQualityCalc.eval(vRate, (vEncoderType != 100 ? 220 : 200));
                    //以清晰度作为码率档位的名字
                    videoGearInfo = new VideoGearInfo(quality.ordinal() + 1, VideoQuality.description(quality), (quality.ordinal() + 1) * 100, vRate);
                    YLKLog.i(TAG, "makeLiveInfo fake video gear=" + videoGearInfo);
                }

                //音频
                AudioInfo audioInfo = null;
                // Audio is attached only when the stream names an audio stream. Video info is
                // built even when v_stream_name is empty.
                if (!TextUtils.isEmpty(aStreamName)) {
                    audioInfo = new AudioInfo(String.valueOf(appidElement), aStreamName, aStreamKey, source, isMs, 0, version, pair, true, stage, 0, null, null);
                }

                // A ratio of "16:9" gives width 16 and height 9. A ratio without a colon throws
                // when reading the second part.
                String[] wh = whRatioElement.split(":");
                int with = Integer.valueOf(wh[0]);
                int height = Integer.valueOf(wh[1]);

                VideoInfo videoInfo = new VideoInfo(String.valueOf(appidElement), vStreamName, vStreamKey, version, source, isMs
                        , with, height, 0, vRate, vEncoderType, 0, pair, new BuzInfo(-1, -1)
                        , createLayoutParams(mic2Uid),
                        null, true, stage, videoGearInfo, new HashSet<String>() {{
                    add("mob");
                }}, null, null);

                // Drops H265 (101) streams when the device cannot decode them; streams with any
                // other encoder are kept.
                if (DecodeManager.INSTANCE.isSupport265Decode() || videoInfo.encode != 101) {
                    StreamInfo streamInfo = new StreamInfo(videoInfo, audioInfo, 2);
                    streamInfo.lineHasUrl = lineHasUrl;
                    LiveInfo liveInfo = sourceToLiveInfoMap.get(source);
                    if (liveInfo == null) {
                        List<StreamInfo> streamInfoList = new ArrayList<>();
                        liveInfo = new LiveInfo(0, -1, source, streamInfoList, true);
                        sourceToLiveInfoMap.put(source, liveInfo);
                    }
                    liveInfo.streamInfoList.add(streamInfo);
                }
            }//endfor
            Set<LiveInfo> ret = new HashSet<>();

            for (LiveInfo info : sourceToLiveInfoMap.values()) {
                // Each grouped LiveInfo updates its isMs state once all its streams have been
                // added.
                info.updateIsMs();
                ret.add(info);
            }
            return ret;
        }
        return null;
    }

    /**
     * Clears the array first so that no entries from an earlier extend remain. The layout value is
     * turned into a string with toString and parsed again, so either a nested array or a string
     * holding one is accepted; any other value throws JSONException. A missing mic or uid defaults
     * to 0, non-object items are skipped, and a repeated mic keeps the last uid.
     */
    private static void fillMic2UidByJson(SparseArray<Long> mic2Uid, JSONObject extendObj) throws JSONException {
        mic2Uid.clear();
        if (extendObj != null) {
            Object layoutObj = extendObj.opt("layout");
            if (layoutObj != null) {
                JSONArray layoutArray = new JSONArray(layoutObj.toString());
                for (int i = 0; i < layoutArray.length(); i++) {
                    JSONObject paramObj = layoutArray.optJSONObject(i);
                    if (paramObj != null) {
                        int mic = paramObj.optInt("mic", 0);
                        long uid = paramObj.optLong("uid", 0);
                        mic2Uid.put(mic, uid);
                    }
                }
            }
        }
    }


    private static Map<Integer, Integer> makeAudioConfig(int pair, long uid, int rate, int encodeType) {
        return new HashMap<>();
    }

    private static Map<Integer, Integer> makeVideoConfig(int pair, long uid, int rate, int encodeType, int with, int height) {
        return new HashMap<>();
    }

    @SuppressWarnings("serial")
    private static Map<Integer, Integer> makeConfig(int pair, long uid, int streamType, int rate, int encodeType, int with, int height) {
        Map<Integer, Integer> configs = new HashMap<Integer, Integer>() {
        };

        return configs;
    }

    /**
     * Returns three values in the order standard, high, super; a missing key gives 0.
     */
    public static List<Integer> parseCodeRateRange(JSONObject jsonObj) {
        String[] rateLevelName = {"standard", "high", "super"};
        List<Integer> codeRange = new ArrayList<>();
        for (String name : rateLevelName) {
            codeRange.add(jsonObj.optInt(name));
        }
        return codeRange;
    }

    /**
     * False when the element is not an object or any listed name is absent; an empty list passes
     * every object. A member whose value is JSON null still counts as present.
     */
    public static boolean validateJsonObject(JsonElement element, String[] requisiteElements) {
        if (!element.isJsonObject()) {
            return false;
        }
        JsonObject obj = element.getAsJsonObject();
        for (String name : requisiteElements) {
            if (!obj.has(name)) {
                return false;
            }
        }
        return true;
    }

}
