/*
 * Converts statistics and info objects from com.thunder.livesdk callbacks into the matching
 * tv.athena.live.thunderapi types, with one convert() extension for each source type. Kotlin picks
 * the overload from the receiver's static type. Each function returns null for a null receiver.
 * Otherwise it builds a new target object and copies the fields across, narrowing or widening
 * numbers where the two sides declare different types. The functions share no state and call one
 * another nowhere, so they can be used in any order.
 */
package tv.athena.live.thunderimpl.converter

import com.thunder.livesdk.ThunderEventHandler
import com.thunder.livesdk.ThunderNotification
import tv.athena.live.thunderapi.AthThunderEventHandler
import tv.athena.live.thunderapi.entity.AthThunderNotification

/**
 * Holds the conversions only in its companion object, so a caller has to bring the companion's
 * convert extensions into scope before it can write value.convert().
 */
class AthConverter {

    companion object {

        /**
         * Copies only temp. Every other field of the result keeps the value that the no-arg
         * constructor gives it.
         */
        fun ThunderEventHandler.RoomStats?.convert(): AthThunderEventHandler.RoomStats? {
            if (this == null) {
                return null
            }

            // The declared type is nullable, but a constructor call is never null, so the ?.apply
            // block below always runs and the non-null result is returned.
            val ret: AthThunderEventHandler.RoomStats? = AthThunderEventHandler.RoomStats()
            ret?.apply {
                temp = this@convert.temp
            }
            return ret
        }

        fun ThunderNotification.RoomStats?.convert(): AthThunderNotification.RoomStats? {
            if (this == null) {
                return null
            }

            // Unlike the other conversions, this one passes every field by name through the
            // target's constructor. A target parameter added without a default value must
            // therefore be listed here, or the call will not compile. The two packet-loss rates
            // are passed through toShort() to fit Short parameters.
            val ret: AthThunderNotification.RoomStats? = AthThunderNotification.RoomStats(
                    totalDuration = this.totalDuration,
                    txBitrate = this.txBitrate,
                    rxBitrate = this.rxBitrate,
                    txBytes = this.txBytes,
                    rxBytes = this.rxBytes,
                    txAudioBytes = this.txAudioBytes,
                    rxAudioBytes = this.rxAudioBytes,
                    txVideoBytes = this.txVideoBytes,
                    rxVideoBytes = this.rxVideoBytes,
                    txAudioBitrate = this.txAudioBitrate,
                    rxAudioBitrate = this.rxAudioBitrate,
                    txVideoBitrate = this.txVideoBitrate,
                    rxVideoBitrate = this.rxVideoBitrate,
                    lastmileDelay = this.lastmileDelay,
                    txPacketLossRate = this.txPacketLossRate.toShort(),
                    rxPacketLossRate = this.rxPacketLossRate.toShort(),
                    serverIpType = this.serverIpType,
                    localIpStack = this.localIpStack
            )

            return ret
        }

        fun ThunderEventHandler.AudioVolumeInfo?.convert(): AthThunderEventHandler.AudioVolumeInfo? {
            if (this == null) {
                return null
            }

            val ret: AthThunderEventHandler.AudioVolumeInfo? = AthThunderEventHandler.AudioVolumeInfo()
            ret?.apply {
                // pts goes through toInt(). If the source is a Long, only its low 32 bits survive.
                // If it is a floating-point type, the fractional part is dropped.
                pts = this@convert.pts.toInt()
                uid = this@convert.uid
                volume = this@convert.volume
            }

            return ret
        }

        fun ThunderEventHandler.LocalVideoStats?.convert(): AthThunderEventHandler.LocalVideoStats? {

            if (this == null) {
                return null
            }

            val result: AthThunderEventHandler.LocalVideoStats? = AthThunderEventHandler.LocalVideoStats()

            // renderOutputFrameRate, encoderOutputFrameRate and encodedFrameCount pass through
            // toInt(), and codecType passes through toShort(). The other fields copy unchanged
            // because Kotlin has no implicit numeric conversion, and each assignment only compiles
            // when both types already agree.
            result?.apply {
                sentBitrate = this@convert.sentBitrate
                sentFrameRate = this@convert.sentFrameRate
                renderOutputFrameRate = this@convert.renderOutputFrameRate.toInt()
                targetBitRate = this@convert.targetBitRate
                targetFrameRate = this@convert.targetFrameRate

                qualityAdaptIndication = this@convert.qualityAdaptIndication
                encoderOutputFrameRate = this@convert.encoderOutputFrameRate.toInt()
                encodedBitrate = this@convert.encodedBitrate
                encodedFrameWidth = this@convert.encodedFrameWidth
                encodedFrameHeight = this@convert.encodedFrameHeight

                encodedFrameCount = this@convert.encodedFrameCount.toInt()
                encodedType = this@convert.encodedType
                codecType = this@convert.codecType.toShort()
                configBitRate = this@convert.configBitRate
                configFrameRate = this@convert.configFrameRate

                configWidth = this@convert.configWidth
                configHeight = this@convert.configHeight
            }

            return result
        }

        /**
         * Copies all five audio send fields one to one, with no type changes.
         */
        fun ThunderEventHandler.LocalAudioStats?.convert(): AthThunderEventHandler.LocalAudioStats? {
            if (this == null) {
                return null
            }

            val result: AthThunderEventHandler.LocalAudioStats? = AthThunderEventHandler.LocalAudioStats()
            result?.apply {
                encodedBitrate = this@convert.encodedBitrate
                numChannels = this@convert.numChannels
                sendSampleRate = this@convert.sendSampleRate
                sendBitrate = this@convert.sendBitrate
                enableVad = this@convert.enableVad
            }

            return result
        }

        fun ThunderEventHandler.RemoteVideoStats?.convert(): AthThunderEventHandler.RemoteVideoStats? {
            if (this == null) {
                return null
            }

            val result: AthThunderEventHandler.RemoteVideoStats? = AthThunderEventHandler.RemoteVideoStats()
            // Every field copies unchanged except codecType. It is narrowed with toShort(), the
            // same way as in the local video conversion.
            result?.apply {
                delay = this@convert.delay
                width = this@convert.width
                height = this@convert.height
                receivedBitrate = this@convert.receivedBitrate
                decoderOutputFrameRate = this@convert.decoderOutputFrameRate
                rendererOutputFrameRate = this@convert.rendererOutputFrameRate
                packetLossRate = this@convert.packetLossRate
                rxStreamType = this@convert.rxStreamType
                totalFrozenTime = this@convert.totalFrozenTime
                frozenRate = this@convert.frozenRate
                codecType = this@convert.codecType.toShort()
                decodedType = this@convert.decodedType
            }

            return result
        }

        fun ThunderEventHandler.RemoteAudioStats?.convert(): AthThunderEventHandler.RemoteAudioStats? {
            if (this == null) {
                return null
            }

            val result: AthThunderEventHandler.RemoteAudioStats? = AthThunderEventHandler.RemoteAudioStats()
            result?.apply {
                // quality, networkTransportDelay, jitterBufferDelay and numChannels copy as they
                // are. The remaining six delay, loss, rate and frozen fields go through toInt().
                // If any of those sources are floating-point, a value such as 12.7 becomes 12.
                quality = this@convert.quality
                networkTransportDelay = this@convert.networkTransportDelay
                jitterBufferDelay = this@convert.jitterBufferDelay
                totalDelay = this@convert.totalDelay.toInt()
                frameLossRate = this@convert.frameLossRate.toInt()

                numChannels = this@convert.numChannels
                receivedSampleRate = this@convert.receivedSampleRate.toInt()
                receivedBitrate = this@convert.receivedBitrate.toInt()
                totalFrozenTime = this@convert.totalFrozenTime.toInt()
                frozenRate = this@convert.frozenRate.toInt()
            }

            return result
        }

        fun ThunderEventHandler.DeviceStats?.convert(): AthThunderEventHandler.DeviceStats? {
            if (this == null) {
                return null
            }

            val result: AthThunderEventHandler.DeviceStats? = AthThunderEventHandler.DeviceStats()
            result?.apply {
                // All four usage figures pass through toInt(). If a source value is
                // floating-point, the fraction is lost. For example, a cpuTotalUsage of 37.9
                // arrives as 37.
                cpuTotalUsage = this@convert.cpuTotalUsage.toInt()
                cpuAppUsage = this@convert.cpuAppUsage.toInt()
                memoryAppUsage = this@convert.memoryAppUsage.toInt()
                memoryTotalUsage = this@convert.memoryTotalUsage.toInt()
            }

            return result
        }

        fun ThunderEventHandler.MixAudioInfo?.convert(): AthThunderEventHandler.MixAudioInfo? {
            if (this == null) {
                return null
            }

            val result: AthThunderEventHandler.MixAudioInfo? = AthThunderEventHandler.MixAudioInfo()
            result?.apply {
                uid = this@convert.uid
                volume = this@convert.volume.toDouble()
            }

            return result
        }

        fun ThunderEventHandler.MixVideoInfo?.convert(): AthThunderEventHandler.MixVideoInfo? {
            if (this == null) {
                return null
            }

            val result: AthThunderEventHandler.MixVideoInfo? = AthThunderEventHandler.MixVideoInfo()
            // Copies the uid, the source size, the crop rectangle, the layout rectangle, zOrder
            // and alpha one to one, with no numeric conversions.
            result?.apply {
                uid = this@convert.uid
                width = this@convert.width
                height = this@convert.height
                cropX = this@convert.cropX
                cropY = this@convert.cropY

                cropW = this@convert.cropW
                cropH = this@convert.cropH
                layoutX = this@convert.layoutX
                layoutY = this@convert.layoutY
                layoutW = this@convert.layoutW
                layoutH = this@convert.layoutH
                zOrder = this@convert.zOrder
                alpha = this@convert.alpha
            }

            return result
        }
    }
}
