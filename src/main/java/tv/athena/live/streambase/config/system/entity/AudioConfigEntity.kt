package tv.athena.live.streambase.config.system.entity

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * The server's "audio_conf": the default audio config and the configs per template id, each a
 * JSON object (name, rate, server_code, thunder_code).
 */
class AudioConfigEntity {
    @SerializedName("default")
    var defaultConfig: JsonObject? = null

    @SerializedName("template")
    var configMap: Map<String, JsonElement>? = null

    override fun toString(): String {
        return "AudioConfigEntity(defaultConfig=$defaultConfig, configMap=$configMap)"
    }
}
