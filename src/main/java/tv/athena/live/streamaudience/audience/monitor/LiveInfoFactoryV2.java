/*
 * Turns a channel stream subscription reply into the audience model: a list of anchor LiveInfo, a
 * set of viewer LiveInfo, group info and transcoding configs. make passes the same stream array to
 * extractLiveGroupInfo, makeAnchorBundle and makeViewerBundle, and each one selects streams by
 * their mix and type codes: mix 1 or 2 for anchor main streams, mix 5 for transcoded video, mix 3
 * for viewer mixed streams, and type 3 for groups. Each stream's JSON attributes are parsed with
 * Gson into AudioInfo or VideoInfo, while the visibility rules in AcceptanceRulesV2 are checked
 * against that JSON with org.json. Every method is static and shares no state, and results travel
 * in maps keyed by the Ret* constants.
 */
package tv.athena.live.streamaudience.audience.monitor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yyproto.utils.FP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.athena.live.streamaudience.model.AudioInfo;
import tv.athena.live.streamaudience.model.BuzInfo;
import tv.athena.live.streamaudience.model.GroupInfo;
import tv.athena.live.streamaudience.model.LiveInfo;
import tv.athena.live.streamaudience.model.MixVideoLayout;
import tv.athena.live.streamaudience.model.StreamInfo;
import tv.athena.live.streamaudience.model.StreamLineInfo;
import tv.athena.live.streamaudience.model.ThunderInfo;
import tv.athena.live.streamaudience.model.TransConfig;
import tv.athena.live.streamaudience.model.VideoGearInfo;
import tv.athena.live.streamaudience.model.VideoInfo;
import tv.athena.live.streamaudience.utils.AudienceJsonUtils;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.MetaData;
import tv.athena.live.streambase.model.VideoQuality;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder;
import tv.athena.live.streambase.utils.ArrayUtils;
import tv.athena.live.streambase.utils.Tuple;
import tv.athena.live.streambase.utils.VideoQualityCalc;

// 生成器
public class LiveInfoFactoryV2 {

    private static final String TAG = "LiveInfoFactoryV2";

    /**
     * Keys of result maps. AnchorStream, AudienceStream, TransConfig and GroupInfo key the map
     * returned by make; Source, MicNum and StreamInfo key the per-uid maps that
     * parseAnchorStreamInfos builds and makeAnchorBundle reads back.
     */
    public static final String RetAnchorStream = "AnchorStream";
    public static final String RetAudienceStream = "AudienceStream";
    public static final String RetTransConfig = "TransConfig";
    public static final String RetGroupInfo = "GroupInfo";
    public static final String RetSource = "Source";
    public static final String RetMicNum = "MicNum";
    public static final String RetStreamInfo = "StreamInfo";

    /**
     * Attributes a video stream's JSON must carry. parseVideoInfo drops the stream when
     * validateJsonObject rejects them, and afterwards reads all five with getAsInt without null
     * checks.
     */
    private static final String[] requisiteAttrElements = {
            "rate", "encoderType", "width", "height", "fps"
    };

    /**
     * 根据当前的规则集合，将订阅请求回复的消息处理，生成目标流列表
     *
     * @param rules         规则集合
     * @param channelStream 订阅解析的对象
     * @return map ret= { AnchorStream: List<LiveInfo>, AudienceStream: Set<LiveInfo>, GroupInfo: List<GroupInfo>,
     * TransConfig: Set<TransConfig> }
     */
    public static Map<String, Object> make(AcceptanceRulesV2 rules,
                                           StreamCliMsg2CThunder.ChannelStreamInfo channelStream) {
        // 组装streamInfo
        // 当subscribeRes.streams == null，处理成{}
        StreamCliMsg2CThunder.StreamInfo[] streams = !FP.empty(channelStream.streams) ?
                channelStream.streams : StreamCliMsg2CThunder.StreamInfo.emptyArray();

        // 提取频道流信息
        List<GroupInfo> groupInfoList = extractLiveGroupInfo(streams);

        // 通过生成主播流信息信息
        Map<String, Object> anchorInfo = makeAnchorBundle(streams, rules);

        // 组装观众信息
        Set<LiveInfo> viewerInfo = makeViewerBundle(streams, rules);

        // 格式返回信息
        Map<String, Object> ret = new HashMap<>();
        // An empty or null stream array was swapped for an empty one above, so every loop below
        // runs zero times and each of the four values here is then an empty collection. Only the
        // two entries make needs are copied out of anchorInfo.
        ret.put(RetAudienceStream, viewerInfo);
        ret.put(RetGroupInfo, groupInfoList);
        ret.put(RetAnchorStream, anchorInfo.get(RetAnchorStream));
        ret.put(RetTransConfig, anchorInfo.get(RetTransConfig));

        // 返回
        return ret;
    }

