/*
 * Single holder of network-delivered system settings, read through getters that return built-in
 * defaults until the server answers. didGetSystemParamsFromNet replaces the heartbeat, report URL,
 * CDN, stream-query, small-request interval and 64K protocol values, then calls every registered
 * SysUpdateCallBack. didGetCommonConfigFromNet replaces the P2P flag, view type, report type and
 * audio templates, then calls the one CommonUpdateCallBack. Both updates and addUpdateCallBack
 * share the enum's monitor, so an update and a registration cannot interleave.
 */
package tv.athena.live.streambase.config.system;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.config.system.entity.AudioConfigEntity;
import tv.athena.live.streambase.config.system.entity.CdnConfig;
import tv.athena.live.streambase.config.system.entity.HeartbeatIntervalSec;
import tv.athena.live.streambase.config.system.entity.StreamQueryConfig;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.utils.JsonUtils;

public enum SystemConfigManager {

    INSTANCE;

    private static final String TAG = "SystemConfigManager";
    public static final String CDN_SURFACE_VIEW = "surfaceview";

    /**
     * Built-in audio template table, parsed once at class load so getAudioConfigEntity has a value
     * before any server config arrives.
     */
    private static final String DEFAULT_AUDIO_CONFIG_JSON = "{\"default\":{\"name\":\"默认\",\"rate\":64,\"server_code\":80,\"thunder_code\":11},\"template\":{\"0\":{\"name\":\"基础模板0\",\"rate\":18,\"server_code\":80,\"thunder_code\":6},\"16777217\":{\"name\":\"娱乐模板\",\"rate\":128,\"server_code\":80,\"thunder_code\":8},\"268435460\":{\"name\":\"交友模板\",\"rate\":64,\"server_code\":80,\"thunder_code\":11},\"268435466\":{\"name\":\"宝贝模板\",\"rate\":64,\"server_code\":80,\"thunder_code\":11},\"33554520\":{\"name\":\"手Y语音房\",\"rate\":18,\"server_code\":80,\"thunder_code\":6},\"33554522\":{\"name\":\"约战模板\",\"rate\":64,\"server_code\":80,\"thunder_code\":11},\"33554528\":{\"name\":\"基础模版极速版,基础模版web版\",\"rate\":18,\"server_code\":80,\"thunder_code\":6}}}";

    /**
     * A HashSet, so adding the same callback object twice registers it once; this class never
     * removes entries from it.
     */
    private final Set<SysUpdateCallBack> updateCallBackSet = new HashSet<>();
    /**
     * Only one common-config listener is kept: a later setCommonUpdateCallBack replaces the
     * earlier one, and null disables it.
     */
    private CommonUpdateCallBack mCommonUpdateCallBack;

    /**
     * Defaults match the parser's fallbacks: 5 s for video, 30 s for audio-only, 30 s for the base
     * template.
     */
    private HeartbeatIntervalSec heartbeatSec = new HeartbeatIntervalSec(5, 30, 30);

    private String hiidoReport = Env.instance().isInternal() ? "http://mlog.stats.example/c.gif" : "http://hlog.stats.example";

    /**
     * Same argument order the parser uses: report time 30, video query timeout 2, random 800 ms,
     * tries 2, then audio timeout 2, random 800 ms, tries 4.
     */
    private CdnConfig cdnConfig = new CdnConfig(30, 2, 800, 2, 2, 800, 4);
    /**
     * Stream-query timeout 2, random 800 ms, 3 tries.
     */
    private StreamQueryConfig streamQueryConfig = new StreamQueryConfig(2, 800, 3);
    private boolean isCdnP2p = false;
    private int smallHttpQuerySeconds = 10;//默认是10秒
    private int cdnPlayReportHiidoConf = 2;//默认是2
    private String cdnViewType = CDN_SURFACE_VIEW;
    private int protoType64k = 0;
    private AudioConfigEntity audioConfigEntity = JsonUtils.parseJsonObject(DEFAULT_AUDIO_CONFIG_JSON, AudioConfigEntity.class);

    public synchronized void addUpdateCallBack(final SysUpdateCallBack callBack) {
        if (null != callBack) {
            YLKLog.i(TAG,"addUpdateCallBack callback:" + callBack);
            updateCallBackSet.add(callBack);
        }
    }

    public void setCommonUpdateCallBack(final CommonUpdateCallBack callBack) {
        mCommonUpdateCallBack = callBack;
    }

    // 心跳时间，单位为秒
    public HeartbeatIntervalSec heartbeatIntervalSec() {
        return heartbeatSec;
    }

