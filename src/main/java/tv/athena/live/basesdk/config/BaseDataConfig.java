/*
 * Holds the live SDK's remotely fetched configuration in static state and hands typed values to
 * the rest of the SDK. getConfigByKeys asks the lpfConfig service for a fixed key list and merges
 * the returned strings into the shared mConfigs map. It then applies the media area and time-delay
 * side effects and queues the beauty-package check, and the many getters parse single keys out of
 * that map, falling back to built-in defaults when a key is missing or does not parse.
 * Audience-stream and RTC stream configs follow a second pattern: a service reply is kept in a
 * static field and mirrored as Base64 protobuf bytes in preferences, so later reads can rebuild it
 * after a restart, with asset-file or embedded defaults as the last resort. RTC lookups key their
 * cache by the uid set through updateCurrentUid, so that call must come before getRtcStreamConfig.
 */
package tv.athena.live.basesdk.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.yy.liveplatform.proto.nano.LpfConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.live.api.DontObfuscateInterface;
import tv.athena.live.api.IDataCallback;
import tv.athena.live.api.ILivePlatformService;
import tv.athena.live.basesdk.thunderblotwrapper.ThunderHandleManager;
import tv.athena.live.utils.ALog;
import tv.athena.live.utils.ATHFileStorageUtil;
import tv.athena.live.utils.AssetsFileHelper;
import tv.athena.live.utils.DownloadUtil;
import tv.athena.live.utils.ServiceRetryUtil;
import tv.athena.live.utils.ServiceUtils;
import tv.athena.live.utils.SharedPreferenceUtil;
import tv.athena.live.utils.UnzipFileUtil;
import tv.athena.service.api.MessageResponse;
import tv.athena.service.api.ServiceFailResult;
import tv.athena.util.DeviceUtils;
import tv.athena.util.JsonParser;
import tv.athena.util.RuntimeInfo;
import tv.athena.util.common.FileUtils;
import tv.athena.util.encode.Base64Utils;
import tv.athena.util.encode.MD5Utils;
import tv.athena.util.pref.CommonPref;

/**
 * Every field and method here is static, so all callers in the process share one configuration
 * map, one set of cached responses and one current uid.
 */
public class BaseDataConfig {


    private static String TAG = "BaseDataConfig";

    /**
     * Service name used by all three requests this class sends; the function-name constants pick
     * which call is made.
     */
    private static String SERVICE_NAME = "lpfConfig";
    private static String FUNC_NAME_GET_CONFIG_BY_KEYS = "getConfigByKeys";

    private static String KEY_SYSTEM_NOTICE = "systemNotice";
    private static String KEY_BROADCAST_TYPE = "channelBroadcastType"; // 直播间是否可以使用游戏模式
    private static String FUNC_GET_AUDIENCE_STREAM_CONFIG = "getAudienceStreamConfig";
    /**
     * Preference key under which the last audience-stream strategy is stored as Base64 text;
     * getStrategy reads it and getAudienceStreamConfigReq writes it.
     */
    private static String AUDIENCE_STREAM_CONFIG_CACHE = "AUDIENCE_STREAM_CONFIG_CACHE";
    /**
     * Prefix for the per-user RTC config cache key; the uid is appended, so uid 123 reads and
     * writes rtc_config_cache_123.
     */
    private static String RTC_CONFIG_CACHE = "rtc_config_cache_";
    private static String GETRTCSTREAMCONFIG = "getRtcStreamConfig";

    private static String KEY_REPORT_LIVE_PUBLISH_MEDIA_PARAM_DATA_COUNT = "reportLivePublishMediaParamDataCount";
    /**
     * Not final: getDefaultPublishMediaParamCount overwrites it with each parsed server value, so
     * after reading "20" it holds 20 until the next read re-parses the key.
     */
    private static int DEFAULT_PUBLISH_MEDIA_PARAM_COUNT = 10;

    private static String KEY_REPORT_LIVE_PUBLISH_MEDIA_PARAM_TIMEOUT = "reportLivePublishMediaParamTimeout";
    /**
     * Returned whenever the timeout key is absent or not an integer; unlike the count default
     * above, nothing ever overwrites it.
     */
    private static int DEFAULT_PUBLISH_MEDIA_PARAM_TIMEOUT = 5;

    private static String KEY_LOCAL_LIVE_PUBLISH_MEDIA_PARAM_CALCULATERATE = "localLivePublishMediaParamCalculateRate";
    /**
     * Fallback for getLocalLivePublishMediaParamCalculaterate when the key is missing or does not
     * parse as a double.
     */
    private static double DEFAULT_LOCAL_LIVE_PUBLISH_MEDIA_PARAM_CALCULATERATE = 0.2;

    private static String KEY_LOCAL_LIVE_PUBLISH_MEDIA_PARAM_CATON_COUNT = "localLivePublishMediaParamCatonCount";

    private static String KEY_QUERY_LIVE_ROOMINFOV2_TIMEOUT_SECONDS = "queryLiveRoomInfoV2TimeoutSeconds";
    /**
     * Also rewritten by getQueryLiveRoomInfoV2TimeoutSeconds: a parsed server value replaces it,
     * and a parse failure resets it to 5.
     */
    private static int DEFAULT_QUERY_LIVE_ROOMINFOV2_TIMEOUT_SECONDS = 5;

    private static String KEY_CDN_DOMAINS = "cdnDomains";

    private static String KEY_AUDIENCE_CATONT1 = "audienceCatonT1";

    private static String KEY_IS_QUIC = "isQuic";

    private static String KEY_HARDCODECBLACK_LIST = "hardCodecBlackList";

    private static String KEY_VODPLAYER_CONFIGS = "vodplayerConfigs";

    private static String KEY_HIIDO_URL = "hiidoUrl";

    private static String KEY_FRAME_RATE = "frameRate";

    private static String KEY_MIN_FRAME_RATE = "minFrameRate";

    private static String KEY_MAX_FRAME_PROCESS_TIME = "maxFrameProcessTime";

    private static String KEY_FRAME_RATIO = "frameRatio";

    private static String KEY_PUBLISHQUALITY_CALCULATEPERIOD = "publishQualityCalculatePeriod";

    private static String KEY_PLAY_TIMEDELAY_ENABLE = "playTimeDelayEnable";

    private static String KEY_NTP_HOSTS = "ntpHosts";

    private static String KEY_BEAUTY_CONFIG = "beautyConfig";


    /**
     * Fallbacks for the frame and quality getters further down; each is returned when mConfigs
     * holds no parseable value for its key.
     */
    private static int DEFAULT_FRAME_RATE = 8;
    private static int DEFAULT_AUDIENCE_CATONT1 = 8;

    private static int DEFAULT_MIN_FRAME_RATE = 10;
    private static int DEFAULT_MAX_FRAME_PROCESS_TIME = 200;
    private static float DEFAULT_FRAME_RATIO = 0.75f;
    private static int DEFAULT_PUBLISHQUALITYCALCULATEPERIOD = 15;


    /**
     * Pool used by getNtpHost when the server sends no ntpHosts list; one entry is picked at
     * random on each call.
     */
    private static String[] DEFAULT_NTP_HOSTS = new String[]{"pool.ntp.org", "time.google.com", "time1.google.com",
            "time.apple.com", "time1.apple.com", "time.windows.com", "time.pool.aliyun.com", "time1.aliyun.com"};

    /**
     * Reached only if reading the time-delay flag throws; a missing key returns false directly
     * before this is consulted.
     */
    private static boolean DEFAULT_PLAYTIMEDELAY_ENABLE = false;


    //抽取到配置中心的数据
    private static HashMap<String, String> mConfigs = new HashMap<>();