    /**
     * 组装观众流信息：
     * 1.filter mix=3, audio 和 video（按照pair分组）
     *
     * @param streams 频道订阅流信息
     * @param rules   规则
     * @return 观众流信息
     */
    private static Set<LiveInfo> makeViewerBundle(StreamCliMsg2CThunder.StreamInfo[] streams, AcceptanceRulesV2 rules) {
        // Viewer streams grouped by source id, each list holding one StreamInfo per audio/video
        // pairing.
        Map<Integer, List<StreamInfo>> viewerInfo = parseViewerStreamInfos(streams, rules);
        YLKLog.i(TAG, "makeViewerBundle viewerInfoSize:%d, viewerInfo: %s",
                FP.size(viewerInfo), viewerInfo);

        // One LiveInfo per source, built with uid 0 and mic number -1 because a mixed viewer
        // stream belongs to no single anchor; the final flag is true here and false for anchors.
        Set<LiveInfo> targetViewer = new HashSet<>();
        Set<Integer> sourceSet = viewerInfo.keySet();
        for (Integer source : sourceSet) {
            List<StreamInfo> viewerLiveInfo = viewerInfo.get(source);
            if (!FP.empty(viewerLiveInfo)) {
                targetViewer.add(new LiveInfo(0L, -1, source, viewerLiveInfo, true));
            }
        }

        // 如果只有一路流的时候，返回。否则，过滤掉无视频的音频流
        Set<LiveInfo> filterResult = filterLiveInfo(targetViewer);

        // 返回
        return filterResult;
    }

    /**
     * Drops audio-only entries only when video entries also exist. Example: three sources, two
     * with video and one audio-only, gives a new set of the two with video. A single entry,
     * all-video or all-audio input is returned as the same set instance.
     */
    private static Set<LiveInfo> filterLiveInfo(Set<LiveInfo> liveInfoSet) {
        // 如果只有一路流的时候，返回。否则，过滤掉无视频的音频流
        if (FP.size(liveInfoSet) > 1) {
            Set<LiveInfo> hasVideoSet = new HashSet<>();
            Set<LiveInfo> noVideoSet = new HashSet<>();
            for (LiveInfo info : liveInfoSet) {
                if (info.hasVideo()) {
                    hasVideoSet.add(info);
                } else {
                    noVideoSet.add(info);
                }
            }

            // 过滤无视频的流信息
            if (!FP.empty(hasVideoSet) && !FP.empty(noVideoSet)) {
                YLKLog.i(TAG, "filterLiveInfo viewerInfo: " + hasVideoSet);
                return new HashSet<>(hasVideoSet);
            }
        }

        return liveInfoSet;
    }

    /**
     * 判断一个对象是否满足field region描述的条件
     *
     * @param fieldRegion 一个属性域描述，类型可以是数字或者字符串
     * @param value       待定属性，类型必须与fieldRegion一致
     * @return 是否满足条件
     */
    private static boolean checkFieldRegion(StreamCliMsg2CThunder.FieldRegion fieldRegion, Object value) {
        // A missing region or missing value puts no constraint on the stream, so it passes.
        if (fieldRegion == null || value == null) {
            return true;
        }
        boolean ok = true;
        // 整数类型
        if (fieldRegion.vtype == 0 && fieldRegion.integer != null) {
            if (fieldRegion.integer.discrete != null && !FP.empty(fieldRegion.integer.discrete.values)) {
                // 离散类型
                int[] ints = fieldRegion.integer.discrete.values;
                // The listed ints are boxed and compared with value by equals, so only an Integer
                // value can match.
                ok = Arrays.asList(ArrayUtils.toObject(ints)).contains(value);
            } else if (fieldRegion.integer.range != null) {
                // 区间类型 ，[]
                int i = (int) value;
                int min = fieldRegion.integer.range.minValue;
                int max = fieldRegion.integer.range.maxValue;
                ok = min <= i && i <= max;
            }
        }
        // 如果是字符串类型，判断下值是否在离散变量中
        if (fieldRegion.vtype == 1 && fieldRegion.str != null) {
            if (!FP.empty(fieldRegion.str.values)) {
                String[] strs = fieldRegion.str.values;
                ok = Arrays.asList(strs).contains(value);
            }
        }
        return ok;
    }

