/*
 * Holds the live SDK's server-side configuration in process-wide static state. getConfigByKeys
 * asks the lpfConfig service for a fixed list of 19 keys and merges the returned string values
 * into the shared mConfigs map. It then persists and may apply the media area, and passes each
 * entry to ddownloadBeautyZip, which fetches, verifies and unpacks a beauty zip inside a download
 * task. The getters read one key from mConfigs, parse it, and fall back to a default when the key
 * is absent or unparsable. getAudienceStreamConfigReq separately fetches an audience stream
 * strategy and caches it Base64-encoded in CommonPref, and getStrategy restores it from that cache
 * or from a built-in default.
 */
package tv.athena.live.basesdk.config;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yy.liveplatform.proto.nano.LpfConfig;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.live.api.DontObfuscateInterface;
import tv.athena.live.api.IDataCallback;
import tv.athena.live.basesdk.thunderblotwrapper.ThunderHandleManager;
import tv.athena.live.utils.ALog;
import tv.athena.live.utils.ATHFileStorageUtil;
import tv.athena.live.utils.DownloadUtil;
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
 * 从基础SDK拿到的配置信息
 */
public class BaseDataConfig{

    private static String TAG = "BaseDataConfig";

    /**
     * Service name shared by both requests in this class: getConfigByKeys and
     * getAudienceStreamConfigReq.
     */
    private static String SERVICE_NAME = "lpfConfig";

    private static String FUNC_NAME_GET_CONFIG_BY_KEYS = "getConfigByKeys";
    private static String KEY_SYSTEM_NOTICE = "systemNotice";
    private static String KEY_BROADCAST_TYPE = "channelBroadcastType";

    private static String FUNC_GET_AUDIENCE_STREAM_CONFIG = "getAudienceStreamConfig";
    /**
     * CommonPref key under which getAudienceStreamConfigReq stores the Base64-encoded strategy and
     * from which getStrategy reads it back.
     */
    private static String AUDIENCE_STREAM_CONFIG_CACHE = "AUDIENCE_STREAM_CONFIG_CACHE";

    private static String KEY_REPORT_LIVE_PUBLISH_MEDIA_PARAM_DATA_COUNT = "reportLivePublishMediaParamDataCount";
    /**
     * Not final: getDefaultPublishMediaParamCount overwrites it with each parsed value, so it
     * holds the last value that method returned, not a fixed default.
     */
    private static int DEFAULT_PUBLISH_MEDIA_PARAM_COUNT = 10;

    private static String KEY_REPORT_LIVE_PUBLISH_MEDIA_PARAM_TIMEOUT = "reportLivePublishMediaParamTimeout";
    private static int DEFAULT_PUBLISH_MEDIA_PARAM_TIMEOUT = 5;

    private static String KEY_LOCAL_LIVE_PUBLISH_MEDIA_PARAM_CALCULATERATE = "localLivePublishMediaParamCalculateRate";
    private static double DEFAULT_LOCAL_LIVE_PUBLISH_MEDIA_PARAM_CALCULATERATE = 0.2;

    private static String KEY_LOCAL_LIVE_PUBLISH_MEDIA_PARAM_CATON_COUNT = "localLivePublishMediaParamCatonCount";

    private static String KEY_QUERY_LIVE_ROOMINFOV2_TIMEOUT_SECONDS = "queryLiveRoomInfoV2TimeoutSeconds";
    /**
     * Also overwritten by getQueryLiveRoomInfoV2TimeoutSeconds. When the key is later missing,
     * that method returns whatever value was parsed last, not necessarily 5.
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

    private static String KEY_BEAUTY_CONFIG = "beautyConfig";

    private static int DEFAULT_FRAME_RATE = 8;
    private static int DEFAULT_AUDIENCE_CATONT1 = 8;
    private static int DEFAULT_MIN_FRAME_RATE = 10;
    private static int DEFAULT_MAX_FRAME_PROCESS_TIME = 200;
    private static float DEFAULT_FRAME_RATIO = 0.75f;
    private static int DEFAULT_PUBLISHQUALITYCALCULATEPERIOD = 15;

    /**
     * Server config values keyed by config name. getConfigByKeys adds entries and setBroadcastType
     * writes one. Nothing removes entries, so values from earlier responses stay until a later
     * response replaces them.
     */
    private static HashMap<String, String> mConfigs = new HashMap<String, String>();
    private static String KEY_MEDIA_AREA = "thunderMediaArea";

    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Stamped right before the getConfigByKeys request is sent. The success callback measures the
     * round trip against it to decide whether the server's media area is applied at once.
     */
    private static long mInitTime = 0;

    /**
     * Cached audience stream strategy. It is set by a successful getAudienceStreamConfigReq, or
     * lazily by getStrategy from the CommonPref cache or the built-in default.
     */
    private static LpfConfig.AudienceStreamStrategy sStrategy = null;


