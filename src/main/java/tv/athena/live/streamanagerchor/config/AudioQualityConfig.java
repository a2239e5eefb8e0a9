/*
 * Holds one audio quality setting that Gson fills from the JSON keys thunder_code, server_code and
 * rate; note that rate lands in bitrate. toString gives a readable form for logs.
 */
package tv.athena.live.streamanagerchor.config;

import com.google.gson.annotations.SerializedName;

public class AudioQualityConfig {
    @SerializedName("thunder_code")
    public int thunderCode;
    @SerializedName("server_code")
    public int serverCode;
    @SerializedName("rate")
    public int bitrate;

    @Override
    public String toString() {
        return "AudioQualityConfig{" +
                "thunderCode=" + thunderCode +
                ", serverCode=" + serverCode +
                ", bitrate=" + bitrate +
                '}';
    }
}
