/*
 * Mutable holder for a uid kept as a string, which starts at "-1" until it is assigned.
 */
package tv.athena.live.streambase.hiidoreport

class MsgWrapper {
    var mUid: String = "-1"
}