    /**
     * Current beauty package config. Each beautyConfig pass replaces it with the freshly parsed
     * server value, then with the cached config on a cache hit. storgePath is set only after a
     * cache hit or a verified download.
     */
    private static DynamicBeautyConfig mDynamicBeautyConfig = null;


    /**
     * JSON shape of the beautyConfig value and of its copy cached in shared preferences. md5 is
     * the expected zip checksum and url is where the zip is downloaded from. storgePath is filled
     * in locally with the unzip directory.
     */
    public class DynamicBeautyConfig implements DontObfuscateInterface{
        public String md5;
        public String url;
        public String storgePath;
    }

    /**
     * 从基础sdk拿启动需要的信息
     *
     * @param uid
     * @param callback
     */
    public static void getConfigByKeys(String uid, IDataCallback<Integer> callback, String errorCode) {

        ALog.i(TAG, "getConfigByKeys " + "uid=" + uid + ",errorCode =" + errorCode);

        LpfConfig.GetConfigByKeysReq disableReq = new LpfConfig.GetConfigByKeysReq();
        // Fixed-size array with one slot per requested key. Adding a key means enlarging the array
        // and assigning the next index, or a null slot is sent.
        String[] keys = new String[19];
        keys[0] = KEY_BROADCAST_TYPE;
        keys[1] = KEY_SYSTEM_NOTICE;
        keys[2] = KEY_MEDIA_AREA;
        keys[3] = KEY_REPORT_LIVE_PUBLISH_MEDIA_PARAM_DATA_COUNT;
        keys[4] = KEY_REPORT_LIVE_PUBLISH_MEDIA_PARAM_TIMEOUT;
        keys[5] = KEY_LOCAL_LIVE_PUBLISH_MEDIA_PARAM_CALCULATERATE;
        keys[6] = KEY_LOCAL_LIVE_PUBLISH_MEDIA_PARAM_CATON_COUNT;

        keys[7] = KEY_CDN_DOMAINS;
        keys[8] = KEY_AUDIENCE_CATONT1;
        keys[9] = KEY_IS_QUIC;
        keys[10] = KEY_HARDCODECBLACK_LIST;
        keys[11] = KEY_VODPLAYER_CONFIGS;
        keys[12] = KEY_HIIDO_URL;

        keys[13] = KEY_FRAME_RATE;
        keys[14] = KEY_MIN_FRAME_RATE;
        keys[15] = KEY_MAX_FRAME_PROCESS_TIME;
        keys[16] = KEY_FRAME_RATIO;
        keys[17] = KEY_PUBLISHQUALITY_CALCULATEPERIOD;
        keys[18] = KEY_BEAUTY_CONFIG;

        disableReq.keys = keys;
        try {
            // targetUid is set only for a non-empty uid that parses as a long. A parse failure is
            // logged and the request still goes out without it.
            if (!TextUtils.isEmpty(uid)) {
                disableReq.targetUid = Long.parseLong(uid);
            }
        } catch (Exception e) {
            ALog.e(TAG, "getConfigByKeys", e);
        }

        ServiceUtils.ServiceReq<LpfConfig.GetConfigByKeysReq> svcReq = new ServiceUtils.ServiceReq<>();
        svcReq.mFunctionName = FUNC_NAME_GET_CONFIG_BY_KEYS;
        svcReq.mServerName = SERVICE_NAME;
        svcReq.mReqParam = disableReq;
        // Must be set before send so the success callback can compare the response time against
        // it.
        mInitTime = System.currentTimeMillis();
        ServiceUtils.send(svcReq, errorCode, new ServiceUtils.CallBack<LpfConfig.GetConfigByKeysResp>() {
            @Override
            public void onMessageSuccess(@NotNull MessageResponse<LpfConfig.GetConfigByKeysResp> messageResponse) {
                try {
                    ALog.i(TAG, "configs = " + messageResponse.getMessage().configs);
                    // A null configs map returns here, so neither onDataLoaded nor
                    // onDataNotAvailable reaches the caller.
                    if (messageResponse.getMessage().configs == null) return;
                    Map<String, String> configs = messageResponse.getMessage().configs;
                    Set<String> keys = configs.keySet();
                    Iterator<String> iter = keys.iterator();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        // The response's KEY_BROADCAST_TYPE entry is never stored, so the
                        // broadcast type in mConfigs comes only from setBroadcastType.
                        if (!KEY_BROADCAST_TYPE.equals(key)) {
                            mConfigs.put(key, configs.get(key));
                        }
                    }
                    ALog.i(TAG, "getConfigByKeys " + BaseDataConfig.mConfigs.size());
                    // This second pass walks all of mConfigs, including entries kept from earlier
                    // responses and the broadcast type, not just the keys in this response.
                    iter = mConfigs.keySet().iterator();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        String value = mConfigs.get(key);
                        ALog.i(TAG, "key=" + key + " value=" + value);
                        if (KEY_MEDIA_AREA.equals(key)) {
                            // -1 marks an unparsable or missing area. It is also the "nothing
                            // saved" value that getSaveMediaArea returns.
                            int area = -1;
                            try {
                                area = Integer.valueOf(value);
                            } catch (Exception e) {
                                ALog.i(TAG, "Parsen KEY_MEDIA_AREA: " + e);
                            }
                            // The area is always persisted, but it is pushed to
                            // ThunderHandleManager only if the response arrived within 3000 ms of
                            // the send. For example, a reply after 2500 ms applies it now, while a
                            // reply after 3500 ms only saves it for a later getMediaArea.
                            if (area != -1) {
                                saveMediaArea(area);
                                //使用后台配置的区域设置
                                if (System.currentTimeMillis() - mInitTime < 3000) {
                                    ThunderHandleManager.INSTANCE.setArea(area);
                                }
                            }
                        }
                        /***
                         *@description：下载数据桢差获取美颜配置zip包并解压到缓存目录
                         */
                        ddownloadBeautyZip(key, value);
                    }
                    if (callback != null) {
                        // Success always reports 0, whatever keys came back.
                        callback.onDataLoaded(0);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    ALog.i(TAG, "e = " + e.toString());
                }
            }

            @Override
            public void onMessageFail(@NotNull ServiceFailResult serviceFailResult, @Nullable Exception e) {
                ALog.i(TAG, "getConfig error");
                if (callback != null) {
                    // Forwards the service result code and the exception message, or null when
                    // there is no exception.
                    callback.onDataNotAvailable(serviceFailResult.getResultCode(), e != null ? e.getMessage() : null);
                }
            }

            @NotNull
            @Override
            public LpfConfig.GetConfigByKeysResp get() {
                // Supplies a fresh, empty response object on each call of get().
                return new LpfConfig.GetConfigByKeysResp();
            }
        });
    }

    /***
     *@description：从缓存文件目录获取美颜zip，缓存文件没有或者变更从cdn下载
     */
    private static void ddownloadBeautyZip(String key, String value) {
        // The key check runs inside the task, so a download task is scheduled for every key, and
        // only the beautyConfig one does any work.
        try {
            DownloadUtil.INSTANCE.downloadTask(() -> {
                if (TextUtils.equals(KEY_BEAUTY_CONFIG, key)) {
                    if (TextUtils.isEmpty(value)){
                        return;
                    }
                    try {
                        // If parsing throws, mDynamicBeautyConfig keeps its earlier value, and the
                        // checks below run on that value.
                        mDynamicBeautyConfig = JsonParser.parseObject(value, DynamicBeautyConfig.class);
                    } catch (Exception e) {
                        ALog.e(TAG, "mDynamicBeautyConfig", e);
                    }
                    // Both md5 and url are required. Without them there is nothing to verify or
                    // fetch, so the pass stops.
                    if (mDynamicBeautyConfig == null || TextUtils.isEmpty(mDynamicBeautyConfig.md5) || TextUtils.isEmpty(mDynamicBeautyConfig.url)) {
                        ALog.e(TAG, "ddownloadBeautyZip config error");
                        return;
                    }
                    DynamicBeautyConfig cacheConfig = null;
                    // Shared preferences hold the JSON of the last download that passed the md5
                    // check. An empty string means nothing is cached.
                    String caceValue = SharedPreferenceUtil.Companion.getString(RuntimeInfo.sAppContext,KEY_BEAUTY_CONFIG,"");
                    if (!TextUtils.isEmpty(caceValue)){
                        try {
                            cacheConfig = JsonParser.parseObject(caceValue, DynamicBeautyConfig.class);
                            if (cacheConfig != null) {
                                // Cache layout is <internal root>/<BEAUTY_CACHE>/<md5>/<md5>.zip,
                                // unpacked into <internal root>/<BEAUTY_CACHE>/<md5>/<md5>. For
                                // md5 "abc", the zip is .../abc/abc.zip and it unpacks into
                                // .../abc/abc.
                                String cacheDir =ATHFileStorageUtil.getInternalFileRootDir(RuntimeInfo.sAppContext)+ File.separator+ ATHFileStorageUtil.BEAUTY_CACHE+File.separator+cacheConfig.md5;
                                String cacheZip = cacheDir + File.separator + cacheConfig.md5 + ".zip";
                                ALog.i(TAG,"cacheDir =" +cacheDir + ",cacheZip =" + cacheZip);
                                File cacheZipFile = new File(cacheZip);
                                // Reusing the cache needs three things: the zip exists, its file
                                // md5 equals the server md5, and the cached md5 equals the server
                                // md5. A new md5 from the server therefore always fails this test.
                                if (cacheZipFile.exists() && TextUtils.equals(MD5Utils.fileMd5(cacheZip),mDynamicBeautyConfig.md5)&&TextUtils.equals(mDynamicBeautyConfig.md5,cacheConfig.md5)) {
                                    ALog.i(TAG,"not need update use cache");
                                    //update config
                                    String unZipDir = cacheDir + File.separator + cacheConfig.md5;
                                    cacheConfig.storgePath = unZipDir;
                                    // On a cache hit, the cached config, including its url,
                                    // replaces the server-parsed one, with storgePath pointing at
                                    // the unzip directory.
                                    mDynamicBeautyConfig = cacheConfig;
                                    //delete dir and upzip
                                    FileUtils.delete(unZipDir);
                                    UnzipFileUtil.unZip(cacheZip,unZipDir);
                                } else {//remove cache，need download new zip
                                    ALog.i(TAG,"cache dir not exist or md5 is error");
                                    // Nulling cacheConfig sends control to the download branch
                                    // below, after the stale directory and preference are removed.
                                    // An exception thrown after cacheConfig is parsed leaves it
                                    // non-null, so no download happens on that pass.
                                    cacheConfig = null;
                                    FileUtils.delete(cacheDir);
                                    SharedPreferenceUtil.Companion.saveString(RuntimeInfo.sAppContext,KEY_BEAUTY_CONFIG,"");
                                }
                            }
                        } catch (Exception e) {
                            ALog.e(TAG,"cacheConfig ", e);
                        }
                    }
                   // Reached when nothing was cached, the cache could not be parsed, or the cache
                   // failed the checks above.
                   if (cacheConfig==null){
                       String filename = mDynamicBeautyConfig.md5 + ".zip";
                       String dir = ATHFileStorageUtil.getInternalFileRootDir(RuntimeInfo.sAppContext) + File.separator + ATHFileStorageUtil.BEAUTY_CACHE + File.separator+mDynamicBeautyConfig.md5;
                       // downloadSync writes the zip into the md5-named directory and returns its
                       // path. The md5 check below runs on that path.
                       String path = DownloadUtil.INSTANCE.downloadSync(mDynamicBeautyConfig.url, dir, filename);
                       ALog.i(TAG, "filename =" + filename + ",dir=" + dir + "path =" + path);
                       String md5 = null;
                       try {
                           // If hashing throws, md5 stays null. TextUtils.equals(null, expected)
                           // is then false, so the file is treated as corrupt.
                           md5 = MD5Utils.getFileMd5String(path);
                       } catch (IOException e) {
                           ALog.e(TAG, "getFileMd5String", e);
                       }
                       if (TextUtils.equals(md5,mDynamicBeautyConfig.md5)){
                           //save cache start
                           String unZipDir = dir + File.separator + mDynamicBeautyConfig.md5;
                           // storgePath is set before unzipping, so a reader of
                           // getDynamicBeautyConfig can see the path while extraction is still
                           // running.
                           mDynamicBeautyConfig.storgePath = unZipDir;
                           //save config
                           SharedPreferenceUtil.Companion.saveString(RuntimeInfo.sAppContext,KEY_BEAUTY_CONFIG,value);
                           //save file
                           UnzipFileUtil.unZip(path,unZipDir);
                           //save cache end

                       }else {
                           ALog.e(TAG, "download file md5 is error");
                           // The whole md5 directory is removed and no preference is written, so
                           // the next beautyConfig pass downloads again.
                           FileUtils.delete(dir);
                       }
                    }
                }
            });
        } catch (Exception e) {
            ALog.e(TAG, "DynamicBeautyConfig parse", e);
        }
    }


    /***
     *@description：获取系统通告
     */
    public static String getSystemCommonInfo() {
        // Returns the raw server string, or null if the key never arrived.
        if(mConfigs == null) return null;
        return mConfigs.get(KEY_SYSTEM_NOTICE);
    }

    /***
     *@description：获取模式
     */
    public static String getBroadcastType() {
        if(mConfigs == null) return null;
        return mConfigs.get(KEY_BROADCAST_TYPE);
    }

    /**
     * An empty or missing value gives 10, and a non-numeric one is logged and also gives 10. For
     * example, "20" returns 20 and leaves the static field at 20 until the next call.
     */
    public static int getDefaultPublishMediaParamCount() {
        if (mConfigs == null) {
            return DEFAULT_PUBLISH_MEDIA_PARAM_COUNT;
        } else {
            try {
                String count = mConfigs.get(KEY_REPORT_LIVE_PUBLISH_MEDIA_PARAM_DATA_COUNT);

                if (TextUtils.isEmpty(count)){
                    ALog.i(TAG,"getDefaultPublishMediaParamCount value =" + count);
                    DEFAULT_PUBLISH_MEDIA_PARAM_COUNT = 10;
                }else {
                    DEFAULT_PUBLISH_MEDIA_PARAM_COUNT = Integer.parseInt(count);
                }

            } catch (Exception e) {
                ALog.e(TAG,"getDefaultPublishMediaParamCount", e);
                DEFAULT_PUBLISH_MEDIA_PARAM_COUNT = 10;
            }
            ALog.i(TAG,"getDefaultPublishMediaParamCount " + BaseDataConfig.DEFAULT_PUBLISH_MEDIA_PARAM_COUNT);
            return DEFAULT_PUBLISH_MEDIA_PARAM_COUNT;
        }
    }

    /**
     * A missing key returns the default 5. A present but non-numeric value such as "x" throws in
     * Integer.valueOf and also falls back to 5.
     */
    public static int getPublishMediaParamTimeout() {
        if (mConfigs == null) {
            return DEFAULT_PUBLISH_MEDIA_PARAM_TIMEOUT;
        } else if (!mConfigs.containsKey(KEY_REPORT_LIVE_PUBLISH_MEDIA_PARAM_TIMEOUT)) {
            return DEFAULT_PUBLISH_MEDIA_PARAM_TIMEOUT;
        } else {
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
    }

    /**
     * Parsed with Double.valueOf. For example, "0.5" returns 0.5, while a missing key or "abc"
     * returns 0.2.
     */
    public static double getLocalLivePublishMediaParamCalculaterate() {
        if (mConfigs == null) {
            return DEFAULT_LOCAL_LIVE_PUBLISH_MEDIA_PARAM_CALCULATERATE;
        } else if (!mConfigs.containsKey(KEY_LOCAL_LIVE_PUBLISH_MEDIA_PARAM_CALCULATERATE)) {
            return DEFAULT_LOCAL_LIVE_PUBLISH_MEDIA_PARAM_CALCULATERATE;
        } else {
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
    }

    /**
     * A present value is parsed into the static field and returned. A bad value resets the field
     * to 5, so "8" returns 8 and a later "x" returns 5.
     */
    public static int getQueryLiveRoomInfoV2TimeoutSeconds() {
        if (mConfigs == null) {
            return DEFAULT_QUERY_LIVE_ROOMINFOV2_TIMEOUT_SECONDS;
        } else if (!mConfigs.containsKey(KEY_QUERY_LIVE_ROOMINFOV2_TIMEOUT_SECONDS)) {
            return DEFAULT_QUERY_LIVE_ROOMINFOV2_TIMEOUT_SECONDS;
        } else {

            try {
                String timeOut = mConfigs.get(KEY_QUERY_LIVE_ROOMINFOV2_TIMEOUT_SECONDS);
                DEFAULT_QUERY_LIVE_ROOMINFOV2_TIMEOUT_SECONDS = Integer.parseInt(timeOut);
            } catch (Exception e) {
                ALog.e(TAG,"getQueryLiveRoomInfoV2TimeoutSeconds " + e.getMessage());
                DEFAULT_QUERY_LIVE_ROOMINFOV2_TIMEOUT_SECONDS = 5;
            }
            ALog.i(TAG,"getQueryLiveRoomInfoV2TimeoutSeconds " + DEFAULT_QUERY_LIVE_ROOMINFOV2_TIMEOUT_SECONDS);
            return DEFAULT_QUERY_LIVE_ROOMINFOV2_TIMEOUT_SECONDS;
        }
    }

    /**
     * The server value wins over the saved one. With "2" in mConfigs this returns 2. With no
     * entry, Integer.valueOf(null) throws and the saved area is used, which is -1 if none was ever
     * saved. A server value of "-1" also falls through to the saved area.
     */
    public static int getMediaArea() {
        int area = -1;
        String serverValue = mConfigs.get(KEY_MEDIA_AREA);
        try{
            area = Integer.valueOf(serverValue);
        }catch (Exception e){}
        if (area == -1) {
            area = getSaveMediaArea();
        }
        return area;
    }

    /**
     * Persisted under the same string as the config key, so the saved area survives restarts and
     * serves as the fallback in getMediaArea.
     */
    public static void saveMediaArea(int area) {
        ALog.i(TAG, "saveMediaArea: " + area);
        SharedPreferenceUtil.Companion.saveInt(RuntimeInfo.sAppContext,KEY_MEDIA_AREA,area);
    }

    /**
     * Returns -1 when no area has been saved.
     */
    public static int getSaveMediaArea() {
        return SharedPreferenceUtil.Companion.getInt(RuntimeInfo.sAppContext,KEY_MEDIA_AREA,-1);
    }


    /**
     * The only writer of the broadcast type, because getConfigByKeys skips that key from the
     * server.
     */
    public static void setBroadcastType(String broadcastType) {
        ALog.i(TAG, "setBroadcastType " + broadcastType);
        mConfigs.put(KEY_BROADCAST_TYPE, broadcastType);
    }

    /**
     * Boolean.parseBoolean does not throw. It returns true only for "true" in any letter case, and
     * any other value, including null, gives false.
     */
    public static boolean isQuic() {
        if (mConfigs == null) {
            return false;
        }
        if (!mConfigs.containsKey(KEY_IS_QUIC)) {
            ALog.i(TAG, "isQuic " + " not contain KEY_IS_QUIC");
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
     * Returns the stored string as is. A key that is present but mapped to null also yields null.
     */
    public static String getHiidoUrl() {
        if (mConfigs == null) {
            return null;
        }
        if (!mConfigs.containsKey(KEY_HIIDO_URL)) {
            ALog.i(TAG, "getHiidoUrl " + " not contain KEY_IS_QUIC");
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
     * The built-in list applies only when the key is absent. A key that is present but empty
     * returns false without consulting the built-in list.
     */
    public static boolean isHardCodecBlack() {
        try {
            String hardcodecBlackList = null;
            //default value
            if (mConfigs != null && mConfigs.containsKey(KEY_HARDCODECBLACK_LIST)) {
                ALog.i(TAG, "isHardCodecBlack " + "mConfigs != null && mConfigs.containsKey(KEY_HARDCODECBLACK_LIST)");
                hardcodecBlackList = mConfigs.get(KEY_HARDCODECBLACK_LIST);
            } else {
                ALog.i(TAG, "use isHardCodecBlack default config " + " mConfigs =" + mConfigs);
                hardcodecBlackList = "HUAWEI C8813Q,NX531J,GT-I8552,Lenovo A820t,GT-N8000,2013022,2014811,R823T,N958St,HUAWEI SC-CL00,Lenovo A830,Moto X Pro,GiONEE_E6mini,DOOV_DOOV S1,oppo-x909,X805,M045,M040,M032,M031,M030,GT-I9200,vivo X6Plus D,ASUS_Z00DUO,vivo Y37A,Coolpad A8-930,Meitu M4,Lenovo S898t,vivo Y37,vivo Y28,OPPO A53,R7Plusm,SM-J7108,vivo Y51A,M5s,HM NOTE 1LTE";
            }
            if (TextUtils.isEmpty(hardcodecBlackList)) {
                ALog.i(TAG, "isHardCodecBlack " + "hardcodecBlackList isEmpty or null");
                return false;
            }
            // String.split drops trailing empty strings, so a value made only of commas, such as
            // ",,", gives length 0.
            String[] value = hardcodecBlackList.split(",");
            if (value.length == 0) {
                ALog.i(TAG, "isHardCodecBlack " + "hardcodecBlackList value length == 0");
                return false;
            }
            String machine = DeviceUtils.INSTANCE.getModel();
            String manufacturer = DeviceUtils.INSTANCE.getManufacturer();

            // The match is exact and case-sensitive on "manufacturer model". For manufacturer "A"
            // and model "B1", the entry must read exactly "A B1". Spaces after commas in the list
            // become part of an entry and stop it from matching.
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
     * Parses the vodplayerConfigs JSON object into a new HashMap on each call. A missing key,
     * empty value or parse failure returns null.
     */
    public static HashMap<String, String> getVodConfigs() {
        try {
            if (mConfigs == null) {
                ALog.i(TAG, "getVodConfigs mConfigs == null");
                return null;
            }
            if (!mConfigs.containsKey(KEY_VODPLAYER_CONFIGS)) {
                ALog.i(TAG, "getVodConfigs " + "mConfig not contain KEY_VODPLAYER_CONFIGS");
                return null;
            }
            String vodConfig = mConfigs.get(KEY_VODPLAYER_CONFIGS);
            if (TextUtils.isEmpty(vodConfig)) {
                ALog.i(TAG, "getVodConfigs " + "vodConfig isEmpty or null");
                return null;
            }
            HashMap<String, String> vodconfigs = new HashMap<String, String>();
            vodconfigs = (HashMap<String, String>) JsonParser.parseObject(vodConfig, vodconfigs.getClass());
            ALog.i(TAG, "getVodConfigs vodconfigs =" + vodconfigs);
            return vodconfigs;
        } catch (Exception e) {
            ALog.e(TAG, "getVodConfigs", e);
        }
        return null;
    }


    @Nullable
    public static LpfConfig.AudienceStreamStrategy getStrategy() {
        if (sStrategy == null) {
            ALog.i(TAG, "getStrategy " + "sStrategy  == null");
            String message = CommonPref.instance().getString(AUDIENCE_STREAM_CONFIG_CACHE);
            // Only logs whether the cached value equals the built-in default; it has no effect on
            // the result.
            ALog.i(TAG, "message is equal default value " + TextUtils.equals(message, "Cg8KB2FsaXl1bjEQARgCIAEKCwoDd3MxEAMYAiABCg8KB2FsaXl1bjIQARgCIAEKCwoDd3MyEAMY\n" +
                    "AiABChAKCnNvdXJjZUxpbmUYACAB\n"));
            if (TextUtils.isEmpty(message)) {
                ALog.i(TAG, "getStrategy message is empty use default value");
                message = "Cg8KB2FsaXl1bjEQARgCIAEKCwoDd3MxEAMYAiABCg8KB2FsaXl1bjIQARgCIAEKCwoDd3MyEAMY\n" +
                        "AiABChAKCnNvdXJjZUxpbmUYACAB\n";
            }
            try {
                sStrategy = LpfConfig.AudienceStreamStrategy.parseFrom(Base64Utils.decode(message, 0));
            } catch (Exception e) {
                ALog.e(TAG, "getStrategy error ", e);
                e.printStackTrace();
            }
        }

        return sStrategy;
    }

    /**
     * 获取后台给的配置信息
     * @param callback
     * @param errorCode
     */
    public static void getAudienceStreamConfigReq(IDataCallback<Integer> callback, String errorCode) {
        ServiceUtils.ServiceReq<LpfConfig.GetAudienceStreamConfigReq> svcReq = new ServiceUtils.ServiceReq<>();
        svcReq.mFunctionName = FUNC_GET_AUDIENCE_STREAM_CONFIG;
        svcReq.mServerName = SERVICE_NAME;
        svcReq.mReqParam = new LpfConfig.GetAudienceStreamConfigReq();

        ServiceUtils.send(svcReq, errorCode, new ServiceUtils.CallBack<LpfConfig.GetAudienceStreamConfigResp>() {
            @Override
            public void onMessageSuccess(@NotNull MessageResponse<LpfConfig.GetAudienceStreamConfigResp> messageResponse) {
                int code;
                if (messageResponse.getMessage().code == 0) {
                    sStrategy = messageResponse.getMessage().audienceStreamStrategy;
                    ALog.i(TAG, "getAudienceStreamConfigReq onMessageSuccess " + sStrategy);
                    try {
                        // Encoding flag 0 matches the decode flag in getStrategy, so the cached
                        // string decodes back into the same strategy there.
                        String message = Base64Utils.encodeToString(LpfConfig.GetAudienceStreamConfigResp.toByteArray(sStrategy), 0);
                        ALog.i(TAG, "getAudienceStreamConfigReq message=" + message);
                        CommonPref.instance().putString(AUDIENCE_STREAM_CONFIG_CACHE, message);
                    } catch (Throwable throwable) {
                        ALog.e(TAG, "getAudienceStreamConfigReq", throwable);
                    }
                } else {
                    // The non-zero code is only logged and is not passed to the callback.
                    code = messageResponse.getMessage().code;
                    ALog.i(TAG, "getAudienceStreamConfigReq error " + code);
                }
               if (callback != null){
                   callback.onDataLoaded(0);
               }
            }

            @Override
            public void onMessageFail(@NotNull ServiceFailResult serviceFailResult, @Nullable Exception e) {
                ALog.i(TAG, "getAudienceStreamConfigReq onMessageFail" + serviceFailResult);
                if (callback != null){
                    callback.onDataNotAvailable(serviceFailResult.getResultCode(), e != null ? e.getMessage() : null);
                }
            }

            @NotNull
            @Override
            public LpfConfig.GetAudienceStreamConfigResp get() {
                return new LpfConfig.GetAudienceStreamConfigResp();
            }
        });
    }

    /**
     * Splits on commas without trimming. For example, "a.com,b.com" gives two entries, and ",,"
     * gives length 0, so null is returned.
     */
    public static String[] getCdnDomain() {
        if (mConfigs == null) {
            ALog.i(TAG, "getCdnDomain mConfigs == null");
            return null;
        }
        String[] value = null;
        if (!mConfigs.containsKey(KEY_CDN_DOMAINS)) {
            ALog.i(TAG, "getCdnDomain " + "mConfig not contain cdnDomains");
            return null;
        }
        String domainVal = mConfigs.get(KEY_CDN_DOMAINS);
        if (TextUtils.isEmpty(domainVal)) {
            ALog.i(TAG, "getCdnDomain " + "domainVal isEmpty or null");
            return null;
        }
        value = domainVal.split(",");
        if (value.length == 0) {
            ALog.i(TAG, "getCdnDomain domainVal value length == 0");
            return null;
        }
        return value;
    }


    /**
     * A missing key makes Integer.valueOf(null) throw, and the default 8 is returned after
     * logging.
     */
    public static int getAudienceCatonT1() {
        if (mConfigs == null) {
            ALog.i(TAG, "getAudienceCatonT1 mConfig == null");
            return DEFAULT_AUDIENCE_CATONT1;
        }
        String audienceCatonT1Value = mConfigs.get(KEY_AUDIENCE_CATONT1);
        int audienceCatonT1 = DEFAULT_AUDIENCE_CATONT1;
        try{
            audienceCatonT1 = Integer.valueOf(audienceCatonT1Value);
        }catch (Exception e){
            ALog.e(TAG,"getAudienceCatonT1 " + e.getMessage());
        }
        return audienceCatonT1;
    }

    /**
     * Missing or non-numeric values fall back to 8 frames, the same way getAudienceCatonT1 does.
     */
    public static int getFrameRate() {
        if (mConfigs == null) {
            ALog.i(TAG, "getFrameRate mConfig == null");
            return DEFAULT_FRAME_RATE;
        }
        String fameRateValue = mConfigs.get(KEY_FRAME_RATE);
        int fameRate = DEFAULT_FRAME_RATE;
        try{
            fameRate = Integer.valueOf(fameRateValue);
        }catch (Exception e){
            ALog.e(TAG,"getFrameRate " + e.getMessage());
        }
        return fameRate;
    }


    /**
     * Missing or non-numeric values fall back to 10.
     */
    public static int getMinFrameValue() {
        if (mConfigs == null) {
            ALog.i(TAG, "getMinFrameValue mConfig == null");
            return DEFAULT_MIN_FRAME_RATE;
        }
        String fameRateValue = mConfigs.get(KEY_MIN_FRAME_RATE);
        int minFameRate = DEFAULT_MIN_FRAME_RATE;
        try{
            minFameRate = Integer.valueOf(fameRateValue);
        }catch (Exception e){
            ALog.e(TAG,"getMinFrameValue " + e.getMessage());
        }
        return minFameRate;
    }

    /**
     * Missing or non-numeric values fall back to 200.
     */
    public static int getMaxFrameProcessTime() {
        if (mConfigs == null) {
            ALog.i(TAG, "getMaxFrameProcessTime mConfig == null");
            return DEFAULT_MAX_FRAME_PROCESS_TIME;
        }
        String maxFameProcessValue = mConfigs.get(KEY_MAX_FRAME_PROCESS_TIME);
        int maxFrameProcessTime = DEFAULT_MAX_FRAME_PROCESS_TIME;
        try{
            maxFrameProcessTime = Integer.valueOf(maxFameProcessValue);
        }catch (Exception e){
            ALog.e(TAG,"getMaxFrameProcessTime " + e.getMessage());
        }
        return maxFrameProcessTime;
    }

    /**
     * Parsed with Float.valueOf. For example, "0.5" returns 0.5f, and a missing key returns 0.75f.
     */
    public static float getFrameRatio() {
        if (mConfigs == null) {
            ALog.i(TAG, "getFrameRatio mConfig == null");
            return DEFAULT_FRAME_RATIO;
        }
        String frameRatioValue = mConfigs.get(KEY_FRAME_RATIO);
        float frameRatio = DEFAULT_FRAME_RATIO;
        try{
            frameRatio = Float.valueOf(frameRatioValue);
        }catch (Exception e){
            ALog.e(TAG,"getFrameRatio " + e.getMessage());
        }
        return frameRatio;
    }

    /**
     * Missing or non-numeric values fall back to 15.
     */
    public static int getPublishQualityCalculatePeriod() {
        if (mConfigs == null) {
            ALog.i(TAG, "getPublishQualityCalculatePeriod mConfig == null");
            return DEFAULT_PUBLISHQUALITYCALCULATEPERIOD;
        }
        String qualityCalculatePeriodValue = mConfigs.get(KEY_PUBLISHQUALITY_CALCULATEPERIOD);
        int publishQualityCalculatePeriod = DEFAULT_PUBLISHQUALITYCALCULATEPERIOD;
        try{
            publishQualityCalculatePeriod = Integer.valueOf(qualityCalculatePeriodValue);
        }catch (Exception e){
            ALog.e(TAG,"getPublishQualityCalculatePeriod " + e.getMessage());
        }
        return publishQualityCalculatePeriod;
    }
    /**
     * Returns null until a beautyConfig entry has been parsed. storgePath stays null until a cache
     * hit or a verified download sets it.
     */
    public static DynamicBeautyConfig getDynamicBeautyConfig() {
        return mDynamicBeautyConfig;
    }
}
