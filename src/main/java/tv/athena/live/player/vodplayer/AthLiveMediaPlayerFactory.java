/*
 * Hands out one media player per id, taking it from VodPlayerPool and returning it there on
 * release. getAthLiveMediaPlayer turns the bridge settings and the requested render type into a
 * PlayerKey and PlayerOptions, then stores the player with its key under the id. releasePlayer
 * removes that record and recycles the player under the same key. Both methods are synchronized on
 * the singleton, while getPlayer reads the concurrent map without the lock.
 */
package tv.athena.live.player.vodplayer;

import android.content.Context;
import android.text.TextUtils;

import com.yy.transvod.player.PlayerOptions;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import tv.athena.live.player.IAthLiveMediaPlayer;
import tv.athena.live.player.IBridge;
import tv.athena.live.player.vodplayer.reuse.PlayerKey;
import tv.athena.live.player.vodplayer.reuse.VodPlayerPool;
import tv.athena.live.player.vodplayer.utils.ALog;
import tv.athena.live.player.vodplayer.utils.BridgeRepo;

/**
 * 播放器工厂: 按播放器id从 VodPlayerPool 取出/回收播放器, 并记录 id -> 播放器
 */
public final class AthLiveMediaPlayerFactory {

    private static final String TAG = "AthLiveMediaPlayerFactory";

    /**
     * Render view types passed to createPlayer; any other value follows IBridge.videoViewType().
     */
    public static final int RENDER_VIEW_TYPE_SURFACE_VIEW = 1;
    public static final int RENDER_VIEW_TYPE_TEXTURE_VIEW = 2;

    private static final String CACHE_DIR_NAME = "vodplayer";

    public static final AthLiveMediaPlayerFactory instance = new AthLiveMediaPlayerFactory();

    public static AthLiveMediaPlayerFactory getInstance() {
        return instance;
    }

    private volatile boolean useP2p = true;

    /**
     * Maps each id to its player and the PlayerKey it came from; the key is needed again on
     * release.
     */
    private final ConcurrentHashMap<String, PlayerEntry> mPlayers = new ConcurrentHashMap<>();

    private AthLiveMediaPlayerFactory() {
    }

    public boolean getUseP2p() {
        return useP2p;
    }

    public void setUseP2p(boolean useP2p) {
        this.useP2p = useP2p;
    }

    /**
     * The player cache directory under the app's cache dir.
     */
    public static String getDirectory(Context context) {
        File dir = new File(context.getCacheDir(), CACHE_DIR_NAME);
        // A failed mkdirs is only logged; the path is returned anyway.
        if (!dir.exists() && !dir.mkdirs()) {
            ALog.w(TAG, "getDirectory: mkdirs failed " + dir);
        }
        return dir.getAbsolutePath();
    }

    /**
     * Returns the player of this id, creating or reusing one from the pool when the id has none.
     * Null until the engine is initialized (no context).
     */
    public synchronized IAthLiveMediaPlayer getAthLiveMediaPlayer(Context context, String cacheDirectory,
                                                                  String uuid, int renderViewType, String tag) {
        // No player is created or recorded without a context.
        if (context == null) {
            ALog.e(TAG, "getAthLiveMediaPlayer: engine not initialized, context is null, uuid=" + uuid);
            return null;
        }
        PlayerEntry entry = mPlayers.get(uuid);
        // An id that already has a player gets that player back as is, even if renderViewType or
        // the bridge's decode settings now differ.
        if (entry != null) {
            ALog.i(TAG, "getAthLiveMediaPlayer: reuse player of uuid=" + uuid);
            return entry.player;
        }
        IBridge bridge = BridgeRepo.INSTANCE.getBridge();
        // Without a bridge, both codecs use software decoding.
        boolean is264Hw = bridge != null && bridge.h264UseHwDecode();
        boolean is265Hw = bridge != null && bridge.h265UseHwDecode();
        boolean useSurfaceView;
        if (renderViewType == RENDER_VIEW_TYPE_SURFACE_VIEW) {
            useSurfaceView = true;
        } else if (renderViewType == RENDER_VIEW_TYPE_TEXTURE_VIEW) {
            useSurfaceView = false;
        } else {
            // Trace: no bridge gives SurfaceView; videoViewType "TextureView" in any letter case
            // gives TextureView; any other value, null included, gives SurfaceView.
            useSurfaceView = bridge == null || !"textureview".equalsIgnoreCase(bridge.videoViewType());
        }
        // The pool is asked with this key of the three flags, and releasePlayer later returns the
        // player under the same key.
        PlayerKey key = new PlayerKey(is264Hw, is265Hw, useSurfaceView);

        PlayerOptions options = new PlayerOptions();
        // A null or empty cacheDirectory falls back to the vodplayer folder under the app cache
        // dir.
        options.mCacheDir = TextUtils.isEmpty(cacheDirectory) ? getDirectory(context) : cacheDirectory;
        options.h264HwDecodeEnable = is264Hw;
        options.h265HwDecodeEnable = is265Hw;
        options.usingSurfaceView = useSurfaceView;

        IAthLiveMediaPlayer player = VodPlayerPool.INSTANCE.getPlayerFromCache(key, context, options, tag);
        mPlayers.put(uuid, new PlayerEntry(key, player));
        ALog.i(TAG, "getAthLiveMediaPlayer: uuid=" + uuid + ", key=" + key + ", tag=" + tag + ", player=" + player);
        return player;
    }

    /**
     * This read is not synchronized; it returns null for an unknown or already released id.
     */
    public IAthLiveMediaPlayer getPlayer(String uuid) {
        PlayerEntry entry = mPlayers.get(uuid);
        return entry == null ? null : entry.player;
    }

    /**
     * Hands the player of this id back to the pool, which releases it at once or after its delay.
     */
    public synchronized void releasePlayer(String uuid, boolean immediately) {
        // Removing first means a second release of the same id finds no entry and returns without
        // recycling the player twice.
        PlayerEntry entry = mPlayers.remove(uuid);
        ALog.i(TAG, "releasePlayer: uuid=" + uuid + ", immediately=" + immediately + ", entry=" + entry);
        if (entry == null) {
            return;
        }
        VodPlayerPool.INSTANCE.recyclePlayerInCache(entry.key, entry.player, immediately);
    }

    /**
     * Keeps the key with the player because recyclePlayerInCache is called with it.
     */
    private static final class PlayerEntry {
        final PlayerKey key;
        final IAthLiveMediaPlayer player;

        PlayerEntry(PlayerKey key, IAthLiveMediaPlayer player) {
            this.key = key;
            this.player = player;
        }

        @Override
        public String toString() {
            return "PlayerEntry(key=" + key + ", player=" + player + ")";
        }
    }
}
