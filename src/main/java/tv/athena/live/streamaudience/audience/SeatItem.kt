/*
 * Holds one seat's user, index and link status. Equality and hash use only userId and seatIdx, so
 * two items that differ only in status count as equal in sets and maps.
 */
package tv.athena.live.streamaudience.audience

class SeatItem {
    var userId: Long = 0
    var seatIdx: Int = -1
    var status: Int = STATUS_IDEL

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SeatItem

        if (userId != other.userId) return false
        if (seatIdx != other.seatIdx) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + seatIdx
        return result
    }

    override fun toString(): String {
        return "SeatItem(userId=$userId, seatIdx=$seatIdx, status=$status)"
    }

    /**
     * Ignores the receiver and builds a new item from the argument's three fields. A null argument
     * returns null.
     */
    fun copy(seatItem: SeatItem?): SeatItem? {
        if(seatItem == null) return null
        val instance = SeatItem()
        instance.userId = seatItem.userId
        instance.seatIdx = seatItem.seatIdx
        instance.status = seatItem.status
        return instance
    }
    companion object {
        val STATUS_LINK: Int = 1
        val STATUS_IDEL: Int = 0
    }
}
