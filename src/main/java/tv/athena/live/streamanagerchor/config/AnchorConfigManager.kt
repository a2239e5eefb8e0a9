/*
 * Loads the anchor live-stream configuration for the current ent app id, either from the network
 * or from a file cache kept per app id, and serves its default entry through getLiveConfigs.
 * fetchConfig picks the source. The network path launches OpAnchorGetMediaMeta, stores the result
 * in businessConfig and mCachesBusinessConfigs, then writes it to disk on an AsyncTask. The file
 * path reads on an AsyncTask and stores the result in onPostExecute. An empty read falls through
 * to the network unless the read was itself started by a network failure, which mReadAfterNetFail
 * records, so the two paths cannot loop.
 */
package tv.athena.live.streamanagerchor.config

import android.os.AsyncTask
import android.util.Log

import protocol.stream_manager.nano.StreamAnchor2CThunder

import tv.athena.live.streamanagerchor.AnchorLogWrapper
import tv.athena.live.streamanagerchor.bean.BusinessLiveConfigs
import tv.athena.live.streamanagerchor.bean.LiveConfig
import tv.athena.live.streamanagerchor.service.OpGetAnchorMeta
import tv.athena.live.streambase.Env
import tv.athena.live.streambase.hiidoreport.SMHiidoReportUtil
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.model.Channel
import tv.athena.live.streambase.services.OpAnchorGetMediaMeta
import tv.athena.live.streambase.services.OpGetMediaMeta
import tv.athena.live.streambase.services.Service
import tv.athena.live.streambase.services.LaunchCompletionWrapper
import tv.athena.live.streambase.services.retrystrategies.RetryStrategy
import tv.athena.live.streambase.utils.FileStorageUtils
import tv.athena.live.streambase.utils.JsonUtils

/**
 * Process-wide singleton.
 */
object AnchorConfigManager {

    /**
     * Holds the list that getLiveConfigs last returned. A network fetch clears it.
     */
    private var mLiveConfigs: List<LiveConfig>? = null
    /**
     * A plain flag set and read through the two accessors below. Nothing else in this object uses
     * it.
     */
    private var mAudioHqThd: Boolean = false
    /**
     * Written by fetchConfig and the network failure callback, and read in onPostExecute on the
     * main thread. While it is true, an empty file read does not request the network again.
     */
    @Volatile
    private var mReadAfterNetFail: Boolean = false
    /**
     * Each run assigns a new task instance because an AsyncTask can execute only once. The initial
     * instances are never executed here.
     */
    private var saveLiveConfigsTask: AsyncTask<Void?, Void?, Void?> = SaveLiveConfigTask()
    private var readLiveConfigsTask: AsyncTask<Void?, Void?, BusinessLiveConfigs?> =
            ReadLiveConfigTask()

    /**
     * Holds the most recent configuration. SaveLiveConfigTask serialises it on a background
     * thread, and getLiveConfigs overwrites it with the cached entry for the current app id.
     */
    var businessConfig: BusinessLiveConfigs? = null
    /**
     * Keyed by the ent app id. Entries are only added or replaced, never removed.
     */
    var mCachesBusinessConfigs: HashMap<Int, BusinessLiveConfigs?> = hashMapOf()

    private const val TAG = "AnchorConfigManager"
    /**
     * The file name is this prefix with the app id appended, so app id 60 reads and writes
     * "liveConfigThd60".
     */
    private const val LIVE_CONFIG_CACHE_FILE = "liveConfigThd"

    /**
     * Clearing mReadAfterNetFail lets every new call reach the network again. The network branch
     * does not clear mCachesBusinessConfigs, so getLiveConfigs can keep returning the old entry
     * until the new response arrives.
     */
    fun fetchConfig(isDefault: Boolean) {
        AnchorLogWrapper.i(TAG, "fetchConfig: isDefault: $isDefault")
        mReadAfterNetFail = false
        if (isDefault) {
            fetchDefaultLiveConfig()
        } else {
            YLKLog.i(TAG, "fetchConfig from net so reset businessConfig and mLiveConfigs")
            businessConfig = null
            mLiveConfigs = null
            fetchNetLiveConfig()
        }
    }

    fun setAudioConfigThd(isNeedAudioHqThd: Boolean) {
        AnchorLogWrapper.i(TAG, "setAudioConfigThd $isNeedAudioHqThd")
        mAudioHqThd = isNeedAudioHqThd
    }

