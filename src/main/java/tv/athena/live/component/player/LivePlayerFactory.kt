/*
 * Caches one LivePlayer per player key built from a LiveInfo, and records which viewer player
 * container owns each player. Every new player goes through the synchronized private
 * createLivePlayer, which attaches the component's event handlers and adds the player to the
 * shared player list holder. Lookups that miss may adopt a player filed under an
 * EmptySourcePlayerKey. Listeners added at construction release all players when the channel is
 * left, and stop and release a player once its last LiveInfo is removed; onDetachFromRoom removes
 * those listeners again.
 */
package tv.athena.live.component.player

import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

import tv.athena.live.api.callback.JoinChannelListener
import tv.athena.live.api.entity.ChannelInfo
import tv.athena.live.api.liveinfo.listener.LiveInfoChangeListener
import tv.athena.live.api.player.IViewerPlayerApi
import tv.athena.live.component.YYViewerComponentApiImpl
import tv.athena.live.component.player.playerkey.DoubleSourcePlayerKey
import tv.athena.live.component.player.playerkey.EmptySourcePlayerKey
import tv.athena.live.component.player.playerkey.IPlayerKey
import tv.athena.live.component.player.playerkey.SingleSourcePlayerKey
import tv.athena.live.streamaudience.audience.LivePlayer
import tv.athena.live.streamaudience.model.EmptyLiveInfo
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.streambase.model.Channel
import tv.athena.live.streambase.services.utils.FP
import tv.athena.live.utils.ALog

class LivePlayerFactory(private val viewerComponentApi: YYViewerComponentApiImpl) {

    companion object {
        private const val TAG = "LivePlayerFactory"
    }

    /**
     * Keys are built fresh from each LiveInfo, so a hit depends on the key classes' equals and
     * hashCode, not on object identity.
     */
    private val mLiveInfoLivePlayerMap = ConcurrentHashMap<IPlayerKey, LivePlayer>()

    /**
     * Presence of a player here is what isInViewerPlayer reports; only createEmptyLivePlayer and
     * the public createLivePlayer add entries.
     */
    private val mPlayerAndContainerMap = ConcurrentHashMap<LivePlayer, IViewerPlayerApi>()

    private var mJoinChannelListener: JoinChannelListener? = null

    private var mLiveInfoChangeListener: LiveInfoChangeListener? = null

    init {
        mJoinChannelListener = object : JoinChannelListener {
            override fun willJoin(channel: Channel?) {
            }

            override fun onJoinSuccess(channel: Channel?) {
            }

            override fun onJoinFailed(statusCode: Int, message: String?) {
            }

            override fun onLeave() {
                // Leaving the channel also releases the multi-player holder, unlike
                // releaseLivePlayers.
                releasePlayers(true)
            }
        }

        mLiveInfoChangeListener = object : LiveInfoChangeListener {
            override fun onAddLiveInfos(liveInfos: List<LiveInfo>) {
            }

            override fun onRemoveLiveInfos(liveInfos: List<LiveInfo>) {
                onRemoveLiveInfosInner(liveInfos)
            }

            override fun onUpdateLiveInfos(fromLiveInfos: List<LiveInfo>, toLiveInfos: List<LiveInfo>) {
            }
        }

        // When getLiveKitChannelApi returns null no join listener is attached, so onLeave never
        // reaches this factory.
        viewerComponentApi.getLiveKitChannelApi()?.addJoinChannelListener(mJoinChannelListener!!)
        viewerComponentApi.getLiveInfoChangeEventHandler().addLiveInfoChangeListener(mLiveInfoChangeListener!!)
    }

    fun getLivePlayer(liveInfo: LiveInfo): LivePlayer? {
        return getLivePlayer(createPlayerKey(liveInfo))
    }

    fun createEmptyLivePlayer(playerApi: IViewerPlayerApi): LivePlayer {
        ALog.i(TAG, "createEmptyLivePlayer")
        val emptyLiveInfo = EmptyLiveInfo()
        val emptySourceKey = createPlayerKey(emptyLiveInfo)
        // The empty info yields an EmptySourcePlayerKey, which makes this player the one that a
        // later lookup can adopt through popPrepareLivePlayer.
        val player = createLivePlayer(emptyLiveInfo, emptySourceKey)
        mPlayerAndContainerMap[player] = playerApi
        ALog.i(TAG, "createEmptyLivePlayer finish: %s, %s", player, emptyLiveInfo)
        return player
    }

