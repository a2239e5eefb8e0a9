/*
 * Holds RoomStats, the carrier passed to AthThunderEventHandler.onRoomStats. Every constructor
 * argument defaults to zero, so it can be built with no arguments and filled field by field.
 */
package tv.athena.live.thunderapi.entity

/**
 * Notifications of the engine, as the wrapper hands them on.
 */
class AthThunderNotification {

    /**
     * Room statistics (onRoomStats): durations, bytes and bitrates sent and received, loss rates.
     */
    class RoomStats(
        var totalDuration: Int = 0,
        var txBitrate: Int = 0,
        var rxBitrate: Int = 0,
        var txBytes: Int = 0,
        var rxBytes: Int = 0,
        var txAudioBytes: Int = 0,
        var rxAudioBytes: Int = 0,
        var txVideoBytes: Int = 0,
        var rxVideoBytes: Int = 0,
        var txAudioBitrate: Int = 0,
        var rxAudioBitrate: Int = 0,
        var txVideoBitrate: Int = 0,
        var rxVideoBitrate: Int = 0,
        var lastmileDelay: Int = 0,
        var txPacketLossRate: Short = 0,
        var rxPacketLossRate: Short = 0,
        var serverIpType: Int = 0,
        var localIpStack: Int = 0
    ) {
        /**
         * Prints eight of the eighteen fields; the audio and video byte and bitrate splits,
         * serverIpType and localIpStack are left out.
         */
        override fun toString(): String {
            return "RoomStats(totalDuration=$totalDuration, txBitrate=$txBitrate, rxBitrate=$rxBitrate, " +
                    "txBytes=$txBytes, rxBytes=$rxBytes, lastmileDelay=$lastmileDelay, " +
                    "txPacketLossRate=$txPacketLossRate, rxPacketLossRate=$rxPacketLossRate)"
        }
    }
}
