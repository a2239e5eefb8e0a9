/*
 * Mutable holder for an integer player uuid, which starts at -1 until it is assigned.
 */
package tv.athena.live.streambase.hiidoreport

class PlayerUuidWrapper {
    var mPlayerUuid: Int = -1
}