    /**
     * 判断是否满足条件
     *
     * @param region 条件
     * @param json   待定的json 如果正确，那么必须为json对象格式
     * @return 是否满足条件
     */
    private static boolean checkObjectRegion(StreamCliMsg2CThunder.ObjectRegion region, String json) {
        // With no field constraints, or no JSON to test, the stream is accepted.
        if (region == null || FP.empty(region.fields)) {
            return true;
        }
        if (FP.empty(json)) {
            return true;
        }

        boolean ok = true;
        // 逐个域判断传进来的值是否满足条件
        try {
            // Each constrained key is checked in turn, and the loop stops at the first key that
            // fails. Keys absent from the stream JSON are not checked.
            JSONObject jsonObj = new JSONObject(json);
            Set<Map.Entry<String, StreamCliMsg2CThunder.FieldRegion>> entries = region.fields.entrySet();
            for (Map.Entry<String, StreamCliMsg2CThunder.FieldRegion> entry : entries) {
                String key = entry.getKey();
                StreamCliMsg2CThunder.FieldRegion value = entry.getValue();
                // 如果序列化的json中找不到可用对象，跳过检查
                if (!jsonObj.has(key) || jsonObj.get(key) == null) {
                    continue;
                }
                // 判断是否满足条件
                switch (value.vtype) {
                    // When the JSON value is an array, the key passes if any element matches.
                    // Otherwise optInt reads it, giving 0 for a value that is not numeric.
                    case 0:
                        JSONArray intArray = jsonObj.optJSONArray(key);
                        if (intArray != null) {
                            for (int i = 0; i < intArray.length(); i++) {
                                int valueInt = intArray.optInt(i);
                                ok = checkFieldRegion(value, valueInt);
                                if (ok) {
                                    break;
                                }
                            }
                        } else {
                            int valueInt = jsonObj.optInt(key);
                            ok = checkFieldRegion(value, valueInt);
                        }
                        break;
                    // Same any-element rule as the integer case. optString turns a non-string
                    // value into its text form.
                    case 1:
                        JSONArray stringArray = jsonObj.optJSONArray(key);
                        if (stringArray != null) {
                            for (int i = 0; i < stringArray.length(); i++) {
                                String valueStr = stringArray.optString(i);
                                ok = checkFieldRegion(value, valueStr);
                                if (ok) {
                                    break;
                                }
                            }
                        } else {
                            String valueStr = jsonObj.optString(key);
                            ok = checkFieldRegion(value, valueStr);
                        }
                        break;
                    // A nested object is checked recursively against the region's attr.
                    // getJSONObject throws when the value is not an object, and that exception is
                    // caught below.
                    case 2:
                        JSONObject obj = jsonObj.getJSONObject(key);
                        ok = checkObjectRegion(value.attr, obj != null ? obj.toString() : null);
                        break;
                }
                if (!ok) {
                    break;
                }
            }
        } catch (Throwable e) {
            YLKLog.e(TAG, "checkObjectRegion Throwable:" + e);
        }

        // 返回
        return ok;
    }

    /**
     * 判断订阅指定的频道流中的流信息是否满足可视规则
     */
    private static boolean shouldAccept(StreamCliMsg2CThunder.StreamVisibilityRule rule,
                                        StreamCliMsg2CThunder.StreamInfo streamInfo) {
        // 判断条件，必须全部满足
        boolean ok = true;
        // All four checks must pass. The && chain skips the remaining checks once one fails, and a
        // rule field left null puts no constraint on the stream.
        ok = ok && checkFieldRegion(rule.type, streamInfo.type);
        ok = ok && checkFieldRegion(rule.mix, streamInfo.mix);
        ok = ok && checkFieldRegion(rule.appidstr, streamInfo.appidstr);
        ok = ok && checkObjectRegion(rule.json, streamInfo.json);

        // 所有条件都满足的情况下，返回true
        return ok;
    }

