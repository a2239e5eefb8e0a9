/*
 * Turns a channel stream list into a map of business info parsed from each stream's JSON
 * attributes, keyed by anchor uid and video flag. Only streams with mix 1 or 2 and a type other
 * than 5 or 6 are read, and streams with empty JSON get no entry. If one stream fails to parse,
 * the error is logged and that stream is skipped, while the rest still reach the map.
 */
package tv.athena.live.streamaudience.utils

import com.google.gson.JsonParser
import com.yyproto.utils.FP

import tv.athena.live.streamaudience.model.BuzInfo
import tv.athena.live.streamaudience.model.BuzInfoKey
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder

class BuzInfoFactory {
    companion object {
        val TAG = "BuzInfoFactory"
        fun make(channelStreamInfo: StreamCliMsg2CThunder.ChannelStreamInfo?): Map<BuzInfoKey, BuzInfo> {
            val res = mutableMapOf<BuzInfoKey, BuzInfo>()
            // A null input or a null stream list gives an empty map, never null.
            if (channelStreamInfo?.streams == null) {
                YLKLog.i(TAG, "make: null data:$channelStreamInfo")
                return res
            }
            channelStreamInfo.streams.forEach { streamInfo ->
                if (streamInfo.mix == 1 || streamInfo.mix == 2) {
                    try {

                        // 5: 视频副流；6: 音频副流  这些副流是没有独立的业务数据
                        if (streamInfo.type == 5 || streamInfo.type == 6) {
                            // Acts as continue, so only this stream is skipped.
                            return@forEach
                        }
                        // LIVEVIDEO = 2, LIVECHORUS = 1
                        val buzInfoKey = BuzInfoKey(streamInfo.uid64, streamInfo.type == 2)
                        //{"businessInfo":{"lianmaiType":1,"seat":1} ,"dualAnchor":{"videoTrackId":"0","audioTrackId":"0"}}
                        if (!FP.empty(streamInfo.json)) {
                            val attrElement = JsonParser().parse(streamInfo.json)

                            // Throws if the JSON is not an object, and the catch below then drops
                            // this stream.
                            val attrObject = attrElement.asJsonObject


                            val buzObject = attrObject.get("businessInfo")
                            val buzInfo: BuzInfo
                            if (buzObject != null) {
                                val buzKey = listOf("lianmaiType", "seat")

                                val lianmaiElement = buzObject.asJsonObject.get("lianmaiType")
                                val seatElement = buzObject.asJsonObject.get("seat")

                                // A missing field becomes -1, while a non-numeric value throws and
                                // drops the stream.
                                val lianmaiType: Int = lianmaiElement?.asInt ?: -1
                                val seat: Int = seatElement?.asInt ?: -1

                                val extend = mutableMapOf<String, String>()
                                val exKeys = buzObject.asJsonObject.keySet()
                                // Each other field keeps its JSON text: a level of 3 is stored as
                                // "3", and a string value keeps its quotes.
                                exKeys.forEach {
                                    if (!buzKey.contains(it)) {
                                        buzObject.asJsonObject.get(it)?.apply {
                                            val s = this.toString()
                                            extend[it] = s
                                        }
                                    }
                                }
                                buzInfo = BuzInfo(lianmaiType, seat, extend)
                            } else {
                                buzInfo = BuzInfo(-1, -1)
                            }
                            // A later stream with the same uid and video flag overwrites the
                            // earlier entry.
                            res[buzInfoKey] = buzInfo
                        }
                    } catch (t: Throwable) {
                        YLKLog.e(TAG, "make: exception:", t)
                    }
                }
            }
            return res
        }
    }
}