    fun getAudioConfigThd(): Boolean {
        return mAudioHqThd
    }

    /**
     * Follows a chain from the cache entry for the app id, to liveTypeMap[0], to configs under
     * that key. For example, liveTypeMap {0:"single"} with configs {"single":[a,b]} returns [a,b].
     * Any missing link or an empty configs map returns null with an error log. As a side effect it
     * also reassigns businessConfig and mLiveConfigs.
     */
    fun getLiveConfigs(): List<LiveConfig>? {
        // This tests for an empty map, not a null one, despite the log text.
        if (mCachesBusinessConfigs.size == 0) {
            AnchorLogWrapper.e(TAG, "mCachesBusinessConfigs == null")
            return null
        } else {
            val appId = Env.instance().appIDs().ent
            if (mCachesBusinessConfigs.containsKey(appId)) {
                businessConfig = mCachesBusinessConfigs[appId]

                if (businessConfig == null) {
                    AnchorLogWrapper.e(TAG, "getLiveConfigs mBusinessConfig == null")
                    return null
                }

                if (businessConfig!!.configs == null) {
                    AnchorLogWrapper.e(TAG, "getLiveConfigs configs == null")
                    return null
                }

                if (businessConfig!!.liveTypeMap == null) {
                    AnchorLogWrapper.e(TAG, "getLiveConfigs liveTypeMap == null")
                    return null
                }

                if (businessConfig!!.configs!!.isEmpty()) {
                    AnchorLogWrapper.e(TAG, "getLiveConfig mBusinessConfig.getConfigs is Empty")
                    return null
                }

                if (!businessConfig!!.liveTypeMap!!.containsKey(0)) {
                    AnchorLogWrapper.e(
                        TAG,
                        "getLiveConfig mBusinessConfig.getLiveTypeMap not contain defualut key"
                    )
                    return null
                }

                // Key 0 marks the default live type. Its value names the list to use in configs.
                val singleStr = businessConfig!!.liveTypeMap!![0]

                if (!businessConfig!!.configs!!.containsKey(singleStr)) {
                    AnchorLogWrapper.e(
                        TAG,
                        "getLiveConfig mBusinessConfig.getConfigs not contain defualut $singleStr"
                    )
                    return null
                }

                mLiveConfigs = businessConfig!!.configs!![singleStr]
                AnchorLogWrapper.i(TAG, "getLiveConfig $mLiveConfigs")
                return mLiveConfigs
            } else {
                AnchorLogWrapper.e(
                    TAG,
                    "mCachesBusinessConfigs not containKey appId = $appId"
                )
                return null
            }
        }
    }

    /**
     * On success, the callback builds a BusinessLiveConfigs, caches it under the current app id
     * and starts a fresh save task. On failure, control passes to the file read.
     */
    private fun fetchNetLiveConfig() {
        AnchorLogWrapper.i(TAG, "fetchNetLiveConfig called")
        val forLiveConfigThd = OpGetAnchorMeta.ForLiveConfigThd(
            object :
                OpGetAnchorMeta.ForLiveConfigThd.Completion {
                override fun didGetLiveConfigThd(
                    configMap: Map<String, List<LiveConfig>>,
                    liveTypeMap: Map<Int, String>
                ) {
                    AnchorLogWrapper.i(
                        TAG, "fetchNetLiveConfig configMap:$configMap, " +
                                "liveTypeMap:$liveTypeMap" +
                                ", current thread:${Thread.currentThread()}"
                    )
                    // This must be assigned before the save task starts, because the task reads
                    // businessConfig rather than taking an argument. If businessConfig changes
                    // before doInBackground runs, the newer value is saved.
                    businessConfig = BusinessLiveConfigs(configMap, liveTypeMap)

                    val appId = Env.instance().appIDs().ent
                    mCachesBusinessConfigs[appId] = businessConfig

                    saveLiveConfigsTask = SaveLiveConfigTask()
                    saveLiveConfigsTask.execute()
                }
            }
        )
        Service.instance().launch(OpAnchorGetMediaMeta(
            SMHiidoReportUtil.mUid,
            Channel("0"),
            forLiveConfigThd,
            object : OpGetMediaMeta.Failure {
                override fun didFailGettingMediaMeta() {
                    // On network failure this falls back to the file cache; if that is empty,
                    // the network is not requested again until the next fetchConfig call.
                    mReadAfterNetFail = true
                    fetchDefaultLiveConfig()
                }
            }), object : LaunchCompletionWrapper<StreamAnchor2CThunder.GetStreamConfigResp>() {
            // Tells the launch wrapper which protobuf response class to parse the reply into.
            override fun responseClassType() = StreamAnchor2CThunder.GetStreamConfigResp::class.java
        }, RetryStrategy())
    }


