/*
 * Holds the app keys used to look up each live configuration group. Most keys are a prefix
 * followed by a fixed suffix. The no-argument constructor keeps the default prefix from the field
 * initialisers, while the fetcher constructor rebuilds the prefixed keys with the fetcher's
 * prefix. viewerConfig and sysConfig keep their fixed values in both cases.
 */
package tv.athena.live.streambase.model;

import tv.athena.live.streambase.config.ILiveKitConfigAppKeyFetcher;
import tv.athena.live.streambase.log.YLKLog;

public class LiveConfigAppKeys {

    private static final String TAG = "LiveConfigAppKeys";

    private static final String DEFAULT_PREFIX = "mob_";
    private static final String DEFAULT_ANCHOR_CONFIG = "anchor_config_thd";
    private static final String DEFAULT_ANCHOR_STREAM = "anchor_stream_thd";
    private static final String DEFAULT_LINK_MIC_CONFIG = "base_linkmic_thd";
    private static final String DEFAULT_SPECIAL_LINK_MIC_CONFIG = "special_linkmic_thd";
    private static final String DEFAULT_VIEWER_CONFIG = "mob_viewer_config";
    private static final String DEFAULT_VOD_PLAYER_CONFIG = "vodplayer_config_thd";
    private static final String DEFAULT_LIVE_CONFIG = "live_config_thd";
    private static final String DEFAULT_AUDIO_HQ_CONFIG = "audio_hq_thd";
    private static final String DEFAULT_COMMON_CONFIG = "common_config_thd";
    private static final String DEFAULT_SYS_CONFIG = "sysparam";


    public String anchorConfig = DEFAULT_PREFIX + DEFAULT_ANCHOR_CONFIG;// 主播配置的appkey

    public String anchorStream = DEFAULT_PREFIX + DEFAULT_ANCHOR_STREAM;// 流配置的appkey

    public String linkMicConfig = DEFAULT_PREFIX + DEFAULT_LINK_MIC_CONFIG;

    public String specialLinkMicConfig = DEFAULT_PREFIX + DEFAULT_SPECIAL_LINK_MIC_CONFIG;

    public String liveConfigThd = DEFAULT_PREFIX + DEFAULT_LIVE_CONFIG;

    public String audioHqConfigThd = DEFAULT_PREFIX + DEFAULT_AUDIO_HQ_CONFIG;

    /**
     * Unlike most keys, this default already holds the whole value and takes no prefix; the
     * fetcher constructor resets it to the same constant.
     */
    public String viewerConfig = DEFAULT_VIEWER_CONFIG;

    public String vodPlayerConfig = DEFAULT_PREFIX + DEFAULT_VOD_PLAYER_CONFIG;

    public String commonConfig = DEFAULT_PREFIX + DEFAULT_COMMON_CONFIG;

    // 系统参数的appkey, like viewerConfig it never takes the prefix
    public String sysConfig = DEFAULT_SYS_CONFIG;

    /**
     * Keeps the field defaults, so each prefixed key starts with mob_; for example, anchorConfig
     * is mob_anchor_config_thd.
     */
    public LiveConfigAppKeys() {
        YLKLog.i(TAG,"LiveConfigAppKeys default");
    }

    public LiveConfigAppKeys(ILiveKitConfigAppKeyFetcher keyFetcher) {
        // A null fetcher returns early, keeping the default-prefix keys from the field
        // initialisers and skipping the log line at the end.
        if (keyFetcher == null){
            return;
        }else {
            // The prefix is concatenated as returned. A prefix "x_" gives anchorConfig
            // "x_anchor_config_thd", and a null prefix gives "nullanchor_config_thd" through Java
            // string concatenation.
            String prefix = keyFetcher.getPrefix();
            anchorConfig = prefix + DEFAULT_ANCHOR_CONFIG;
            anchorStream = prefix + DEFAULT_ANCHOR_STREAM;
            linkMicConfig = prefix + DEFAULT_LINK_MIC_CONFIG;
            specialLinkMicConfig = prefix + DEFAULT_SPECIAL_LINK_MIC_CONFIG;
            liveConfigThd = prefix + DEFAULT_LIVE_CONFIG;
            viewerConfig = DEFAULT_VIEWER_CONFIG;
            vodPlayerConfig = prefix + DEFAULT_VOD_PLAYER_CONFIG;
            audioHqConfigThd = prefix + DEFAULT_AUDIO_HQ_CONFIG;
            commonConfig = prefix + DEFAULT_COMMON_CONFIG;
        }

        YLKLog.i(TAG,"LiveConfigAppKeys: %s",this);
    }

    @Override
    public String toString() {
        return "LiveConfigAppKeys{" +
                "anchorConfig='" + anchorConfig + '\'' +
                ", anchorStream='" + anchorStream + '\'' +
                ", linkMicConfig='" + linkMicConfig + '\'' +
                ", specialLinkMicConfig='" + specialLinkMicConfig + '\'' +
                ", liveConfigThd='" + liveConfigThd + '\'' +
                ", audioHqConfigThd='" + audioHqConfigThd + '\'' +
                ", viewerConfig='" + viewerConfig + '\'' +
                ", vodPlayerConfig='" + vodPlayerConfig + '\'' +
                ", commonConfig='" + commonConfig + '\'' +
                ", sysConfig='" + sysConfig + '\'' +
                '}';
    }
}
