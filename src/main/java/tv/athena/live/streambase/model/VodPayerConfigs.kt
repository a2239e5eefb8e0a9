/*
 * Holds the settings for on-demand playback: a QUIC flag, an IP list and a nested player
 * environment whose tuning values can be turned into string key/value pairs. The outer class
 * exposes its values only through getters, and no shown code reassigns its private vars. Each
 * class has a getDefault that builds a fresh baseline.
 */
package tv.athena.live.streambase.model

class VodPayerConfigs(private var isQuic : Boolean, private var playerEnv : PlayerEnv, private var preIpList : List<String>) {

    fun getIsQuic(): Boolean {
        return isQuic
    }

    fun getPreIpList(): List<String> {
        return preIpList
    }

    fun getPlayEnv(): PlayerEnv {
        return playerEnv
    }

    companion object {
        fun getDefault(): VodPayerConfigs{
            // The default has QUIC off, no IPs in the list, and the default player environment.
            return VodPayerConfigs(false, PlayerEnv.getDefault(),
                emptyList()
            )
        }
    }

    class PlayerEnv(val test : Boolean, val liveMinJitterBuffer: Int, val videoCut : Int,
                    val crashLimit : Int, val initTimeOut : Long) {

        /**
         * Fills crashLimit with 1 and initTimeOut with 25000, the same values getDefault uses, so
         * only the three given values can differ from the default.
         */
        constructor(test: Boolean, liveMinJitterBuffer: Int, videoCut: Int) :
                this(test, liveMinJitterBuffer, videoCut, 1, 25000)

        companion object{
            fun getDefault() = PlayerEnv(false, 60, 0, 1, 25000)
        }

        /**
         * Builds a new map on each call, so changing it leaves this env untouched. With defaults:
         * test=false, live_min_jitter_buffer=60, video_cut=0, MC_SUBPROCESS_CRASH_LIMIT=1,
         * MC_SUBPROCESS_INIT_TIMEOUT=25000.
         */
        fun toMap(): HashMap<String, String> {
            val playCfgs = HashMap<String, String>()
            playCfgs["test"] = test.toString()
            playCfgs["live_min_jitter_buffer"] = liveMinJitterBuffer.toString()
            playCfgs["video_cut"] = videoCut.toString()
            playCfgs["MC_SUBPROCESS_CRASH_LIMIT"] = crashLimit.toString()
            playCfgs["MC_SUBPROCESS_INIT_TIMEOUT"] = initTimeOut.toString()
            return playCfgs
        }

        /**
         * The last two fields are labelled with their toMap keys, so logged output matches the
         * map.
         */
        override fun toString(): String {
            return "PlayerEnv(test=$test, liveMinJitterBuffer=$liveMinJitterBuffer, videoCut=$videoCut, " +
                    "MC_SUBPROCESS_CRASH_LIMIT=$crashLimit, MC_SUBPROCESS_INIT_TIMEOUT=$initTimeOut)"
        }


    }

    override fun toString(): String {
        // playerEnv is printed through PlayerEnv.toString, so the map-key labels show up nested
        // here.
        return "VodPayerConfigs(isQuic=$isQuic, preIpList=$preIpList, playerEnv=$playerEnv)"
    }
}
