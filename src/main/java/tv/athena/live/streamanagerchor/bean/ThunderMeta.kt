package tv.athena.live.streamanagerchor.bean

import android.support.annotation.Keep

/**
 * Thunder 推流所在的房间和用户
 *
 * @property thunderRoom String thunder 房间号
 * @property thunderUid String thunder 用户id
 */
@Keep
data class ThunderMeta(val thunderRoom: String, val thunderUid: String)
