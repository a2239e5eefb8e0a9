/*
 * Builds, for the mixed video streams in a ChannelStreamInfo, a map from each stream's uid64 to
 * its metadata. JSON keys are turned into shorts and values into longs. Only streams with mix 1 or
 * 2 and type 2 are read. toBoolean turns boolean values and true/false strings into 1 or 0; other
 * values go through SafeTypeParser.parseLong on their string form.
 */
package tv.athena.live.streamaudience.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder;
import tv.athena.live.streambase.services.utils.FP;
import tv.athena.live.streambase.utils.SafeTypeParser;

/**
 * 主要是完成metadata的解析
 */
public class MetaDataFactoryV2 {
    /**
     * Returns an empty map, never null, when no stream qualifies. A later stream with the same
     * uid64 replaces an earlier stream's metadata.
     */
    public static Map<Long, Map<Short, Long>> make(StreamCliMsg2CThunder.ChannelStreamInfo channelStreamInfo) {
        // 如果流量为空或者都不是混合流，返回空表
        Map<Long, Map<Short, Long>> metaDataMap = new HashMap<>();
        StreamCliMsg2CThunder.StreamInfo[] streamArray = !FP.empty(channelStreamInfo.streams) ? channelStreamInfo.streams : StreamCliMsg2CThunder.StreamInfo.emptyArray();

        for (StreamCliMsg2CThunder.StreamInfo streamInfo : streamArray) {
            if ((streamInfo.mix == 1 || streamInfo.mix == 2) && streamInfo.type == 2) {// 标示混流,并且是视频流
                String metaDataString = streamInfo.metadata;
                Map<Short, Long> metaData = new HashMap<>();
                try {
                    if (!FP.empty(metaDataString)) {
                        JSONObject metaJson = new JSONObject(metaDataString);
                        // An empty object adds no entry, so that uid is absent rather than mapped
                        // to an empty map.
                        if (metaJson.length() != 0) {
                            Iterator<String> keyIt = metaJson.keys();
                            while (keyIt.hasNext()) {
                                String key = keyIt.next();
                                Object value = metaJson.opt(key);
                                Boolean tmpValue = toBoolean(value);
                                long realValue = 0;
                                if (tmpValue != null) {
                                    realValue = tmpValue ? 1 : 0;
                                } else {
                                    // A number value such as 5 becomes the string "5" here before
                                    // it is parsed.
                                    realValue = SafeTypeParser.parseLong(String.valueOf(value));
                                }
                                // A key that is not a short, such as "a" or "40000", throws
                                // NumberFormatException. The catch below then drops this whole
                                // stream, since its map is stored only after the loop ends.
                                metaData.put(Short.valueOf(key), realValue);
                            }
                            metaDataMap.put(streamInfo.uid64, metaData);
                        }
                    }
                } catch (Throwable e) {
                    YLKLog.e("MetaDataFactory", "make parse metadata failed:" + e);
                }
            }
        }

        return metaDataMap;
    }

    //metadata的json中有的值为布尔类型（或true/false字符串），转换后按1/0处理，其余返回null
    static Boolean toBoolean(Object value) {
        // Matching ignores case, so "TRUE" gives true. "1" and 1 give null and are then parsed as
        // numbers by the caller.
        if (value instanceof Boolean) {
            return (Boolean) value;
        } else if (value instanceof String) {
            String stringValue = (String) value;
            if ("true".equalsIgnoreCase(stringValue)) {
                return true;
            } else if ("false".equalsIgnoreCase(stringValue)) {
                return false;
            }
        }
        return null;
    }

    /**
     * Private, so the class is used only through its static methods.
     */
    private MetaDataFactoryV2() {
    }
}
