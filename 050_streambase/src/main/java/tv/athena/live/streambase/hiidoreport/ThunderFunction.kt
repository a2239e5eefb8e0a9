/*
 * Closed set of call kinds, suited to an exhaustive when: seven are argument-free singletons and
 * two carry a remote uid.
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

    /**
     * A data class, so two instances with the same uid are equal.
     */
    data class CallStopRemoteVideoStreamByFalse(val uid: String) : ThunderFunction()

    data class CallStopRemoteVideoStreamByTrue(val uid: String) : ThunderFunction()
}
