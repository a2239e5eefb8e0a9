/*
 * Sealed set of tagged calls: joining or leaving rooms, stopping local or remote streams, and
 * setting a remote canvas. Argument-free calls are singleton objects, while the data classes carry
 * a remote uid and, for the canvas, a seat index, and compare by value.
 */
package tv.athena.live.streambase.hiidoreport

sealed class ThunderFunction {

    object CallJoinYLKRoom : ThunderFunction()

    object CallLeaveYLKRoom : ThunderFunction()

    object CallJoinThunderRoomFunction : ThunderFunction()

    object CallStopLocalVideoStreamByFalse : ThunderFunction()

    object CallStopLocalVideoStreamByTrue : ThunderFunction()

    object CallStopLocalAudioStreamByFalse : ThunderFunction()

    object CallStopLocalAudioStreamByTrue : ThunderFunction()

    data class CallStopRemoteVideoStreamByFalse(val uid: String) : ThunderFunction()

    data class CallStopRemoteVideoStreamByTrue(val uid: String) : ThunderFunction()

    data class CallSetRemoteVideoCanvas(val uid: String, val seatIndex: Int) : ThunderFunction()

}