    /**
     * 组装观众对象：Map<Integer, List<StreamInfo>>
     * 1.filter mix=3
     * 2.filter 不在可视范围内
     * 3.audio 和 video（按照pair分组）
     *
     * @param streams 频道订阅流信息
     * @param rules   规则
     * @return 观众信息
     */
    private static Map<Integer, List<StreamInfo>> parseViewerStreamInfos(
            StreamCliMsg2CThunder.StreamInfo[] streams,
            AcceptanceRulesV2 rules) {
        // Only one audio is kept per pair, so a later audio with the same pair replaces the
        // earlier one. Video keeps every stream of a pair in a list.
        Map<Integer, AudioInfo> audioInfo = new HashMap<>();
        Map<Integer, List<VideoInfo>> videoInfo = new HashMap<>();
        for (StreamCliMsg2CThunder.StreamInfo streamInfo : streams) {
            // mix == 3
            if (streamInfo.mix != 3) {
                continue;
            }

            // 判断是否在可视范围内
            boolean ok = false;
            // The stream is visible if any rule accepts it. An empty rule list makes every mix-3
            // stream visible.
            if (!FP.empty(rules.visibilityRules)) {
                for (StreamCliMsg2CThunder.StreamVisibilityRule rule : rules.visibilityRules) {
                    ok = shouldAccept(rule, streamInfo);
                    if (ok) {
                        break;
                    }
                }
            } else {
                ok = true;
            }
            if (!ok) {
                YLKLog.e(TAG, "parseViewerStreamInfos, drop invalid stream: %s ", streamInfo);
                continue;
            }

            // Type 1 is audio and type 2 is video. Any other type is skipped here.
            switch (streamInfo.type) {
                case 1: {
                    Tuple<Long, AudioInfo> tuple = parseAudioInfo(streamInfo, true);
                    // parseAudioInfo never returns null, so tuple.b is safe to read.
                    audioInfo.put(tuple.b.pair, tuple.b);
                }
                break;
                case 2: {
                    // parseVideoInfo returns null when the JSON is empty or lacks the required
                    // attributes, and such a stream is dropped.
                    Tuple<Long, VideoInfo> tuple = parseVideoInfo(streamInfo, true);
                    if (tuple != null) {
                        List<VideoInfo> infos = videoInfo.get(tuple.b.pair);
                        if (infos == null) {
                            infos = new ArrayList<>();
                            videoInfo.put(tuple.b.pair, infos);
                        }
                        infos.add(tuple.b);
                    }
                }
                break;
            }
        }

        // The union of pairs keeps both audio-only and video-only pairs.
        Set<Integer> pairSet = new HashSet<>();
        pairSet.addAll(videoInfo.keySet());
        pairSet.addAll(audioInfo.keySet());

        // 按照source对result分类
        Map<Integer, List<StreamInfo>> targetViewer = new HashMap<>();
        for (int pair : pairSet) {
            AudioInfo audio = audioInfo.get(pair);
            List<VideoInfo> infos = videoInfo.get(pair);
            VideoInfo video = FP.first(infos);

            // Source comes from the first video, then from the audio, and falls back to 0.
            // Example: pair 7 with two source-2 videos and one audio adds two StreamInfo to source
            // 2, each sharing that audio. Different pairs with the same source end up in one list.
            int source = video != null ? video.source : audio != null ? audio.source : 0;
            List<StreamInfo> targets = targetViewer.get(source);
            if (targets == null) {
                targets = new ArrayList<>();
            }
            if (!FP.empty(infos)) {
                for (VideoInfo v : infos) {
                    // Viewer pairings are tagged 2, anchor main streams 0 and transcoded streams
                    // 1.
                    StreamInfo pairStreamInfo = new StreamInfo(v, audio, 2);
                    targets.add(pairStreamInfo);
                }
            } else {
                // A pair with no video still yields one audio-only StreamInfo. Its audio cannot be
                // null, because the pair came from one of the two maps.
                StreamInfo pairStreamInfo = new StreamInfo(null, audio, 2);
                targets.add(pairStreamInfo);
            }
            targetViewer.put(source, targets);
        }

        return targetViewer;
    }

    /**
     * 生成主播对象：Map<String, Object>
     * 1.filter mix=(1,2) stream id分组（audio video）
     *
     * @param streams 频道订阅流信息
     * @param rules   规则信息
     * @return 主播对象
     */
    private static Map<String, Object> makeAnchorBundle(StreamCliMsg2CThunder.StreamInfo[] streams, AcceptanceRulesV2 rules) {
        // 频道流信息
        Map<Long, Map<String, Object>> anchorInfo = parseAnchorStreamInfos(streams);
        // Three independent passes over the same array: main streams per uid, transcoded videos
        // per uid, and compat transcoding configs.
        Map<Long, List<VideoInfo>> transInfo = parseTranscodedVideoInfos(streams);
        Set<TransConfig> transConfig = parseAnchorStreamCompat(streams);

        YLKLog.i(TAG, "makeAnchorBundle size: %d, anchorInfo: %s",
                FP.size(anchorInfo), anchorInfo);
        YLKLog.i(TAG, "makeAnchorBundle transInfo: " + transInfo);

        // result
        List<LiveInfo> result = new ArrayList<>();
        // Only uids that have a mix 1 or 2 stream produce a LiveInfo. Transcoded videos of a uid
        // without a main stream are never emitted.
        for (Long uid : anchorInfo.keySet()) {

            // 去除本人的数据不返回
            if (uid == rules.selfUID) {
                YLKLog.i(TAG, "makeAnchorBundle filter same UID = [" + rules.selfUID + "]");
                continue;
            }

            // 储存流信息
            Map<String, Object> streamInfoMap = anchorInfo.get(uid);
            // These casts match what parseAnchorStreamInfos puts: Integer mic number and source,
            // and a StreamInfo that is never null.
            Integer micNum = (Integer) streamInfoMap.get(RetMicNum);
            StreamInfo mainStreamInfo = (StreamInfo) streamInfoMap.get(RetStreamInfo);
            Integer source = (Integer) streamInfoMap.get(RetSource);
            // This audio is null when the uid published only video, and transcoded entries then
            // carry no audio either.
            AudioInfo audioInfo = mainStreamInfo.audio;

            // 组装streamInfo
            List<StreamInfo> liveStreamInfo = new ArrayList<>();
            liveStreamInfo.add(mainStreamInfo);

            // 转码流
            List<VideoInfo> transVideos = transInfo.get(uid);
            if (transVideos != null) {
                for (VideoInfo video : transVideos) {
                    StreamInfo transStreamInfo = new StreamInfo(video, audioInfo, 1);
                    liveStreamInfo.add(transStreamInfo);
                }
            }

            // 组装liveInfo
            LiveInfo liveInfo = new LiveInfo(uid, micNum, source, liveStreamInfo, false);
            result.add(liveInfo);
        }

        // 返回值
        Map<String, Object> ret = new HashMap<String, Object>() {{
            put(RetAnchorStream, result);
            put(RetTransConfig, transConfig);
        }};
        return ret;
    }