    private static String KEY_MEDIA_AREA = "thunderMediaArea";//媒体SDK area 是区域号。此KEY是从本地获取当前用户区域号

    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Wall-clock time at which the last getConfigByKeys request was sent; the success handler
     * compares against it to decide whether the area may still be applied to ThunderHandleManager.
     */
    private static long mInitTime = 0L;

    /**
     * Requests every key in the list below in one call and merges the reply into mConfigs. A
     * numeric uid becomes the request's target uid; an empty uid leaves it unset, and a
     * non-numeric one is logged while the request is still sent. errorCode is only forwarded to
     * ServiceUtils.send. The callback gets onDataLoaded(0) after a successful merge or
     * onDataNotAvailable on transport failure; a reply with null configs, or an exception while
     * processing it, reaches neither.
     */
    public static void getConfigByKeys(String uid, final IDataCallback<Integer> callback, String errorCode) {
        ALog.i(TAG, "getConfigByKeys uid=" + uid + ",errorCode =" + errorCode);
        final LpfConfig.GetConfigByKeysReq disableReq =
                new LpfConfig.GetConfigByKeysReq();

        // Keys fetched in one round trip; a key missing from this list is in mConfigs only if a
        // reply includes it anyway or setBroadcastType writes it.
        String[] keys = new String[]{
                KEY_BROADCAST_TYPE,
                KEY_SYSTEM_NOTICE,
                KEY_MEDIA_AREA,
                KEY_REPORT_LIVE_PUBLISH_MEDIA_PARAM_DATA_COUNT,
                KEY_REPORT_LIVE_PUBLISH_MEDIA_PARAM_TIMEOUT,
                KEY_LOCAL_LIVE_PUBLISH_MEDIA_PARAM_CALCULATERATE,
                KEY_LOCAL_LIVE_PUBLISH_MEDIA_PARAM_CATON_COUNT,
                KEY_CDN_DOMAINS,
                KEY_AUDIENCE_CATONT1,
                KEY_IS_QUIC,
                KEY_HARDCODECBLACK_LIST,
                KEY_VODPLAYER_CONFIGS,
                KEY_HIIDO_URL,
                KEY_FRAME_RATE,
                KEY_MIN_FRAME_RATE,
                KEY_MAX_FRAME_PROCESS_TIME,
                KEY_FRAME_RATIO,
                KEY_PUBLISHQUALITY_CALCULATEPERIOD,
                KEY_BEAUTY_CONFIG,
                KEY_PLAY_TIMEDELAY_ENABLE,
                KEY_NTP_HOSTS,
        };
        disableReq.keys = keys;
        try {
            // An empty uid keeps the request's default target uid instead of throwing in the parse
            // below.
            if (!TextUtils.isEmpty(uid)) {
                disableReq.targetUid = Long.parseLong(uid);
            }
        } catch (Exception e) {
            ALog.e(TAG, "getConfigByKeys", e);
        }


        ServiceUtils.ServiceReq svcReq = new ServiceUtils.ServiceReq();
        svcReq.mFunctionName = FUNC_NAME_GET_CONFIG_BY_KEYS;
        svcReq.mServerName = SERVICE_NAME;
        svcReq.mReqParam = disableReq;
        // Stamped right before sending so the reply handler can measure how long the round trip
        // took.
        mInitTime = System.currentTimeMillis();
        ServiceUtils.send(svcReq, errorCode, new ServiceUtils.CallBack<LpfConfig.GetConfigByKeysResp>() {
            @Override
            public void onMessageSuccess(@NotNull MessageResponse<LpfConfig.GetConfigByKeysResp> messageResponse) {

                try {

                    ALog.i(TAG, "configs = " + messageResponse.getMessage().configs);
                    // With no configs nothing is merged and the callback is not notified at all.
                    if (messageResponse.getMessage().configs == null) {
                        return;
                    }
                    Map<String, String> configs = messageResponse.getMessage().configs;
                    Set<String> keys = configs.keySet();
                    // Merge, not replace: keys absent from this reply keep the values earlier
                    // replies put in mConfigs.
                    for (String key : keys) {
                        if (KEY_BROADCAST_TYPE.equals(key)) {
                            //广播模式由客户端通过 setBroadcastType 设置，不使用服务端的值
                            continue;
                        }
                        mConfigs.put(key, configs.get(key));
                    }
                    ALog.i(TAG, "getConfigByKeys " + mConfigs.size());
                    // Walks the whole merged map, not only this reply, so values kept from earlier
                    // replies are applied again and every key is passed to ddownloadBeautyZip.
                    for (String key : mConfigs.keySet()) {
                        String value = mConfigs.get(key);
                        ALog.i(TAG, "key=" + key + " value=" + value);
                        // The area is saved to preferences whenever it parses, but pushed to
                        // ThunderHandleManager only if the reply arrived within 3000 ms of
                        // sending; a reply after 1200 ms sets it, one after 4500 ms only saves it
                        // for getSaveMediaArea.
                        if (KEY_MEDIA_AREA.equals(key)) {
                            int area = -1;
                            try {
                                // A null or non-numeric value throws here and leaves area at -1,
                                // which skips both saving and applying.
                                area = Integer.valueOf(value);
                            } catch (Exception e) {
                                ALog.i(TAG, "Parsen KEY_MEDIA_AREA: " + e);
                            }
                            if (area != -1) {
                                saveMediaArea(area);
                                if (System.currentTimeMillis() - mInitTime < 3000) {
                                    ThunderHandleManager.INSTANCE.setArea(area);//请求服务端区域号 与本地不一样 以服务的区域号为准 重新设置
                                }
                            }
                        }
                        // Checked for every key in the merged map, so a true flag kept from an
                        // earlier reply triggers getNtpTime again on each successful reply.
                        if(TextUtils.equals(KEY_PLAY_TIMEDELAY_ENABLE,key)){
                            boolean playTimeDelayEnable = false;
                            try {
                                // Boolean.valueOf does not throw on bad text; only a
                                // case-insensitive "true" enables the call below, anything else
                                // stays false.
                                playTimeDelayEnable = Boolean.valueOf(value);
                            } catch (Exception e) {
                                ALog.i(TAG, "Parsen KEY_PLAY_TIMEDELAY_ENABLE: " + e);
                            }
                            if(playTimeDelayEnable){
                               ServiceRetryUtil.getNtpTime();
                            }
                        }
                        // Called for every key; the key test happens inside the queued task, so a
                        // non-beauty key queues a task that does nothing.
                        ddownloadBeautyZip(key, value);
                    }
                    // Reports 0 however many keys arrived.
                    if (callback != null) {
                        callback.onDataLoaded(0);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    ALog.i(TAG, "e = " + e.toString());
                }
            }

            // Transport failure: the result code and the exception message, or null, are passed
            // on, and mConfigs keeps its previous contents.
            @Override
            public void onMessageFail(@NotNull ServiceFailResult serviceFailResult, @Nullable Exception e) {
                ALog.i(TAG, "getConfig error");
                if (callback != null) {
                    callback.onDataNotAvailable(serviceFailResult.getResultCode(), e != null ? e.getMessage() : null);
                }
            }

            // Supplies a new empty response object of the type this callback is declared for.
            @Override
            @NotNull
            public LpfConfig.GetConfigByKeysResp get() {
                return new LpfConfig.GetConfigByKeysResp();
            }
        });
    }






    /*
           美颜下载处理
     * */


    private static DynamicBeautyConfig mDynamicBeautyConfig = null;

    /**
     * Acts only when key is the beauty config key with a non-empty JSON value, and does its work
     * inside a task handed to DownloadUtil.downloadTask. It parses url and md5, reuses the cached
     * zip when the stored config, the new config and the zip's own hash all share one md5, and
     * otherwise deletes the old cache, downloads the zip, checks its md5 and unpacks it.
     * getDynamicBeautyConfig returns the parsed object as soon as it is assigned, so storgePath is
     * only filled in after a cache hit or a verified download.
     */
    private static void ddownloadBeautyZip(String key, String value) {


        try {
            DownloadUtil.INSTANCE.downloadTask(() -> {
                if (TextUtils.equals(KEY_BEAUTY_CONFIG, key)) {
                    if (TextUtils.isEmpty(value)) {
                        return;
                    }

                    try {
                        // Assigned before validation, so a config with a blank url or md5 is still
                        // visible through getDynamicBeautyConfig even though nothing is downloaded
                        // for it; a parse exception keeps the previous object.
                        mDynamicBeautyConfig = JsonParser.parseObject(value, DynamicBeautyConfig.class);
                    }catch (Exception e){
                        ALog.e(TAG,"mDynamicBeautyConfig",e);
                    }

                    if (mDynamicBeautyConfig == null || TextUtils.isEmpty(mDynamicBeautyConfig.md5) || TextUtils.isEmpty(mDynamicBeautyConfig.url)) {
                        ALog.e(TAG, "ddownloadBeautyZip config error");
                        return;
                    }

                    DynamicBeautyConfig cacheConfig = null;

                    // The stored value is the JSON of the last package whose download passed the
                    // md5 check; an empty string means there is none.
                    String caceValue = SharedPreferenceUtil.Companion.getString(RuntimeInfo.sAppContext, KEY_BEAUTY_CONFIG, "");

                    if (!TextUtils.isEmpty(caceValue)) {

                        try {
                            cacheConfig = JsonParser.parseObject(caceValue, DynamicBeautyConfig.class);
                            if (cacheConfig != null) {


                                // Cache layout is keyed by md5: for md5 abc the zip sits at
                                // <root>/<BEAUTY_CACHE>/abc/abc.zip and unpacks into
                                // <root>/<BEAUTY_CACHE>/abc/abc.
                                String cacheDir = ATHFileStorageUtil.getInternalFileRootDir(RuntimeInfo.sAppContext) + File.separator + ATHFileStorageUtil.BEAUTY_CACHE + File.separator + cacheConfig.md5;
                                String cacheZip = cacheDir + File.separator + cacheConfig.md5 + ".zip";
                                ALog.i(TAG, "cacheDir =" + cacheDir + ",cacheZip =" + cacheZip);
                                File cacheZipFile = new File(cacheZip);
                                // All three must hold: the zip exists, its computed hash equals
                                // the new md5, and the cached config's md5 equals the new one; a
                                // new md5 under the same url therefore fails the last test and
                                // forces a fresh download.
                                if (cacheZipFile.exists() &&
                                        TextUtils.equals(MD5Utils.fileMd5(cacheZip), mDynamicBeautyConfig.md5) &&
                                        TextUtils.equals(mDynamicBeautyConfig.md5, cacheConfig.md5)) {
                                    //zip 存在并且md5完全匹配
                                    ALog.i(TAG, "not need update use cache");
                                    String unZipDir = cacheDir + File.separator + cacheConfig.md5;
                                    // The cached object replaces the freshly parsed one, keeping
                                    // its url and md5 while gaining the unzip path.
                                    cacheConfig.storgePath = unZipDir;
                                    mDynamicBeautyConfig = cacheConfig;
                                    // The unzip folder is wiped and rebuilt from the verified zip
                                    // on each cache hit, so a partly deleted or edited folder is
                                    // restored.
                                    FileUtils.delete(unZipDir);
                                    UnzipFileUtil.unZip(cacheZip, unZipDir);
                                } else {
                                    ALog.i(TAG, "cache dir not exist or md5 is error");
                                    // Clearing cacheConfig sends control into the download branch
                                    // below.
                                    cacheConfig = null;
                                    //zip 不存在或 md5 不匹配 删除文件夹
                                    FileUtils.delete(cacheDir);
                                    // Cleared so the preference holds nothing until a new download
                                    // passes its md5 check.
                                    SharedPreferenceUtil.Companion.saveString(RuntimeInfo.sAppContext, KEY_BEAUTY_CONFIG, "");
                                }
                            }
                        }catch (Exception e){
                            ALog.e(TAG,"cacheConfig ",e);
                        }

                    }
                    //兼容 url 相同 md5果 不同情况
                    if (cacheConfig == null) {


                        // Reached when there was no cache entry, the cache failed its checks, or
                        // the cached JSON could not be parsed.
                        String filename = mDynamicBeautyConfig.md5 + ".zip";
                        String dir = ATHFileStorageUtil.getInternalFileRootDir(RuntimeInfo.sAppContext) + File.separator + ATHFileStorageUtil.BEAUTY_CACHE + File.separator + mDynamicBeautyConfig.md5;
                        // The returned path is hashed next; if hashing throws, md5 stays null and
                        // the comparison below treats the file as bad.
                        String path = DownloadUtil.INSTANCE.downloadSync(mDynamicBeautyConfig.url, dir, filename);
                        ALog.i(TAG, "filename =" + filename + ",dir=" + dir + "path =" + path);
                        String md5 = null;
                        try {
                            md5 = MD5Utils.getFileMd5String(path);
                        } catch (IOException e) {
                            ALog.e(TAG, "getFileMd5String", e);
                        }
                        // Only a verified file is recorded and unpacked; the raw JSON value is
                        // stored so the next run can rebuild cacheConfig from it.
                        if (TextUtils.equals(md5, mDynamicBeautyConfig.md5)) {
                            String unZipDir = dir + File.separator + mDynamicBeautyConfig.md5;
                            mDynamicBeautyConfig.storgePath = unZipDir;
                            SharedPreferenceUtil.Companion.saveString(RuntimeInfo.sAppContext, KEY_BEAUTY_CONFIG, value);
                            UnzipFileUtil.unZip(path, unZipDir);
                        } else {
                            ALog.e(TAG, "download file md5 is error");
                            // A mismatched download removes its whole md5 folder, so storgePath
                            // stays unset.
                            FileUtils.delete(dir);
                        }

                    }

                }
            });
        }catch (Exception e){
            ALog.e(TAG,"DynamicBeautyConfig parse",e);
        }

    }


    /**
     * Returns the raw system notice string from the merged map, or null if no reply carried it.
     */
    public static String getSystemCommonInfo() {
        if (mConfigs == null) {
            return null;
        }
        return mConfigs.get(KEY_SYSTEM_NOTICE);
    }


    /**
     * The value comes only from setBroadcastType, since the reply handler skips this key; it is
     * null until that method is called.
     */
    public static String getBroadcastType() {
        if (mConfigs == null) {
            return null;
        }
        return mConfigs.get(KEY_BROADCAST_TYPE);
    }

    /**
     * Parses the data-count key on every call and stores the result back into
     * DEFAULT_PUBLISH_MEDIA_PARAM_COUNT. An empty value or a parse failure resets it to 10; "20"
     * yields 20 and "abc" yields 10.
     */
    public static int getDefaultPublishMediaParamCount() {
        if (mConfigs == null) {
            return DEFAULT_PUBLISH_MEDIA_PARAM_COUNT;
        }
        try {
            String value = mConfigs.get(KEY_REPORT_LIVE_PUBLISH_MEDIA_PARAM_DATA_COUNT);
            if (TextUtils.isEmpty(value)) {
                ALog.i(TAG, "getDefaultPublishMediaParamCount value =" + value);
                DEFAULT_PUBLISH_MEDIA_PARAM_COUNT = 10;
            } else {
                DEFAULT_PUBLISH_MEDIA_PARAM_COUNT = Integer.parseInt(value);
            }
        } catch (Exception e) {
            ALog.e(TAG, "getDefaultPublishMediaParamCount", e);
            DEFAULT_PUBLISH_MEDIA_PARAM_COUNT = 10;
        }
        ALog.i(TAG, "getDefaultPublishMediaParamCount " + DEFAULT_PUBLISH_MEDIA_PARAM_COUNT);
        return DEFAULT_PUBLISH_MEDIA_PARAM_COUNT;
    }

    public static int getPublishMediaParamTimeout() {
        if (mConfigs == null) {
            return DEFAULT_PUBLISH_MEDIA_PARAM_TIMEOUT;
        }
        // A missing key returns the default without logging; a present but non-integer value falls
        // into the catch below.
        if (!mConfigs.containsKey(KEY_REPORT_LIVE_PUBLISH_MEDIA_PARAM_TIMEOUT)) {
            return DEFAULT_PUBLISH_MEDIA_PARAM_TIMEOUT;
        }

        int time = DEFAULT_PUBLISH_MEDIA_PARAM_TIMEOUT;
        try {
            String timeStr = mConfigs.get(KEY_REPORT_LIVE_PUBLISH_MEDIA_PARAM_TIMEOUT);
            time = Integer.valueOf(timeStr);
        } catch (Exception e) {
            e.printStackTrace();
            time = DEFAULT_PUBLISH_MEDIA_PARAM_TIMEOUT;
        }
        return time;
    }


    /**
     * Same pattern as the timeout getter: "0.5" returns 0.5, while "half" throws inside and
     * returns 0.2.
     */
    public static double getLocalLivePublishMediaParamCalculaterate() {
        if (mConfigs == null) {
            return DEFAULT_LOCAL_LIVE_PUBLISH_MEDIA_PARAM_CALCULATERATE;
        }
        if (!mConfigs.containsKey(KEY_LOCAL_LIVE_PUBLISH_MEDIA_PARAM_CALCULATERATE)) {
            return DEFAULT_LOCAL_LIVE_PUBLISH_MEDIA_PARAM_CALCULATERATE;
        }

        double calculaterate = DEFAULT_LOCAL_LIVE_PUBLISH_MEDIA_PARAM_CALCULATERATE;
        try {
            String timeStr = mConfigs.get(KEY_LOCAL_LIVE_PUBLISH_MEDIA_PARAM_CALCULATERATE);
            calculaterate = Double.valueOf(timeStr);
        } catch (Exception e) {
            e.printStackTrace();
            calculaterate = DEFAULT_LOCAL_LIVE_PUBLISH_MEDIA_PARAM_CALCULATERATE;
        }
        return calculaterate;
    }



    /**
     * 查询直播间信息的超时时间（秒）
     */
    public static int getQueryLiveRoomInfoV2TimeoutSeconds() {
        // Unlike the getters above, each successful parse is stored back into the default field,
        // so the last good value and the fallback share one variable; a bad value resets it to 5,
        // e.g. "8" then "x" returns 8 and then 5.
        if (mConfigs == null) {
            return DEFAULT_QUERY_LIVE_ROOMINFOV2_TIMEOUT_SECONDS;
        }
        if (!mConfigs.containsKey(KEY_QUERY_LIVE_ROOMINFOV2_TIMEOUT_SECONDS)) {
            return DEFAULT_QUERY_LIVE_ROOMINFOV2_TIMEOUT_SECONDS;
        }
        try {
            String timeOut = mConfigs.get(KEY_QUERY_LIVE_ROOMINFOV2_TIMEOUT_SECONDS);
            DEFAULT_QUERY_LIVE_ROOMINFOV2_TIMEOUT_SECONDS = Integer.parseInt(timeOut);
        } catch (Exception e) {
            ALog.e(TAG, "getQueryLiveRoomInfoV2TimeoutSeconds " + e.getMessage());
            DEFAULT_QUERY_LIVE_ROOMINFOV2_TIMEOUT_SECONDS = 5;
        }
        ALog.i(TAG, "getQueryLiveRoomInfoV2TimeoutSeconds " + DEFAULT_QUERY_LIVE_ROOMINFOV2_TIMEOUT_SECONDS);
        return DEFAULT_QUERY_LIVE_ROOMINFOV2_TIMEOUT_SECONDS;
    }


    /**
     * Prefers the server value; when it is missing or non-numeric, Integer.valueOf throws, area
     * stays -1 and the area last saved by saveMediaArea is used, which itself defaults to -1.
     */
    public static int getMediaArea() {
        int area = -1;
        String serverValue = mConfigs.get(KEY_MEDIA_AREA);
        try {
            area = Integer.valueOf(serverValue);
        } catch (Exception ignored) {
        }
        if (area == -1) {
            area = getSaveMediaArea();//使用本地保存的上次区域
        }
        return area;
    }

    /**
     * Persists the area in preferences under the same key name as the server config, so
     * getSaveMediaArea can return it after a restart.
     */
    public static void saveMediaArea(int area) {
        ALog.i(TAG, "saveMediaArea: " + area);
        SharedPreferenceUtil.Companion.saveInt(RuntimeInfo.sAppContext, KEY_MEDIA_AREA, area);
    }

    public static int getSaveMediaArea() {
        return SharedPreferenceUtil.Companion.getInt(RuntimeInfo.sAppContext, KEY_MEDIA_AREA, -1);
    }

    /**
     * The only writer of the broadcast type, since server replies never overwrite it.
     */
    public static void setBroadcastType(String broadcastType) {
        ALog.i(TAG, "setBroadcastType " + broadcastType);
        mConfigs.put(KEY_BROADCAST_TYPE, broadcastType);
    }

    /**
     * Boolean.parseBoolean does not throw, so the result is true only for a case-insensitive
     * "true"; a missing key gives false.
     */
    public static boolean isQuic() {
        if (mConfigs == null) {
            return false;
        }
        if (!mConfigs.containsKey(KEY_IS_QUIC)) {
            ALog.i(TAG, "isQuic  not contain KEY_IS_QUIC");
            return false;
        }
        try {
            boolean result = Boolean.parseBoolean(mConfigs.get(KEY_IS_QUIC));
            ALog.i(TAG, "isQuic result =" + result);
            return result;
        } catch (Exception e) {
            ALog.e(TAG, "isQuic", e);
        }
        return false;
    }


    /**
     * Returns the raw hiidoUrl string, or null when no reply has carried the key.
     */
    public static String getHiidoUrl() {
        if (mConfigs == null) {
            return null;
        }
        if (!mConfigs.containsKey(KEY_HIIDO_URL)) {
            ALog.i(TAG, "getHiidoUrl  not contain KEY_IS_QUIC");
            return null;
        }
        try {
            String result = mConfigs.get(KEY_HIIDO_URL);
            ALog.i(TAG, "getHiidoUrl result =" + result);
            return result;
        } catch (Exception e) {
            ALog.e(TAG, "getHiidoUrl", e);
        }
        return null;
    }

    /**
     * Decode override set through updataCdnDecodeType; while it stays UNKOWN, isHardCodecBlack
     * falls back to the model blacklist.
     */
    private static ILivePlatformService.CdnDecodeType mCdnDecodeType = ILivePlatformService.CdnDecodeType.UNKOWN;

    public static void updataCdnDecodeType(ILivePlatformService.CdnDecodeType type) {
        mCdnDecodeType = type;
    }

    /**
     * An explicit HWCODEC setting returns false and SWCODEC returns true without looking at the
     * device. Otherwise the blacklist comes from the server key if present, or from the built-in
     * list, and the device matches when "manufacturer model" equals one comma-separated entry
     * exactly. Matching is case-sensitive and entries are not trimmed, so spaces after commas in a
     * server list become part of the entry.
     */
    public static boolean isHardCodecBlack() {
        ALog.i(TAG, "isHardCodecBlack mCdnDecodeType =" + mCdnDecodeType);
        switch (mCdnDecodeType) {
            case HWCODEC:
                return false;
            case SWCODEC:
                return true;
            case UNKOWN:
            default:
                break;
        }
        try {

            String hardcodecBlackList = "";
            if (mConfigs != null && mConfigs.containsKey(KEY_HARDCODECBLACK_LIST)) {
                ALog.i(TAG, "isHardCodecBlack mConfigs != null && mConfigs.containsKey(KEY_HARDCODECBLACK_LIST)");
                hardcodecBlackList = mConfigs.get(KEY_HARDCODECBLACK_LIST);
            } else {
                ALog.i(TAG, "use isHardCodecBlack default config  mConfigs =" + mConfigs);
                // Built-in list used only when the server sent no hardCodecBlackList key; each
                // entry is a manufacturer and model joined by a space.
                hardcodecBlackList = "HUAWEI C8813Q,NX531J,GT-I8552,Lenovo A820t,GT-N8000,2013022,2014811,R823T,N958St,HUAWEI SC-CL00,Lenovo A830,Moto X Pro,GiONEE_E6mini,DOOV_DOOV S1,oppo-x909,X805,M045,M040,M032,M031,M030,GT-I9200,vivo X6Plus D,ASUS_Z00DUO,vivo Y37A,Coolpad A8-930,Meitu M4,Lenovo S898t,vivo Y37,vivo Y28,OPPO A53,R7Plusm," +
                        "SM-J7108,vivo Y51A,M5s,HM NOTE 1LTE";
            }

            // A server key with an empty value returns false rather than falling back to the
            // built-in list.
            if (TextUtils.isEmpty(hardcodecBlackList)) {
                ALog.i(TAG, "isHardCodecBlack hardcodecBlackList isEmpty or null");
                return false;
            }

            String[] value = hardcodecBlackList.split(",");

            // split drops trailing empty strings, so a value of just "," produces an empty array
            // and reaches this branch.
            if (value.length == 0) {
                ALog.i(TAG, "isHardCodecBlack hardcodecBlackList value length == 0");
                return false;
            }

            String machine = DeviceUtils.INSTANCE.getModel(); // 手机型号
            String manufacturer = DeviceUtils.INSTANCE.getManufacturer(); //制造商;

            // Built as manufacturer, one space, model: manufacturer X and model Y give "X Y",
            // which must equal a list entry exactly.
            String phonemodel = manufacturer + " " + machine;
            ALog.i(TAG, "phonemodel =" + phonemodel + ",manufacturer = " + manufacturer + ", phonemodel = " + machine + ",isHardCodecBlack hardcodecBlackList =" + hardcodecBlackList);
            for (String model : value) {
                if (TextUtils.equals(phonemodel, model)) {
                    return true;
                }
            }

        } catch (Exception e) {
            ALog.e(TAG, "isHardCodecBlack", e);
        }
        return false;
    }


    /**
     * Parses the vodplayerConfigs JSON object into a string map; a missing key, an empty value or
     * a parse error returns null.
     */
    public static HashMap<String, String> getVodConfigs() {
        try {
            if (mConfigs == null) {
                ALog.i(TAG, "getVodConfigs mConfigs == null");
                return null;
            }
            if (!mConfigs.containsKey(KEY_VODPLAYER_CONFIGS)) {
                ALog.i(TAG, "getVodConfigs mConfig not contain KEY_VODPLAYER_CONFIGS");
                return null;
            }

            String vodConfig = mConfigs.get(KEY_VODPLAYER_CONFIGS);
            if (TextUtils.isEmpty(vodConfig)) {
                ALog.i(TAG, "getVodConfigs vodConfig isEmpty or null");
                return null;
            }
            HashMap<String, String> vodconfigs = new HashMap<>();
            // The empty map only supplies its runtime class to the parser; the parsed result
            // replaces it.
            vodconfigs = JsonParser.parseObject(vodConfig, vodconfigs.getClass());
            ALog.i(TAG, "getVodConfigs vodconfigs =" + vodconfigs);
            return vodconfigs;
        } catch (Exception e) {
            ALog.e(TAG, "getVodConfigs", e);
        }
        return null;
    }


    /**
     * Audience-stream strategy shared by getStrategy and getAudienceStreamConfigReq; null until
     * one of them fills it.
     */
    private static LpfConfig.AudienceStreamStrategy sStrategy = null;

    /**
     * Loads the strategy lazily: the in-memory copy first, then the Base64 protobuf saved by
     * getAudienceStreamConfigReq, then the embedded Base64 default. A decode or parse failure is
     * logged and leaves sStrategy null, so the next call tries again.
     */
    @Nullable
    public static LpfConfig.AudienceStreamStrategy getStrategy() {
        if (sStrategy == null) {
            ALog.i(TAG, "getStrategy sStrategy  == null");
            String message = CommonPref.instance().getString(AUDIENCE_STREAM_CONFIG_CACHE);
            // Logs only whether the stored text equals the embedded default, not the text itself.
            ALog.i(TAG,"message is equal default value "+TextUtils.equals(message,"Cg8KB2FsaXl1bjEQARgCIAEKCwoDd3MxEAMYAiABCg8KB2FsaXl1bjIQARgCIAEKCwoDd3MyEAMY\n" +
                    "AiABChAKCnNvdXJjZUxpbmUYACAB\n"));
            if (TextUtils.isEmpty(message)) {
                ALog.i(TAG, "getStrategy message is empty use default value");
                message = "Cg8KB2FsaXl1bjEQARgCIAEKCwoDd3MxEAMYAiABCg8KB2FsaXl1bjIQARgCIAEKCwoDd3MyEAMY\n" +
                        "AiABChAKCnNvdXJjZUxpbmUYACAB\n";
            }
            try {
                sStrategy = LpfConfig.AudienceStreamStrategy.parseFrom(Base64Utils.decode(message, Base64.DEFAULT));
            } catch (Exception e) {
                ALog.e(TAG, "getStrategy error ", e);
                e.printStackTrace();
            }
        }
        return sStrategy;
    }


    /**
     * Fetches the audience-stream strategy; on result code 0 it replaces sStrategy and saves it as
     * Base64 protobuf bytes for getStrategy after a restart. A non-zero code keeps the old
     * strategy yet still calls onDataLoaded(0); only a transport failure reaches
     * onDataNotAvailable.
     */
    public static void getAudienceStreamConfigReq(final IDataCallback<Integer> callback,String errorCode) {
        ServiceUtils.ServiceReq svcReq = new ServiceUtils.ServiceReq();
        svcReq.mFunctionName = FUNC_GET_AUDIENCE_STREAM_CONFIG;
        svcReq.mServerName = SERVICE_NAME;
        svcReq.mReqParam = new LpfConfig.GetAudienceStreamConfigReq();
        ServiceUtils.send(svcReq, errorCode, new ServiceUtils.CallBack<LpfConfig.GetAudienceStreamConfigResp>() {
            @Override
            public void onMessageSuccess(@NotNull MessageResponse<LpfConfig.GetAudienceStreamConfigResp> messageResponse) {

                if (messageResponse.getMessage().code == 0) {

                    sStrategy = messageResponse.getMessage().audienceStreamStrategy;
                    ALog.i(TAG, "getAudienceStreamConfigReq onMessageSuccess " + sStrategy);
                    try {

                        // Encoding errors are caught here, so the new strategy already set in
                        // memory stays in effect even when it cannot be saved.
                        String message = Base64Utils.encodeToString(LpfConfig.GetAudienceStreamConfigResp.toByteArray(sStrategy), Base64.DEFAULT);
                        ALog.i(TAG, "getAudienceStreamConfigReq message=" + message);
                        CommonPref.instance().putString(AUDIENCE_STREAM_CONFIG_CACHE,message);
                    } catch (Throwable throwable) {
                        ALog.e(TAG, "getAudienceStreamConfigReq", throwable);
                    }
                } else {
                    int code = messageResponse.getMessage().code;
                    ALog.i(TAG, "getAudienceStreamConfigReq error " + code);

                }

                if (callback != null) {
                    callback.onDataLoaded(0);
                }
            }

            @Override
            public void onMessageFail(@NotNull ServiceFailResult serviceFailResult, @Nullable Exception e) {
                ALog.i(TAG, "getAudienceStreamConfigReq onMessageFail" + serviceFailResult);
                if (callback != null) {
                    callback.onDataNotAvailable(serviceFailResult.getResultCode(), e != null ? e.getMessage() : null);
                }
            }

            @Override
            @NotNull
            public LpfConfig.GetAudienceStreamConfigResp get() {
                return new LpfConfig.GetAudienceStreamConfigResp();
            }
        });
    }

    /**
     * Splits the cdnDomains value on commas with no trimming, so "a.com,b.com" gives two entries.
     * A missing or empty value returns null, as does ",", which split turns into an empty array.
     */
    public static String[] getCdnDomain() {
        if (mConfigs == null) {
            ALog.i(TAG, "getCdnDomain mConfigs == null");
            return null;
        }

        if (!mConfigs.containsKey(KEY_CDN_DOMAINS)) {
            ALog.i(TAG, "getCdnDomain mConfig not contain cdnDomains");
            return null;
        }

        String domainVal = mConfigs.get(KEY_CDN_DOMAINS);
        if (TextUtils.isEmpty(domainVal)) {
            ALog.i(TAG, "getCdnDomain domainVal isEmpty or null");
            return null;
        }

        String[] value = domainVal.split(",");

        if (value.length == 0) {
            ALog.i(TAG, "getCdnDomain domainVal value length == 0");
            return null;
        }

        return value;
    }


    /**
     * Reads the key without a containsKey check: a missing key gives null, Integer.valueOf throws,
     * and the default 8 is returned after an error log.
     */
    public static int getAudienceCatonT1() {
        if (mConfigs == null) {
            ALog.i(TAG, "getAudienceCatonT1 mConfig == null");
            return DEFAULT_AUDIENCE_CATONT1;
        }

        String audienceCatonT1Value = mConfigs.get(KEY_AUDIENCE_CATONT1);
        int audienceCatonT1 = DEFAULT_AUDIENCE_CATONT1;
        try {
            audienceCatonT1 = Integer.valueOf(audienceCatonT1Value);
        } catch (Exception e) {
            ALog.e(TAG, "getAudienceCatonT1 " + e.getMessage());
        }
        return audienceCatonT1;
    }

    /**
     * Same null-to-default path as getAudienceCatonT1: "15" returns 15, while a missing key logs
     * an error and returns 8.
     */
    public static int getFrameRate() {
        if (mConfigs == null) {
            ALog.i(TAG, "getFrameRate mConfig == null");
            return DEFAULT_FRAME_RATE;
        }

        String fameRateValue = mConfigs.get(KEY_FRAME_RATE);
        int fameRate = DEFAULT_FRAME_RATE;
        try {
            fameRate = Integer.valueOf(fameRateValue);
        } catch (Exception e) {
            ALog.e(TAG, "getFrameRate " + e.getMessage());
        }
        return fameRate;
    }


    /**
     * A missing or non-integer minFrameRate returns 10.
     */
    public static int getMinFrameValue() {
        if (mConfigs == null) {
            ALog.i(TAG, "getMinFrameValue mConfig == null");
            return DEFAULT_MIN_FRAME_RATE;
        }

        String fameRateValue = mConfigs.get(KEY_MIN_FRAME_RATE);
        int minFameRate = DEFAULT_MIN_FRAME_RATE;
        try {
            minFameRate = Integer.valueOf(fameRateValue);
        } catch (Exception e) {
            ALog.e(TAG, "getMinFrameValue " + e.getMessage());
        }
        return minFameRate;
    }


    /**
     * A missing or non-integer maxFrameProcessTime returns 200.
     */
    public static int getMaxFrameProcessTime() {
        if (mConfigs == null) {
            ALog.i(TAG, "getMaxFrameProcessTime mConfig == null");
            return DEFAULT_MAX_FRAME_PROCESS_TIME;
        }

        String maxFameProcessValue = mConfigs.get(KEY_MAX_FRAME_PROCESS_TIME);
        int maxFrameProcessTime = DEFAULT_MAX_FRAME_PROCESS_TIME;
        try {
            maxFrameProcessTime = Integer.valueOf(maxFameProcessValue);
        } catch (Exception e) {
            ALog.e(TAG, "getMaxFrameProcessTime " + e.getMessage());
        }
        return maxFrameProcessTime;
    }


    /**
     * Float.valueOf accepts forms such as "0.5" or "1e-1"; anything else, including a missing key,
     * returns 0.75.
     */
    public static float getFrameRatio() {
        if (mConfigs == null) {
            ALog.i(TAG, "getFrameRatio mConfig == null");
            return DEFAULT_FRAME_RATIO;
        }

        String frameRatioValue = mConfigs.get(KEY_FRAME_RATIO);
        float frameRatio = DEFAULT_FRAME_RATIO;
        try {
            frameRatio = Float.valueOf(frameRatioValue);
        } catch (Exception e) {
            ALog.e(TAG, "getFrameRatio " + e.getMessage());
        }
        return frameRatio;
    }


    /**
     * A missing or non-integer period returns 15.
     */
    public static int getPublishQualityCalculatePeriod() {
        if (mConfigs == null) {
            ALog.i(TAG, "getPublishQualityCalculatePeriod mConfig == null");
            return DEFAULT_PUBLISHQUALITYCALCULATEPERIOD;
        }

        String qualityCalculatePeriodValue = mConfigs.get(KEY_PUBLISHQUALITY_CALCULATEPERIOD);
        int publishQualityCalculatePeriod = DEFAULT_PUBLISHQUALITYCALCULATEPERIOD;
        try {
            publishQualityCalculatePeriod = Integer.valueOf(qualityCalculatePeriodValue);
        } catch (Exception e) {
            ALog.e(TAG, "getPublishQualityCalculatePeriod " + e.getMessage());
        }
        return publishQualityCalculatePeriod;
    }


    /**
     * Looks up the asset defaults loaded by updateRtcConfig. With no per-type list it returns
     * defaultThunderVideoEncoderParam for any arguments; with a list it returns the first entry
     * whose playType and publishMode both match, or null if none does, without using the single
     * default. Returns null before updateRtcConfig has parsed a file.
     */
    public static LpfConfig.ThunderVideoEncoderParam getRtcDefaultThunderVideoEncoderParam(int playType, int publishMode) {
        if (mDefaultRtcConfig == null) {
            return null;
        }
        if (mDefaultRtcConfig.thunderVideoEncoderParams == null || mDefaultRtcConfig.thunderVideoEncoderParams.size() == 0) {
            return mDefaultRtcConfig.defaultThunderVideoEncoderParam;
        } else {
            for (LpfConfig.ThunderVideoEncoderParam param : mDefaultRtcConfig.thunderVideoEncoderParams) {
                if ((param.playType == playType) && (param.publishMode == publishMode)) {
                    return param;
                }
            }
        }
        return null;
    }


    /**
     * Last RTC stream config, from a code-0 service reply or rebuilt from the per-uid preference
     * cache; once set, the two RTC getters stop consulting the asset defaults.
     */
    private static LpfConfig.GetRtcStreamConfigResp sRtcStreamConfigResp = null;

    /**
     * Resolves the encoder parameter for a playType and publishMode pair in three tiers: the
     * in-memory response, then the Base64 cache for the current uid, then the asset defaults. Once
     * a response exists, an empty parameter array or no matching pair returns null; the asset
     * defaults are used only when no response could be found or loading it threw.
     */
    public static LpfConfig.ThunderVideoEncoderParam getThunderVideoEncoderParam(int playType, int publishMode) {
        if (sRtcStreamConfigResp == null) {
            ALog.i(TAG, "getThunderVideoEncoderParam sRtcStreamConfigResp is null");

            try {

                // With mUid unset the key becomes rtc_config_cache_null, under which this class
                // never writes, because getRtcStreamConfig returns early without a uid.
                String message = CommonPref.instance().getString(RTC_CONFIG_CACHE + mUid);
                ALog.i(TAG, "getThunderVideoEncoderParam message =" + message);
                if (!TextUtils.isEmpty(message)) {
                    // A successful parse is kept in sRtcStreamConfigResp, so later calls skip the
                    // preference read.
                    sRtcStreamConfigResp = LpfConfig.GetRtcStreamConfigResp.parseFrom(Base64Utils.decode(message, Base64.DEFAULT));
                    ALog.i(TAG, "getThunderVideoEncoderParam sRtcStreamConfigResp =" + sRtcStreamConfigResp);
                }


                if (sRtcStreamConfigResp == null) {
                    ALog.i(TAG, "getThunderVideoEncoderParam cache sRtcStreamConfigResp is empty");
                    return getRtcDefaultThunderVideoEncoderParam(playType, publishMode);
                }

                LpfConfig.ThunderVideoEncoderParam[] thunderVideoEncoderParams = sRtcStreamConfigResp.thunderVideoEncoderParam;
                if (thunderVideoEncoderParams == null || thunderVideoEncoderParams.length <= 0) {
                    return null;
                }
                for (LpfConfig.ThunderVideoEncoderParam param : thunderVideoEncoderParams) {
                    if ((param.playType == playType) && (param.publishMode == publishMode)) {
                        return param;
                    }
                }
                return null;

            } catch (Exception e) {
                ALog.e(TAG, "getThunderVideoEncoderParam", e);
            }

            return getRtcDefaultThunderVideoEncoderParam(playType, publishMode);

        } else {
            LpfConfig.ThunderVideoEncoderParam[] thunderVideoEncoderParams = sRtcStreamConfigResp.thunderVideoEncoderParam;
            if (thunderVideoEncoderParams == null || thunderVideoEncoderParams.length <= 0) {
                return null;
            }
            for (LpfConfig.ThunderVideoEncoderParam param : thunderVideoEncoderParams) {
                if ((param.playType == playType) && (param.publishMode == publishMode)) {
                    return param;
                }
            }


        }
        return null;
    }


    /**
     * Shape of the JSON asset read by updateRtcConfig; field names must match the keys in that
     * file for the parser to fill them.
     */
    class RtcDefaultConfig {
        public List<LpfConfig.ThunderVideoEncoderParam> thunderVideoEncoderParams;
        /**
         * Used by getRtcDefaultThunderVideoEncoderParam only when the list above is null or empty.
         */
        public LpfConfig.ThunderVideoEncoderParam defaultThunderVideoEncoderParam;
        public List<LpfConfig.RtcStreamInfo> rtcStreamInfos;
    }

    /**
     * Null until updateRtcConfig parses a non-empty asset; every default lookup returns null
     * before that.
     */
    private static RtcDefaultConfig mDefaultRtcConfig;

    /**
     * Filters the asset stream list with isContainsRtcStreamInfo; a loaded list with no match
     * returns an empty list, while a missing or empty list returns null.
     */
    public static List<LpfConfig.RtcStreamInfo> getRtcDefaultStreamInfos(int playType, int publishMode) {
        if (mDefaultRtcConfig == null || mDefaultRtcConfig.rtcStreamInfos == null || mDefaultRtcConfig.rtcStreamInfos.size() == 0) {
            ALog.i(TAG, "getRtcDefaultStreamInfos mDefaultRtcConfig is empty");
            return null;
        }

        List<LpfConfig.RtcStreamInfo> results = new ArrayList<>();
        for (LpfConfig.RtcStreamInfo streamInfo : mDefaultRtcConfig.rtcStreamInfos) {
            if (isContainsRtcStreamInfo(playType, publishMode, streamInfo)) {
                results.add(streamInfo);
            }
        }
        return results;
    }

    /**
     * True only when playType appears in playTypeList and publishMode in publishModeList; lists
     * [1,2] and [0] accept (2,0) but reject (2,1). A null entry or null list rejects.
     */
    private static boolean isContainsRtcStreamInfo(int playType, int publishMode, LpfConfig.RtcStreamInfo rtcStreamInfo) {
        if (rtcStreamInfo == null) {
            return false;
        }
        if (rtcStreamInfo.playTypeList == null) {
            return false;
        }
        if (rtcStreamInfo.publishModeList == null) {
            return false;
        }
        boolean playTypeEnable = false;
        for (int i : rtcStreamInfo.playTypeList) {
            if (i == playType) {
                playTypeEnable = true;
            }
        }

        boolean publishModeEnable = false;
        for (int i : rtcStreamInfo.publishModeList) {
            if (i == publishMode) {
                publishModeEnable = true;
            }
        }

        return playTypeEnable && publishModeEnable;
    }

    /**
     * Same three tiers as getThunderVideoEncoderParam: the in-memory response, the per-uid cache,
     * then the asset defaults. Once a response exists, an empty stream array returns null and a
     * non-empty one with no match returns an empty list.
     */
    public static List<LpfConfig.RtcStreamInfo> getRtcStreamInfos(int playType, int publishMode) {
        if (sRtcStreamConfigResp == null) {
            ALog.i(TAG, "getRtcStreamInfos sRtcStreamConfigResp is null");
            try {

                String message = CommonPref.instance().getString(RTC_CONFIG_CACHE + mUid);
                ALog.i(TAG, "getRtcStreamInfos message =" + message);
                if (!TextUtils.isEmpty(message)) {
                    sRtcStreamConfigResp = LpfConfig.GetRtcStreamConfigResp.parseFrom(Base64Utils.decode(message, Base64.DEFAULT));
                    ALog.i(TAG, "getRtcStreamInfos sRtcStreamConfigResp =" + sRtcStreamConfigResp);
                }


                if (sRtcStreamConfigResp == null) {
                    ALog.i(TAG, "getRtcStreamInfos cache sRtcStreamConfigResp is empty");
                    return getRtcDefaultStreamInfos(playType, publishMode);
                }

                if (sRtcStreamConfigResp.rtcStreamInfo == null || sRtcStreamConfigResp.rtcStreamInfo.length <= 0) {
                    return null;
                }
                LpfConfig.RtcStreamInfo[] rtcStreamInfos = sRtcStreamConfigResp.rtcStreamInfo;
                List<LpfConfig.RtcStreamInfo> results = new ArrayList<>();
                for (LpfConfig.RtcStreamInfo streamInfo : rtcStreamInfos) {
                    if (isContainsRtcStreamInfo(playType, publishMode, streamInfo)) {
                        results.add(streamInfo);
                    }
                }
                return results;

            } catch (Exception e) {
                ALog.e(TAG, "getRtcStreamInfos", e);
            }

            return getRtcDefaultStreamInfos(playType, publishMode);
        } else {

            if (sRtcStreamConfigResp.rtcStreamInfo == null || sRtcStreamConfigResp.rtcStreamInfo.length == 0) {
                ALog.i(TAG, "sRtcStreamConfigResp.rtcStreamInfo is empty");
                return null;
            }

            LpfConfig.RtcStreamInfo[] rtcStreamInfos = sRtcStreamConfigResp.rtcStreamInfo;
            List<LpfConfig.RtcStreamInfo> results = new ArrayList<>();
            for (LpfConfig.RtcStreamInfo streamInfo : rtcStreamInfos) {
                if (isContainsRtcStreamInfo(playType, publishMode, streamInfo)) {
                    results.add(streamInfo);
                }
            }
            return results;

        }
    }


    /**
     * Fetches the RTC config for the uid set by updateCurrentUid; with no uid it returns without
     * calling the callback. A non-numeric uid is logged and the request goes out without its uid
     * set. On code 0 the reply replaces sRtcStreamConfigResp and is cached under rtc_config_cache_
     * plus the uid; a non-zero code keeps the old value but still reports onDataLoaded(0).
     */
    public static void getRtcStreamConfig(final IDataCallback<Integer> callback, String errorCode) {
        if (TextUtils.isEmpty(mUid)) {
            ALog.i(TAG, "getRtcStreamConfig mmUid is empty");
            return;
        }

        LpfConfig.GetRtcStreamConfigReq getRtcStreamConfigReq = new LpfConfig.GetRtcStreamConfigReq();
        try {
            getRtcStreamConfigReq.uid = Long.parseLong(mUid);
        } catch (Exception e) {
            ALog.e(TAG, "getRtcStreamConfig", e);
        }
        ServiceUtils.ServiceReq svcReq = new ServiceUtils.ServiceReq();
        svcReq.mFunctionName = GETRTCSTREAMCONFIG;
        svcReq.mServerName = SERVICE_NAME;
        svcReq.mReqParam = getRtcStreamConfigReq;
        ServiceUtils.send(svcReq, errorCode, new ServiceUtils.CallBack<LpfConfig.GetRtcStreamConfigResp>() {
            @Override
            public void onMessageSuccess(@NotNull MessageResponse<LpfConfig.GetRtcStreamConfigResp> messageResponse) {


                if (messageResponse.getMessage().code == 0) {
                    sRtcStreamConfigResp = messageResponse.getMessage();
                    ALog.i(TAG, "getRtcStreamConfig onMessageSuccess " + sRtcStreamConfigResp);
                    try {

                        String message = Base64Utils.encodeToString(LpfConfig.GetAudienceStreamConfigResp.toByteArray(sRtcStreamConfigResp), Base64.DEFAULT);
                        ALog.i(TAG, "getRtcStreamConfig message=" + message);
                        // Keyed by uid, so after a restart another uid on the same device reads
                        // its own entry rather than this one.
                        CommonPref.instance().putString(RTC_CONFIG_CACHE + mUid,message);
                    } catch (Throwable throwable) {
                        ALog.e(TAG, "getRtcStreamConfig", throwable);
                    }
                } else {
                    int code = messageResponse.getMessage().code;
                    ALog.i(TAG, "getRtcStreamConfig error " + code);

                }
                if (callback != null) {
                    callback.onDataLoaded(0);
                }
            }

            @Override
            public void onMessageFail(@NotNull ServiceFailResult serviceFailResult, @Nullable Exception e) {
                ALog.i(TAG, "getRtcStreamConfig onMessageFail" + serviceFailResult);
                if (callback != null) {
                    callback.onDataNotAvailable(serviceFailResult.getResultCode(), e != null ? e.getMessage() : null);
                }
            }

            @Override
            @NotNull
            public LpfConfig.GetRtcStreamConfigResp get() {
                return new LpfConfig.GetRtcStreamConfigResp();

            }
        });
    }

    /**
     * Current login uid; it builds both the RTC request and the preference key of its cache.
     */
    private static String mUid;

    /**
     * Must be called before getRtcStreamConfig, which returns early while this is empty, and
     * before the RTC getters read their cache.
     */
    public static void updateCurrentUid(String loginUid) {
        mUid = loginUid;
    }


    /**
     * Reads the default RTC config JSON from the app assets at defaultRtcConfigPath and parses it
     * into mDefaultRtcConfig. An empty file or any read or parse error is logged and keeps the
     * previous defaults.
     */
    public static void updateRtcConfig(Context context, String defaultRtcConfigPath) {
        ALog.i(TAG, "updateRtcConfig context = " + context + ",defaultRtcConfigPath = " + defaultRtcConfigPath);
        try {
            String result = AssetsFileHelper.readFileFromAssets(context, defaultRtcConfigPath);
            ALog.i(TAG, "updateRtcConfig result = " + result);
            if (!TextUtils.isEmpty(result)) {
                mDefaultRtcConfig = JsonParser.parseObject(result, RtcDefaultConfig.class);
                ALog.i(TAG, "updateRtcConfig mDefaultRtcConfig =" + mDefaultRtcConfig);
            }
        } catch (Exception e) {
            ALog.e(TAG, "updateRtcConfig", e);
        }

    }


    /**
     * Picks a host uniformly at random from the server list, or from DEFAULT_NTP_HOSTS when the
     * server gave none; "a,b,c" returns each host with a chance of one in three. A new Random is
     * created on each call.
     */
    public static String getNtpHost() {
        String[] ntpHosts = parseNtpHost();
        if (ntpHosts == null || ntpHosts.length == 0) {
            int size = DEFAULT_NTP_HOSTS.length;
            return DEFAULT_NTP_HOSTS[new Random().nextInt(size)];
        } else {
            return ntpHosts[new Random().nextInt(ntpHosts.length)];
        }
    }


    /**
     * Returns the comma-split ntpHosts value without trimming, or null when the key is missing,
     * empty or only commas, so getNtpHost can fall back.
     */
    private static String[] parseNtpHost() {
        if (mConfigs == null) {
            ALog.i(TAG, "getNtpHost mConfigs == null");
            return null;
        }

        if (!mConfigs.containsKey(KEY_NTP_HOSTS)) {
            ALog.i(TAG, "getNtpHost mConfig not contain KEY_NTP_HOSTS");
            return null;
        }

        String ntpHosts = mConfigs.get(KEY_NTP_HOSTS);
        if (TextUtils.isEmpty(ntpHosts)) {
            ALog.i(TAG, "getNtpHost ntpHosts isEmpty or null");
            return null;
        }

        String[] value = ntpHosts.split(",");

        if (value.length == 0) {
            ALog.i(TAG, "getNtpHost ntpHosts value length == 0");
            return null;
        }

        return value;
    }

    /**
     * Reads the same flag that getConfigByKeys uses to start the NTP time fetch; true only for a
     * case-insensitive "true", false when missing.
     */
    public static boolean playTimeDelayEnable() {
        if (mConfigs == null) {
            ALog.i(TAG, "playTimeDelayEnable  mConfigs == null");
            return false;
        }
        if (!mConfigs.containsKey(KEY_PLAY_TIMEDELAY_ENABLE)) {
            ALog.i(TAG, "playTimeDelayEnable  not contain KEY_PLAY_TIMEDELAY_ENABLE");
            return false;
        }
        try {
            boolean result = Boolean.parseBoolean(mConfigs.get(KEY_PLAY_TIMEDELAY_ENABLE));
            ALog.i(TAG, "playTimeDelayEnable result =" + result);
            return result;
        } catch (Exception e) {
            ALog.e(TAG, "playTimeDelayEnable", e);
        }
        return DEFAULT_PLAYTIMEDELAY_ENABLE;
    }



    /**
     * Returns the object as soon as the beauty task has parsed it; storgePath is filled in only
     * after a cache hit or a verified download.
     */
    public static  DynamicBeautyConfig getDynamicBeautyConfig(){
        return  mDynamicBeautyConfig;
    }


    /**
     * Parsed from the beautyConfig JSON, whose raw text is also what gets stored in preferences;
     * url and md5 must both be non-empty for any download to happen.
     */
    public class DynamicBeautyConfig implements DontObfuscateInterface {

        //BeautyConfig
        public  String url;
        /**
         * Expected hash of the zip, compared with the computed hash of the file; it also names the
         * cache folder, the zip file and the unzip folder.
         */
        public  String md5;
        /**
         * Set by the beauty task to <cache folder>/<md5>/<md5>, the folder the zip is unpacked
         * into.
         */
        public  String storgePath;// 本地路径
    }
}