    /**
     * Serves both fetchConfig(true) and the network failure path. The result is applied only in
     * onPostExecute, so callers get no value back.
     */
    private fun fetchDefaultLiveConfig() {
        AnchorLogWrapper.i(TAG, "fetchDefaultLiveConfig called")
        readLiveConfigsTask = ReadLiveConfigTask()
        readLiveConfigsTask.execute()
    }


    private class SaveLiveConfigTask : AsyncTask<Void?, Void?, Void?>() {
        override fun doInBackground(vararg params: Void?): Void? {
            try {
                // Copying the field to a local keeps the checked value and the serialised value
                // the same. A config with no entries is not written, so the file keeps its earlier
                // content.
                val config = businessConfig
                if (config != null && config.configs!!.isNotEmpty()) {
                    val appId = Env.instance().appIDs().ent
                    val jsonStrBusinessConfigs = JsonUtils.toJson(config)
                    FileStorageUtils.setCache(
                        jsonStrBusinessConfigs,
                        Env.instance().context(),
                        LIVE_CONFIG_CACHE_FILE + appId,
                        0
                    )
                    AnchorLogWrapper.i(
                        TAG,
                        "SaveLiveConfigTask [appId: $appId] \n [businessConfig : " +
                                "$config] \n [threadName:  ${Thread.currentThread().name} ]"
                    )
                }
            } catch (e: Exception) {
                // Any failure is only logged. The in-memory cache is unaffected, but the file is
                // not updated.
                AnchorLogWrapper.e(TAG, "SaveLiveConfigTask ${Log.getStackTraceString(e)}")
            }
            return null
        }
    }

    private class ReadLiveConfigTask : AsyncTask<Void?, Void?, BusinessLiveConfigs?>() {
        /**
         * A missing file, unreadable JSON or any other exception leaves configs null.
         * onPostExecute treats that null as "no local cache".
         */
        override fun doInBackground(vararg params: Void?): BusinessLiveConfigs? {
            var configs: BusinessLiveConfigs? = null
            try {
                val appId = Env.instance().appIDs().ent
                val configJsonStr = FileStorageUtils.getCache(
                    Env.instance().context(),
                    LIVE_CONFIG_CACHE_FILE + appId
                )

                configs = JsonUtils.parseJsonObject(
                    configJsonStr,
                    BusinessLiveConfigs::class.java
                )
                AnchorLogWrapper.i(
                    TAG, "ReadLiveConfigTask [appId : $appId] " +
                            "\n [configs + $configs ] " +
                            "\n [threadName : ${Thread.currentThread().name}"
                )
            } catch (e: Exception) {
                AnchorLogWrapper.e(TAG, "ReadLiveConfigTask ${Log.getStackTraceString(e)}")
            }
            return configs
        }

        /**
         * Runs on the main thread, so the writes to businessConfig and mCachesBusinessConfigs here
         * happen on that thread.
         */
        override fun onPostExecute(businessLiveConfigs: BusinessLiveConfigs?) {
            super.onPostExecute(businessLiveConfigs)

            if (businessLiveConfigs != null) {
                YLKLog.i(TAG, "ReadLiveConfigTask onPostExecute $businessLiveConfigs")
                businessConfig = businessLiveConfigs
                val appId = Env.instance().appIDs().ent
                mCachesBusinessConfigs[appId] = businessConfig
            } else {
                val appId = Env.instance().appIDs().ent
                // With app id 0, nothing is requested. When mReadAfterNetFail is true, this read
                // followed a network failure, so stopping here prevents a loop.
                if (appId != 0 && !mReadAfterNetFail) {
                    //本地缓存没有，走网络
                    YLKLog.i(
                        TAG,
                        "onPostExecute businessLiveConfig == null , fetchNetLiveConfig"
                    )
                    fetchNetLiveConfig()
                }
            }
        }
    }
}