    /**
     * No container is recorded here, so isInViewerPlayer returns false for a player created by
     * this path.
     */
    fun getOrCreateLivePlayer(liveInfo: LiveInfo): LivePlayer {
        ALog.i(TAG, "getOrCreateLivePlayer start")
        val playerKey = createPlayerKey(liveInfo)
        val cachePlayer = getLivePlayer(playerKey)
        return if (null == cachePlayer) {
            val player = createLivePlayer(liveInfo, playerKey)
            ALog.i(TAG, "getOrCreateLivePlayer end, create new live player: %s, liveInfo: %s", player, liveInfo)
            player
        } else {
            ALog.i(TAG, "getOrCreateLivePlayer end, return cached live player: %s, liveInfo: %s", cachePlayer, liveInfo)
            cachePlayer
        }
    }

    /**
     * A non-empty playerId forces a new player even when one is cached under the same key.
     */
    fun createLivePlayer(liveInfo: LiveInfo, playerApi: IViewerPlayerApi, playerId: String? = null): LivePlayer {
        printPlayerCache()
        val player = createLivePlayer(liveInfo, createPlayerKey(liveInfo), playerId)
        mPlayerAndContainerMap[player] = playerApi
        return player
    }

    fun isInViewerPlayer(livePlayer: LivePlayer): Boolean {
        return mPlayerAndContainerMap[livePlayer] != null
    }

    /**
     * Removes every entry whose value is this container, not just the first; the ConcurrentHashMap
     * iterator allows removal during iteration.
     */
    fun removeViewerPlayerFromContainerMap(viewerPlayer: IViewerPlayerApi) {
        with(mPlayerAndContainerMap) {
            val it = this.entries.iterator()
            while (it.hasNext()) {
                val entry = it.next()
                if (entry.value == viewerPlayer) {
                    ALog.i(TAG, "removeViewerPlayerFromContainerMap() called with: viewerPlayer = $viewerPlayer, player=${entry.key}")
                    it.remove()
                }
            }
        }
    }

    /**
     * Synchronized on the factory so two calls through this method cannot both miss the cache and
     * create two players for one key.
     */
    @Synchronized
    private fun createLivePlayer(liveInfo: LiveInfo, playerKey: IPlayerKey, playerId: String? = null): LivePlayer {
        var player = getLivePlayer(playerKey)
        // With a cached player and a null or empty id, that player is returned. With an id such as
        // "p1", a new player is built and replaces the cached one in mLiveInfoLivePlayerMap.
        if (null != player && playerId.isNullOrEmpty()) {
            ALog.i(TAG, "createLivePlayer, player exist: %s", player)
            return player
        }

        val liveInfoSet = HashSet<LiveInfo>()
        liveInfoSet.add(liveInfo)
        // The set starts with just this one LiveInfo; onRemoveLiveInfosInner later shrinks it.
        player = LivePlayer(liveInfoSet, viewerComponentApi.getYLKLive(), playerId)
        getPlayerListHolder().addPlayer(player)
        player.addPlayerEventHandler(viewerComponentApi.mPlayerEventHandler)
        player.addQosEventHandler(viewerComponentApi.mQosEventHandler)
        player.addExtraEventHandler(viewerComponentApi.mPlayerExtraEventHandler)
        player.addViewerEventHandler(viewerComponentApi.mViewerEventHandler)
        player.addStreamEventHandler(viewerComponentApi.mStreamEventHandler)
        mLiveInfoLivePlayerMap[playerKey] = player
        ALog.i(TAG, "createLivePlayer called, player map size: %s, player: %s, liveInfo = [$liveInfo]",
            mLiveInfoLivePlayerMap.size, player)
        return player
    }

    /**
     * A miss on a key that allows prepare moves one player filed under an EmptySourcePlayerKey to
     * this key and returns that player, or null when none is cached.
     */
    private fun getLivePlayer(key: IPlayerKey): LivePlayer? {
        val hitPlayer = mLiveInfoLivePlayerMap[key]
        if (null == hitPlayer) {
            if (key.allowPrepare()) {
                val emptySourcePlayer = popPrepareLivePlayer()
                emptySourcePlayer?.run {
                    ALog.i(TAG, "******* Hit prepareLivePlayer: $this *******")
                    // The adopted player has already been removed from its empty key, so filing it
                    // here makes later lookups hit it directly.
                    mLiveInfoLivePlayerMap[key] = this
                }
                return emptySourcePlayer
            }
        } else {
            ALog.i(TAG, "******* Hit LivePlayer: $hitPlayer *******")
        }
        return hitPlayer
    }

    private fun popPrepareLivePlayer(): LivePlayer? {
        val enumeration = mLiveInfoLivePlayerMap.keys()
        // Takes whichever EmptySourcePlayerKey the map yields first; its iteration order is not
        // insertion order, and only that one entry is removed.
        for (key in enumeration) {
            if (key is EmptySourcePlayerKey) {
                return mLiveInfoLivePlayerMap.remove(key)
            }
        }
        return null
    }

