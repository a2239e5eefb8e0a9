/*
 * Keep-annotated data holder carrying renderMode and videoMirrorMode integers for a preview.
 */
package tv.athena.live.streamanagerchor.bean

import android.support.annotation.Keep

@Keep
data class PreviewParams(val renderMode: Int, val videoMirrorMode: Int)
