/*
 * Records each sent request under its opId, then logs that record when a timeout, a timeout with
 * callback or a response is reported for the same opId. onLeave empties the record, and an opId
 * with no earlier sendReq logs null.
 */
package tv.athena.live.streambase.services

import tv.athena.live.streambase.log.YLKLog

object LineProtocolTest {
  const val TAG = "lpt==LineProtocolTest"
  private val protocolMap = mutableMapOf<Int, ProtocolInfo>()

  fun sendReq(opId: Int, seq: Long, max: Int, min: Int, channel: IChannel?) {
    val protocolInfo = ProtocolInfo(seq, max, min, channel)
    // A second sendReq with the same opId replaces the earlier entry.
    protocolMap[opId] = protocolInfo
    YLKLog.i(
      TAG, "sendReq: opId:$opId, protocolInfo:$protocolInfo"
    )
  }

  fun onReqTimeout(opId: Int) {
    val protocolInfo = protocolMap[opId]
    YLKLog.i(
      TAG, "onReqTimeout: opId:$opId, protocolInfo:$protocolInfo"
    )
  }

  fun onReqTimeoutAndCallback(opId: Int) {
    val protocolInfo = protocolMap[opId]
    YLKLog.i(
      TAG, "onReqTimeoutAndCallback: opId:$opId, protocolInfo:$protocolInfo"
    )
  }

  fun onReceiveRsp(opId: Int) {
    val protocolInfo = protocolMap[opId]
    YLKLog.i(TAG, "onReceiveRsp: opId:$opId, protocolInfo:$protocolInfo")
  }

  fun onLeave() {
    // Clearing is the only removal, so lookups after it log null until sendReq runs again.
    protocolMap.clear()
    YLKLog.i(TAG, "onLeave: protocolMap:${protocolMap.size}")
  }

  private fun isLineProtocol(max: Int, min: Int): Boolean {
    return 9701 == max && 7 == min
  }

  data class ProtocolInfo(
    val seq: Long,
    val max: Int,
    val min: Int,
    val channel: IChannel?
  )
}