    /**
     * 兼容以前的主播混流的stream json解析
     *
     * @param streams 频道订阅流信息
     * @return 转码配置集合
     */
    private static Set<TransConfig> parseAnchorStreamCompat(StreamCliMsg2CThunder.StreamInfo[] streams) {
        // 返回值
        Set<TransConfig> transConfigs = new HashSet<>();

        // Only video streams with mix 1 or 2 whose JSON holds compat.trans_config contribute
        // configs.
        for (StreamCliMsg2CThunder.StreamInfo streamInfo : streams) {
            // 值校验
            if (streamInfo.mix != 1 && streamInfo.mix != 2) {
                continue;
            }
            if (streamInfo.type != 2) {
                continue;
            }
            long uid = streamInfo.uid64;

            // json为null
            if (FP.empty(streamInfo.json)) {
                continue;
            }

            // Gson throws JsonSyntaxException on malformed text. Nothing here catches it, so it
            // propagates out of make.
            JsonElement jsonElement = new JsonParser().parse(streamInfo.json);
            if (jsonElement == null) {
                continue;
            }

            // 获取trans_config数据
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            JsonElement compat = jsonObject.get("compat");
            if (compat == null || compat.isJsonNull()) {
                continue;
            }

            JsonObject compatJsonObject = compat.getAsJsonObject();
            JsonElement transConfigElement = compatJsonObject.get("trans_config");
            if (transConfigElement == null) {
                continue;
            }

            JsonArray transInfoArray = transConfigElement.getAsJsonArray();
            // Each trans_config entry yields one TransConfig from its channel_id and meta_data.
            // Entries without meta_data are skipped.
            for (JsonElement element : transInfoArray) {
                JsonElement channelId = element.getAsJsonObject().get("channel_id");
                JsonElement metaData = element.getAsJsonObject().get("meta_data");

                if (metaData == null || metaData.isJsonNull()) {
                    continue;
                }

                // 开始处理metadata
                MetaData metaDataKv = new MetaData();
                JsonObject metaDataJsonObject = metaData.getAsJsonObject();
                // Keys of meta_data are parsed as Short, and values become ints, with booleans
                // mapped to 1 or 0. Example: {"3": true, "10": 500} gives {3: 1, 10: 500}. A
                // non-numeric key throws NumberFormatException.
                for (Map.Entry<String, JsonElement> entry : metaDataJsonObject.entrySet()) {
                    String keyStr = entry.getKey();
                    JsonElement valueElement = entry.getValue();
                    int vv;
                    if (valueElement.getAsJsonPrimitive().isBoolean()) {
                        vv = valueElement.getAsBoolean() ? 1 : 0;
                    } else {
                        vv = valueElement.getAsInt();
                    }
                    metaDataKv.put(Short.valueOf(keyStr), vv);
                }

                TransConfig trans = new TransConfig(uid, channelId.getAsInt(), metaDataKv);
                transConfigs.add(trans);
            }
        }

        // 返回值
        return transConfigs;
    }

    /**
     * 解析
     * 1.解析获取AudioInfo, VideoInfo对象，mix == 1 || mix == 2
     *
     * @param streams 频道订阅流信息
     * @return uid -> { Source, MicNum, StreamInfo }
     */
    private static Map<Long, Map<String, Object>> parseAnchorStreamInfos(
            StreamCliMsg2CThunder.StreamInfo[] streams) {

        // 数据容器
        Map<Long, AudioInfo> audioMap = new HashMap<>();
        // One audio and one video per uid: a later stream of the same uid and type overwrites the
        // earlier one.
        Map<Long, VideoInfo> videoMap = new HashMap<>();

        // uid -> micNo
        Map<Long, Integer> videoMicNumMap = new HashMap<>();
        Map<Long, Integer> audioMicNumMap = new HashMap<>();

        for (StreamCliMsg2CThunder.StreamInfo streamInfo : streams) {
            // mix=1或者mix=2，过滤其他
            if (streamInfo.mix != 1 && streamInfo.mix != 2) {
                continue;
            }
            int type = streamInfo.type;
            long uid = streamInfo.uid64;
            int micNum = streamInfo.micNo;
            switch (type) {
                case 1: {
                    // audio
                    audioMicNumMap.put(uid, micNum);
                    Tuple<Long, AudioInfo> tuple = parseAudioInfo(streamInfo, false);
                    audioMap.put(tuple.a, tuple.b);
                }
                break;

                case 2: {
                    // video
                    videoMicNumMap.put(uid, micNum);
                    Tuple<Long, VideoInfo> tuple = parseVideoInfo(streamInfo, false);
                    if (tuple != null) {
                        videoMap.put(tuple.a, tuple.b);
                    }
                }
                break;
            }
        }

        // 数据整合
        Set<Long> uids = new HashSet<>();
        uids.addAll(videoMap.keySet());
        uids.addAll(audioMap.keySet());

        // 创建返回值
        Map<Long, Map<String, Object>> ret = new HashMap<>();
        for (Long uid : uids) {
            AudioInfo audio = audioMap.get(uid);
            VideoInfo video = videoMap.get(uid);

            // 以video micNo为准
            Integer micNum = videoMicNumMap.get(uid) == null ? audioMicNumMap.get(uid) :
                    videoMicNumMap.get(uid);

            // Tagged 0 as a main stream. Either video or audio may be null, but not both, because
            // the uid came from one of the two maps.
            final StreamInfo streamInfo = new StreamInfo(video, audio, 0);
            Map<String, Object> map = new HashMap<String, Object>() {{
                // Source prefers the video's, then the audio's, and falls back to 0.
                put(RetSource, video != null ? video.source : audio != null ? audio.source : 0);
                put(RetMicNum, micNum == null ? -1 : micNum);
                put(RetStreamInfo, streamInfo);
            }};
            ret.put(uid, map);
        }

        return ret;
    }

