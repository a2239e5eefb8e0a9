/*
 * Declares a contract for holding LiveInfo entries, which are read as a list and changed in
 * batches.
 */
package tv.athena.live.api.liveinfo

import tv.athena.live.streamaudience.model.LiveInfo

interface LiveInfoListHolder {
    fun getLiveInfoList(): List<LiveInfo>
    /**
     * Input lists may contain null entries, but the list returned by getLiveInfoList does not.
     */
    fun add(addedList: List<LiveInfo?>)
    fun removeLiveInfoSet(removedList: List<LiveInfo?>)
}
