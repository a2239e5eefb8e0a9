/*
 * Keeps an ordered list of LivePlayer instances without duplicates, which the factory adds to on
 * creation, removes from on teardown and releases in one pass. The list is an unsynchronized
 * ArrayList.
 */
package tv.athena.live.component.player

import tv.athena.live.streamaudience.audience.LivePlayer
import tv.athena.live.streambase.services.utils.FP
import tv.athena.live.utils.ALog

/**
 * LivePlayer 管理器。管理所有的LivePlayer实例
 */
internal class ViewerPlayerListHolder {

    companion object {
        private const val TAG = "ViewerPlayerListHolder"
    }

    private val mList = ArrayList<LivePlayer>()

    fun addPlayer(player: LivePlayer) {
        if (!mList.contains(player)) {
            mList.add(player)
        }
        ALog.i(TAG, "addLivePlayer, size: %d, player: %s", FP.size(mList), player)
    }

    fun removePlayer(player: LivePlayer?) {
        mList.remove(player)
        ALog.i(TAG, "removeLivePlayer, size: %d, player: %s", FP.size(mList), player)
    }

    fun getPlayers(): List<LivePlayer> {
        // Returns the held list itself, not a copy, so callers see later changes.
        return mList
    }

    fun clearAndRelease() {
        ALog.i(TAG, "clear player list holder, player size: %d", FP.size(mList))
        val iterator = mList.iterator()
        while (iterator.hasNext()) {
            val livePlayer = iterator.next()
            // Each player is released before removal, leaving the list empty afterwards.
            livePlayer.release()
            iterator.remove()
        }
    }
}
