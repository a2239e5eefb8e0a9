/*
 * Holds anchor stream settings in a singleton: a business config made of LiveConfig lists keyed by
 * name plus a live-type-to-name map, and an audio quality flag. fetchConfig either reads the
 * cached business config from a local file or launches a request through Service. In both modes it
 * also requests the audio flag. A successful request replaces businessConfig and saves it to the
 * cache file on a background AsyncTask, while a failed request falls back to reading that file. A
 * cache read is applied only while businessConfig is still null, and liveConfigs resolves the list
 * named for live type 0.
 */
package tv.athena.live.streamanagerchor.config

import android.os.AsyncTask
import android.util.Log

import protocol.stream_manager.nano.StreamAnchor2CThunder

import tv.athena.live.streamanagerchor.AnchorLogWrapper
import tv.athena.live.streamanagerchor.bean.BusinessLiveConfigs
import tv.athena.live.streamanagerchor.bean.LiveConfig
import tv.athena.live.streamanagerchor.service.OpGetAnchorMeta
import tv.athena.live.streamanagerchor.utils.JsonUtils
import tv.athena.live.streambase.Env
import tv.athena.live.streambase.config.system.OpGetMediaMeta
import tv.athena.live.streambase.model.Channel
import tv.athena.live.streambase.services.LaunchCompletionWrapper
import tv.athena.live.streambase.services.Service
import tv.athena.live.streambase.services.retrystrategies.RetryNone
import tv.athena.live.streambase.utils.FileStorageUtils

/**
 * The single enum constant gives one shared instance whose fields are read and written by the
 * request callbacks and by the AsyncTasks below.
 */
enum class AnchorConfigManager {
    INSTANCE;

    companion object {
        private const val TAG = "AnchorConfigManager"

        /**
         * The save and read tasks both use this file name, so they share one stored copy.
         */
        private const val LIVE_CONFIG_CACHE_FILE = "liveConfigThd"
    }

    /**
     * Holds the last result of the liveConfigs getter; only that getter writes or reads it.
     */
    private var mLiveConfigs: List<LiveConfig>? = null
    private var mAudioHqThd = false// 声音高质量
    /**
     * The request callback replaces this outright, while the cache read sets it only when it is
     * still null.
     */
    var businessConfig: BusinessLiveConfigs? = null

    /**
     * The setter logs each change, but the fetch callback writes mAudioHqThd directly and skips
     * that log.
     */
    var audioConfigThd: Boolean
        get() = mAudioHqThd
        set(isNeedAudioHqThd) {
            AnchorLogWrapper.i(TAG, "setAudioConfigThd $isNeedAudioHqThd")
            mAudioHqThd = isNeedAudioHqThd
        }

    /**
     * Each missing link logs an error and returns null. For example, liveTypeMap {0 -> "a"} with
     * configs {"a" -> [c1]} yields [c1], but a configs map without "a" yields null.
     */
    val liveConfigs: List<LiveConfig>?
        get() {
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
            val configs: Map<String, List<LiveConfig>> = businessConfig!!.configs!!
            if (configs.isEmpty()) {
                AnchorLogWrapper.e(TAG, "getLiveConfig mBusinessConfig.getConfigs is Empty")
                return null
            }
            val liveTypeMap: Map<Int, String> = businessConfig!!.liveTypeMap!!
            if (!liveTypeMap.containsKey(0)) {
                AnchorLogWrapper.e(
                    TAG,
                    "getLiveConfig mBusinessConfig.getLiveTypeMap not contain defualut key"
                )
                return null
            }
            // Key 0 of liveTypeMap names the default list, and that name is then used as the key
            // into configs.
            val defualutKey = liveTypeMap[0]
            val map: Map<String, List<LiveConfig>> = businessConfig!!.configs!!
            if (!map.containsKey(defualutKey)) {
                AnchorLogWrapper.e(
                    TAG,
                    "getLiveConfig mBusinessConfig.getConfigs not contain defualut $defualutKey"
                )
                return null
            }
            mLiveConfigs = businessConfig!!.configs!![defualutKey]
            AnchorLogWrapper.i(TAG, "getLiveConfig $mLiveConfigs")
            return mLiveConfigs
        }

    /**
     * The audio flag is requested in both branches; only the source of the live configs differs,
     * the cache file when isDefault is true and a request otherwise.
     */
    fun fetchConfig(isDefault: Boolean) {
        AnchorLogWrapper.i(TAG, "fetchConfig: isDefault: $isDefault")
        if (isDefault) {
            fetchDefaultLiveConfigThd()
            fetchAudioConfigThd()
        } else {
            fetchLiveConfigThd()
            fetchAudioConfigThd()
        }

    }