    private fun createPlayerKey(liveInfo: LiveInfo): IPlayerKey {
        // EmptyLiveInfo gives an EmptySourcePlayerKey; a multi-source info gives a
        // DoubleSourcePlayerKey built from isMix, micNo and isMix again; any other info gives a
        // SingleSourcePlayerKey with the current channel info, which is null when no channel API
        // is available.
        val key: IPlayerKey = when (liveInfo) {
            is EmptyLiveInfo -> {
                EmptySourcePlayerKey(liveInfo, getChannelInfo())
            }
            else -> {
                if (liveInfo.isMultiSource) {
                    // 双流
                    DoubleSourcePlayerKey(liveInfo, liveInfo.isMix, liveInfo.micNo, liveInfo.isMix)
                } else {
                    // 单流
                    SingleSourcePlayerKey(liveInfo, getChannelInfo())
                }
            }
        }
        ALog.i(TAG, "createPlayerKey: $key, liveInfo=$liveInfo")
        return key
    }

    private fun onRemoveLiveInfosInner(liveInfos: List<LiveInfo>) {
        for (removeLiveInfo in liveInfos) {
            val playerKey = createPlayerKey(removeLiveInfo)
            // A plain map read, unlike getLivePlayer, so a removal never adopts a prepared
            // empty-source player.
            val player = mLiveInfoLivePlayerMap[playerKey]
            if (null != player) {
                ALog.i(TAG, "onRemoveLiveInfos, found live player to remove")
                val liveInfoSet = HashSet<LiveInfo>()
                liveInfoSet.add(removeLiveInfo)
                player.removeLiveInfoSet(liveInfoSet)
                // A player holding several LiveInfos keeps playing until the last one is removed;
                // only then is it stopped, released and dropped.
                if (FP.empty(player.allLiveInfo)) {
                    ALog.i(TAG, "onRemoveLiveInfos, player has no live info, stop, release and remove from local")
                    player.stopPlay()
                    player.release()
                    // Runs after release so the player leaves the key map, the holder list and the
                    // container map.
                    removePlayer(playerKey, player)
                } else {
                    ALog.i(TAG, "onRemoveLiveInfos, player has live info left, just remove live info from player")
                }
            }
        }
        ALog.i(TAG, "removeLivePlayer called with: playerMapSize: %d", FP.size(mLiveInfoLivePlayerMap))
    }

    private fun removePlayer(playerKey: IPlayerKey, player: LivePlayer?) {
        mLiveInfoLivePlayerMap.remove(playerKey)
        getPlayerListHolder().removePlayer(player)
        // player 要从所有的viewerPlayer的缓存中都删除
        player?.let {
            // The container map is keyed by player, so one removal clears it for every viewer
            // player.
            mPlayerAndContainerMap.remove(it)
        }
    }

    fun releaseLivePlayers() {
        ALog.i(TAG, "releaseLivePlayers called")
        releasePlayers(false)
    }

    private fun releasePlayers(includeMultiPlayer: Boolean) {
        ALog.i(TAG, "releasePlayers called with: includeMultiPlayer = $includeMultiPlayer")
        // viewer的player
        mLiveInfoLivePlayerMap.clear()
        mPlayerAndContainerMap.clear()
        getPlayerListHolder().clearAndRelease()
        // multi的player
        if (includeMultiPlayer) {
            // Only the onLeave path passes true here.
            getMultiLivePlayerHolder().release()
        }
    }

    private fun getPlayerListHolder() = viewerComponentApi.mPlayerListHolder
    private fun getMultiLivePlayerHolder() = viewerComponentApi.mMultiPlayerHolder

    fun onDetachFromRoom() {
        // The listeners are set in init and never reset, so these non-null assertions hold.
        viewerComponentApi.getLiveKitChannelApi()?.removeJoinChannelListener(mJoinChannelListener!!)
        viewerComponentApi.getLiveInfoChangeEventHandler().removeLiveInfoChangeListener(mLiveInfoChangeListener!!)
    }

    private fun getChannelInfo(): ChannelInfo? {
        return viewerComponentApi.getLiveKitChannelApi()?.getChannelInfo()
    }

    /**
     * Only logs each player with its container; no state changes.
     */
    private fun printPlayerCache() {
        val sb = StringBuilder()
        sb.append("printPlayerCache-->")
        mPlayerAndContainerMap.keys.forEach {
            val playerApi = mPlayerAndContainerMap[it]
            sb.append("[${it}, $playerApi] ")
        }
        ALog.i(TAG, sb.toString())
    }
}