    /**
     * 解析
     * 1.解析获取 转码video
     *
     * @param streams 频道订阅流信息
     * @return uid -> 转码视频列表
     */
    private static Map<Long, List<VideoInfo>> parseTranscodedVideoInfos(
            StreamCliMsg2CThunder.StreamInfo[] streams) {
        // VideoInfo
        Map<Long, List<VideoInfo>> videoInfos = new HashMap<>();

        // Only mix-5 video streams are kept, grouped by uid in array order. Streams whose JSON
        // fails validation are dropped.
        for (StreamCliMsg2CThunder.StreamInfo streamInfo : streams) {
            // mix=5
            if (streamInfo.mix != 5) {
                continue;
            }

            // audio不处理
            int type = streamInfo.type;
            if (type != 2) {
                continue;
            }

            // video
            Tuple<Long, VideoInfo> tuple = parseVideoInfo(streamInfo, false);
            if (tuple != null) {
                List<VideoInfo> infos = videoInfos.get(tuple.a);
                if (infos == null) {
                    infos = new ArrayList<>();
                    videoInfos.put(tuple.a, infos);
                }
                infos.add(tuple.b);
            }
        }

        return videoInfos;
    }

    /**
     * 解析videoInfo
     *
     * @param isMix      是否为混流
     * @param streamInfo 订阅信息
     * @return VideoInfo
     */
    private static Tuple<Long, VideoInfo> parseVideoInfo(StreamCliMsg2CThunder.StreamInfo streamInfo,
                                                         boolean isMix) {
        // Returns null on bad input instead of throwing, and callers skip null tuples. Malformed
        // JSON text still throws from JsonParser.
        if (streamInfo == null) {
            YLKLog.e(TAG, "服务器返回了错误的视频流信息（主信息错误）: " + streamInfo);
            return null;
        }
        if (FP.empty(streamInfo.json)) {
            YLKLog.e(TAG, "服务器视频数据为null");
            return null;
        }

        // elements
        JsonElement jsonElem = new JsonParser().parse(streamInfo.json);
        if (!AudienceJsonUtils.validateJsonObject(jsonElem, requisiteAttrElements)) {
            YLKLog.e(TAG, "服务器返回了错误的视频流信息（属性信息错误）: " + streamInfo.json);
            return null;
        }

        // 基础信息
        String appid = streamInfo.appidstr;
        String name = streamInfo.streamName;
        String streamKey = streamInfo.streamKey;
        long uid = streamInfo.uid64;
        // The pair number is mixGroupNo when positive, otherwise audioVideoGroup. Example:
        // mixGroupNo 0 and audioVideoGroup 4 give pair 4.
        int pair = streamInfo.mixGroupNo > 0 ? streamInfo.mixGroupNo : streamInfo.audioVideoGroup;

        // 扩展信息
        JsonObject elementObj = jsonElem.getAsJsonObject();
        int rate = elementObj.get("rate").getAsInt();
        int encode = elementObj.get("encoderType").getAsInt();
        int width = elementObj.get("width").getAsInt();
        int height = elementObj.get("height").getAsInt();
        int fps = elementObj.get("fps").getAsInt();
        // Optional attributes default to is_cdn 0 and stage "".
        int supportCDN = elementObj.get("is_cdn") != null ? elementObj.get("is_cdn").getAsInt() : 0;
        String stage = elementObj.get("stage") != null ? elementObj.get("stage").getAsString() : "";
        // isMs depends only on whether source is present, so a source of 0 in the JSON still sets
        // it true.
        JsonElement sourceElement = elementObj.get("source");
        int source = sourceElement != null ? sourceElement.getAsInt() : 0;
        boolean isMs = sourceElement != null;


        // 兼容tag
        Set<String> tags = new HashSet<>();
        JsonElement tagJsonElement = elementObj.get("tag");
        if (tagJsonElement != null) {
            JsonArray array = tagJsonElement.getAsJsonArray();
            for (JsonElement e : array) {
                tags.add(e.getAsString());
            }
        } else {
            tags.add("mob");
        }

        // 业务私有协议信息
        BuzInfo buzInfo;
        // lianmaiType and seat default to -1. Every other key goes into extend as raw JSON text,
        // so string values keep their quotes. Example: {"seat":2,"x":"a"} gives seat 2,
        // lianmaiType -1 and extend {x: "\"a\""}.
        JsonElement buzJsonElement = elementObj.get("businessInfo");
        if (buzJsonElement != null) {
            List<String> buzKey = FP.toList("lianmaiType", "seat");
            JsonElement lianmaiTypeElement = buzJsonElement.getAsJsonObject().get("lianmaiType");
            JsonElement seatElement = buzJsonElement.getAsJsonObject().get("seat");
            int lianmaiType = lianmaiTypeElement != null ? lianmaiTypeElement.getAsInt() : -1;
            int seat = seatElement != null ? seatElement.getAsInt() : -1;

            // 业务端可以自定义扩展字段
            Map<String, String> extend = new HashMap<>();
            Set<String> extKeys = buzJsonElement.getAsJsonObject().keySet();
            for (String key : extKeys) {
                if (!buzKey.contains(key)) {
                    JsonElement e = buzJsonElement.getAsJsonObject().get(key);
                    if (e != null) {
                        extend.put(key, e.toString());
                    }
                }
            }

            buzInfo = new BuzInfo(lianmaiType, seat, extend);
        } else {
            buzInfo = new BuzInfo(-1, -1);
        }

        // 码流档位描述
        VideoGearInfo videoGear = null;
        JsonElement videoGearJsonElement = elementObj.get("gear_info");
        if (videoGearJsonElement != null) {
            JsonElement gearElement = videoGearJsonElement.getAsJsonObject().get("gear");
            JsonElement gearNameElement = videoGearJsonElement.getAsJsonObject().get("name");
            JsonElement gearSeqElement = videoGearJsonElement.getAsJsonObject().get("seq");
            int gear = gearElement != null ? gearElement.getAsInt() : -1;
            String gearName = gearNameElement != null ? gearNameElement.getAsString() : "";
            int seq = gearSeqElement != null ? gearSeqElement.getAsInt() : -1;
            if (gear != -1 || !FP.empty(gearName) || seq != -1) {
                videoGear = new VideoGearInfo(gear, gearName, seq, rate);
            }
        } else {
            // Without gear_info a gear is derived from the bitrate, with boundary 200 when
            // encoderType is 100 and 220 otherwise. The gear is quality ordinal plus 1 and the seq
            // is that times 100, so ordinal 2 gives gear 3 and seq 300.
            int videoGearCodeRateBoundary = encode != 100 ? 220 : 200;
            VideoQuality quality = VideoQualityCalc.eval(rate, videoGearCodeRateBoundary);
            videoGear = new VideoGearInfo(quality.ordinal() + 1, VideoQuality.description(quality),
                    (quality.ordinal() + 1) * 100, rate);
            YLKLog.i(TAG, "parseVideoInfo fake video gear=" + videoGear);
        }

        // 流的排列顺序描述
        MixVideoLayout mixVideoLayout = elementObj.get("layout") != null
                ? parseLayoutParams(elementObj)
                : createLayoutParams(uid);

        // ver
        long ver = streamInfo.ver;

        // thunder信息
        ThunderInfo thunderInfo = null;
        if (streamInfo.thunderStream != null) {
            thunderInfo = new ThunderInfo(streamInfo.thunderStream.thunderUid, streamInfo.thunderStream.thunderRoom);
        }

        // 线路信息
        StreamLineInfo streamLineInfo = StreamLineInfo.createFromLineList(streamKey, streamInfo.lineList);

        // 构造函数
        VideoInfo info = new VideoInfo(appid, name, streamKey, ver, source, isMs, width, height, supportCDN, rate, encode,
                fps, pair, buzInfo, mixVideoLayout, null, isMix, stage, videoGear, tags, thunderInfo, streamLineInfo);

        // 创建元组
        return new Tuple<>(uid, info);
    }

