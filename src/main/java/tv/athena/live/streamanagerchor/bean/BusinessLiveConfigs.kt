/*
 * Maps string keys to LiveConfig lists, and integer types to string names.
 */
package tv.athena.live.streamanagerchor.bean

import android.support.annotation.Keep

@Keep
/**
 * 视频流码率与业务类型对应关系
 */
data class BusinessLiveConfigs(val configs: Map<String, List<LiveConfig>>?,
                               val liveTypeMap: Map<Int, String>?)
