/*
 * Bundles player settings: a QUIC flag, preIpList and a nested PlayerEnv, none of which any member
 * reassigns after construction. Each class's getDefault gives QUIC off, an empty list and env
 * values false, 60 and 0.
 */
package tv.athena.live.streambase.model

class VodPayerConfigs(
  private var isQuic: Boolean,
  playerEnv: PlayerEnv,
  val preIpList: List<String>
) {
  private val playerEnv: PlayerEnv = playerEnv

  class PlayerEnv(val test: Boolean, val liveMinJitterBuffer: Int, val videoCut: Int) {
    companion object {
      fun getDefault() = PlayerEnv(false, 60, 0)
    }

    /**
     * Renames the fields to snake_case keys and stringifies each value, so the default env maps
     * live_min_jitter_buffer to "60".
     */
    fun toMap(): HashMap<String, String> {
      val map = HashMap<String, String>()
      map["test"] = test.toString()
      map["live_min_jitter_buffer"] = liveMinJitterBuffer.toString()
      map["video_cut"] = videoCut.toString()
      return map
    }

    override fun toString(): String {
      return "PlayerEnv(test=$test, liveMinJitterBuffer=$liveMinJitterBuffer, videoCut=$videoCut)"
    }
  }

  companion object {
    fun getDefault() = VodPayerConfigs(false, PlayerEnv.getDefault(), emptyList())
  }

  fun getIsQuic() = isQuic

  fun getPlayEnv() = playerEnv

  override fun toString(): String {
    return "VodPayerConfigs(isQuic=$isQuic, preIpList=$preIpList, playerEnv=$playerEnv)"
  }
}