    // hiido 上报的地址，为空时使用默认地址
    public String getHiidoReport() {
        // The parser passes "" when the server omits hiido_report, so an empty stored value falls
        // back here to the environment's default address instead of being returned.
        if (TextUtils.isEmpty(hiidoReport)) {
            String hiidoURL = "";
            if (Env.instance().isInternal()) {
                hiidoURL = "http://mlog.stats.example/c.gif";
            } else {
                hiidoURL = "http://hlog.stats.example";
            }
            YLKLog.i(TAG,"hiidoReport is null, use default url. hiidoURL=" + hiidoURL);
            return hiidoURL;

        }

        return hiidoReport;
    }

    public int getCdnPlayReportHiidoConf() {
        return cdnPlayReportHiidoConf;
    }

    @NonNull
    public StreamQueryConfig getStreamQueryConfig() {
        return streamQueryConfig;
    }

    // 获取线路地址失败时，重向服务器请求的超时时间等
    @NonNull
    public CdnConfig getCdnConfig() {
        return cdnConfig;
    }

    // 是否是cdn p2p
    public boolean isCdnP2p() {
        return isCdnP2p;
    }

    // 走小包请求时多久发一次请求，默认是10s
    public int getSmallHttpQuerySeconds() {
        return smallHttpQuerySeconds;
    }

    // 视频直播渲染方式
    public String videoViewType() {
        return cdnViewType;
    }

    /**
     * 获取音房模板配置
     */
    public AudioConfigEntity getAudioConfigEntity() {
        return audioConfigEntity;
    }

    /**
     * 获取信令默认请求类型是否请求超过64K的流信息
     * @return the value of protoType64k
     */
    public int getProtoType64k() {
        return protoType64k;
    }

    public interface SysUpdateCallBack {
        void update();
    }

    public interface CommonUpdateCallBack {
        void update();
    }

    /**
     * Overwrites all six values together, including the parser's defaults for keys the server left
     * out, so earlier server values are not kept field by field.
     */
    public synchronized void didGetSystemParamsFromNet(HeartbeatIntervalSec publisherHeartbeatIntervalSec
        , String hiidoReportURL, CdnConfig cdnConfig, StreamQueryConfig streamQueryConfig, int smallPackageHttpQuerySeconds, int protoType64k) {

        YLKLog.i(TAG,"didGetSystemParamsFromNet: beatSec:%s, protoType64k:%d, hiidoReportURL:%s, cdnConfig:%s, streamQueryConfig:%s, cdnPlayReportHiidoConf:%s",
            publisherHeartbeatIntervalSec, protoType64k, hiidoReportURL, cdnConfig, streamQueryConfig, cdnPlayReportHiidoConf);
        heartbeatSec = publisherHeartbeatIntervalSec;
        hiidoReport = hiidoReportURL;
        this.cdnConfig = cdnConfig;
        this.streamQueryConfig = streamQueryConfig;
        this.protoType64k = protoType64k;
        smallHttpQuerySeconds = smallPackageHttpQuerySeconds;

        // Callbacks run while the monitor is held. One that adds a new callback through
        // addUpdateCallBack changes the set mid-iteration, and the HashSet iterator then throws
        // ConcurrentModificationException.
        for (SysUpdateCallBack callBack : updateCallBackSet) {
            callBack.update();
        }
    }

    public synchronized void didGetCommonConfigFromNet(boolean isCdnP2p, String videoViewType, int cdnPlayReportHiidoConf,
                                                       AudioConfigEntity audioConfigEntity) {
        YLKLog.i(TAG,"didGetCommonConfigFromNet: isCdnP2p=" + isCdnP2p + ", videoViewType=" + videoViewType
            + ", cdnPlayReportHiidoConf=" + cdnPlayReportHiidoConf
            + ", audioConfigEntity=" + audioConfigEntity + ", this.audioConfigEntity" + this.audioConfigEntity);
        // A null audio entity, which the parser sends when audio_conf is absent, keeps the current
        // templates; the other three values are always overwritten.
        if (audioConfigEntity != null) {
            this.audioConfigEntity = audioConfigEntity;
        }
        this.isCdnP2p = isCdnP2p;
        this.cdnViewType = videoViewType;
        this.cdnPlayReportHiidoConf = cdnPlayReportHiidoConf;
        // Called under the monitor after all fields are set, so the callback sees the new values.
        if (mCommonUpdateCallBack != null) {
            mCommonUpdateCallBack.update();
        }
    }
}