    /**
     * 解析AudioInfo
     *
     * @param isMix      是否为混流
     * @param streamInfo 订阅信息
     * @return AudioInfo
     */
    private static Tuple<Long, AudioInfo> parseAudioInfo(StreamCliMsg2CThunder.StreamInfo streamInfo, boolean isMix) {
        // 基础信息
        String appid = streamInfo.appidstr;
        // Unlike video, audio needs no attributes: empty JSON leaves source 0, isMs false, is_cdn
        // 0, stage "" and rate 0.
        String name = streamInfo.streamName;
        long ver = streamInfo.ver;
        int pair = streamInfo.mixGroupNo > 0 ? streamInfo.mixGroupNo : streamInfo.audioVideoGroup;
        long uid = streamInfo.uid64;
        int source = 0;
        boolean isMs = false;
        int supportCDN = 0;
        String stage = "";
        int rate = 0;

        // 解析属性信息
        String attr = streamInfo.json;
        if (!FP.empty(attr)) {
            // 源，主要为ms的来源
            JsonObject elementObj = new JsonParser().parse(attr).getAsJsonObject();
            if (elementObj != null) {
                JsonElement sourceElement = elementObj.get("source");
                source = sourceElement != null ? sourceElement.getAsInt() : 0;
                isMs = sourceElement != null;
                supportCDN = elementObj.get("is_cdn") != null ? elementObj.get("is_cdn").getAsInt() : 0;
                stage = elementObj.get("stage") != null ? elementObj.get("stage").getAsString() : "";
                rate = elementObj.get("rate") != null ? elementObj.get("rate").getAsInt() : 0;
            }
        }

        // thunder信息
        ThunderInfo thunderInfo = null;
        if (streamInfo.thunderStream != null) {
            thunderInfo = new ThunderInfo(streamInfo.thunderStream.thunderUid, streamInfo.thunderStream.thunderRoom);
        }

        // 线路信息
        StreamLineInfo streamLineInfo = StreamLineInfo.createFromLineList(streamInfo.streamKey, streamInfo.lineList);

        // 构造函数
        AudioInfo info = new AudioInfo(appid, name, streamInfo.streamKey, source, isMs, supportCDN, ver, pair, isMix, stage, rate, thunderInfo, streamLineInfo);

        // 创建元组
        return new Tuple<>(uid, info);
    }

