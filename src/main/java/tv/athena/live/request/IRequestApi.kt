/*
 * Marker interface for request APIs that PbRequest turns into proxies; @Keep stops shrinking from
 * removing it.
 */
package tv.athena.live.request

import android.support.annotation.Keep

@Keep
interface IRequestApi