    private fun fetchAudioConfigThd() {
        val forAudioHqThd =
            OpGetAnchorMeta.ForAudioHqThd(object : OpGetAnchorMeta.ForAudioHqThd.Completion {
                override fun didAudioHqThd(audioHqThd: Boolean) {
                    AnchorLogWrapper.i(TAG, "fetchAudioConfigThd $audioHqThd")
                    mAudioHqThd = audioHqThd
                }
            })
        // If this audio request fails, the live configs are read from the cache file, the same
        // fallback that fetchLiveConfigThd uses.
        Service.instance()
            .launch(OpGetMediaMeta(0, Channel("0"), forAudioHqThd, object : OpGetMediaMeta.Failure {
                override fun didFailGettingMediaMeta() {
                    fetchDefaultLiveConfigThd()
                }
            }), object : LaunchCompletionWrapper<StreamAnchor2CThunder.GetStreamConfigResp>() {
                override fun responseClassType(): Class<StreamAnchor2CThunder.GetStreamConfigResp> {
                    return StreamAnchor2CThunder.GetStreamConfigResp::class.java
                }
            }, RetryNone(Int.MAX_VALUE))
    }

    private fun fetchLiveConfigThd() {
        val forLiveConfigThd = OpGetAnchorMeta.ForLiveConfigThd(object : OpGetAnchorMeta.ForLiveConfigThd.Completion {
            override fun didGetLiveConfigThd(
                specialLinkMicConfig: Map<String, List<LiveConfig>>,
                liveTypeMap: Map<Int, String>
            ) {
                AnchorLogWrapper.i(
                    TAG,
                    "fetchLiveConfigThd $specialLinkMicConfig ${Thread.currentThread().name}"
                )
                // The new value must be set before the save task starts, because the task reads
                // businessConfig when it runs rather than receiving it as a parameter.
                businessConfig = BusinessLiveConfigs(specialLinkMicConfig, liveTypeMap)
                // A fresh task is created for every save because an AsyncTask instance can be
                // executed only once.
                saveLiveConfigsTask = SaveLiveConfigTask()
                saveLiveConfigsTask.execute()
            }
        })

        Service.instance()
            .launch(OpGetMediaMeta(0, Channel("0"), forLiveConfigThd, object : OpGetMediaMeta.Failure {
                override fun didFailGettingMediaMeta() {
                    fetchDefaultLiveConfigThd()
                }
            }), object : LaunchCompletionWrapper<StreamAnchor2CThunder.GetStreamConfigResp>() {
                override fun responseClassType(): Class<StreamAnchor2CThunder.GetStreamConfigResp> {
                    return StreamAnchor2CThunder.GetStreamConfigResp::class.java
                }
            }, RetryNone(Int.MAX_VALUE))
    }

    private fun fetchDefaultLiveConfigThd() {
        // A new instance is made for every read, since an AsyncTask that has already run cannot be
        // started again.
        readLiveConfigsTask = ReadLiveConfigTask()
        readLiveConfigsTask.execute()
    }

    /**
     * These initial tasks are never executed here; each fetch replaces the field with a fresh task
     * before calling execute.
     */
    private var saveLiveConfigsTask: AsyncTask<Void, Void, Void> = SaveLiveConfigTask()
    private var readLiveConfigsTask: AsyncTask<Void, Void, BusinessLiveConfigs> = ReadLiveConfigTask()

    private inner class SaveLiveConfigTask : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void?): Void? {
            try {
                // Only a non-null config with a non-empty configs map is serialized to JSON and
                // written; any exception is caught and logged, and the task returns null either
                // way.
                if (businessConfig != null && businessConfig!!.configs!!.isNotEmpty()) {
                    FileStorageUtils.setCache(
                        JsonUtils.toJson(businessConfig),
                        Env.instance().context(),
                        LIVE_CONFIG_CACHE_FILE,
                        0
                    )
                    AnchorLogWrapper.i(
                        TAG,
                        "SaveLiveConfigTask " + businessConfig + " " + Thread.currentThread().name
                    )
                }
            } catch (e: Exception) {
                AnchorLogWrapper.e(TAG, "SaveLiveConfigTask " + Log.getStackTraceString(e))
            }
            return null
        }
    }

    private inner class ReadLiveConfigTask : AsyncTask<Void, Void, BusinessLiveConfigs>() {
        override fun doInBackground(vararg params: Void?): BusinessLiveConfigs? {
            try {
                // Any exception while reading or parsing is logged and yields null, which
                // onPostExecute then ignores.
                val configJsonStr = FileStorageUtils.getCache(
                    Env.instance().context(),
                    LIVE_CONFIG_CACHE_FILE
                )
                val liveBusinessConfig = JsonUtils.parseJsonObject(
                    configJsonStr,
                    BusinessLiveConfigs::class.java
                )
                AnchorLogWrapper.i(
                    TAG,
                    "ReadLiveConfigTask " + liveBusinessConfig + " " + Thread.currentThread().name
                )
                return liveBusinessConfig
            } catch (e: Exception) {
                AnchorLogWrapper.e(TAG, "ReadLiveConfigTask " + Log.getStackTraceString(e))
                return null
            }
        }

        override fun onPostExecute(result: BusinessLiveConfigs?) {
            super.onPostExecute(result)
            // This runs on the main thread after the read. The cached copy is applied only when
            // nothing is set yet, so a config already stored by the request callback is not
            // replaced by cached data.
            if (result != null && businessConfig == null) {
                businessConfig = result
            }
        }
    }
}