    /**
     * 组装频道流信息
     * 1.filter channel类型（type=3）
     *
     * @param streams 频道订阅流信息
     * @return 频道流信息
     */
    private static List<GroupInfo> extractLiveGroupInfo(StreamCliMsg2CThunder.StreamInfo[] streams) {
        // Every type-3 stream becomes a GroupInfo named by its streamGroup, whatever its mix and
        // without checking visibility rules.
        List<GroupInfo> result = new ArrayList<>();
        for (StreamCliMsg2CThunder.StreamInfo streamInfo : streams) {
            switch (streamInfo.type) {
                case 3: {
                    String appid = streamInfo.appidstr;
                    String name = streamInfo.streamGroup;
                    ThunderInfo thunderInfo = null;
                    if (streamInfo.thunderStream != null) {
                        thunderInfo = new ThunderInfo(streamInfo.thunderStream.thunderUid, streamInfo.thunderStream.thunderRoom);
                    }
                    GroupInfo info = new GroupInfo(appid, name,
                            streamInfo.type, thunderInfo);
                    result.add(info);
                }
                break;
            }
        }
        return result;
    }

    /**
     * Every layout element must carry w, h, x, y, mic and uid.
     */
    private static MixVideoLayout parseLayoutParams(JsonObject json) {

        JsonElement layoutArrayElem = json.get("layout");

        List<MixVideoLayout.Params> layoutList = new ArrayList<>();
        for (JsonElement elem : layoutArrayElem.getAsJsonArray()) {
            JsonObject layoutObj = elem.getAsJsonObject();
            int w = layoutObj.get("w").getAsInt();
            int h = layoutObj.get("h").getAsInt();
            int x = layoutObj.get("x").getAsInt();
            int y = layoutObj.get("y").getAsInt();
            int mic = layoutObj.get("mic").getAsInt();
            long uid = layoutObj.get("uid").getAsLong();
            // Params takes height before width.
            layoutList.add(new MixVideoLayout.Params(h, w, x, y, mic, uid));
        }
        if (FP.size(layoutList) > 1) {
            // Sorted ascending by mic, so mics 2, 0, 1 become 0, 1, 2.
            Collections.sort(layoutList, new Comparator<MixVideoLayout.Params>() {
                @Override
                public int compare(MixVideoLayout.Params o1, MixVideoLayout.Params o2) {
                    return o1.mic - o2.mic;
                }
            });
        }

        MixVideoLayout mixVideoLayout = new MixVideoLayout(MixVideoLayout.Style.NA, layoutList);
        return mixVideoLayout;
    }

    /**
     * Fallback layout: one Params with zero size and position and mic 0, carrying only the stream
     * owner's uid.
     */
    private static MixVideoLayout createLayoutParams(long uid) {
        List<MixVideoLayout.Params> layoutList = new ArrayList<MixVideoLayout.Params>() {{
            add(new MixVideoLayout.Params(0, 0, 0, 0, 0, uid));
        }};
        MixVideoLayout mixVideoLayout = new MixVideoLayout(MixVideoLayout.Style.NA, layoutList);
        return mixVideoLayout;
    }
}
