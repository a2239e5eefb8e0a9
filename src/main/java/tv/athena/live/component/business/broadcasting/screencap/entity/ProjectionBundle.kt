/*
 * A Serializable holder for a projection command of a TYPE_* kind, plus publish mode, ids and
 * token.
 */
package tv.athena.live.component.business.broadcasting.screencap.entity

import java.io.Serializable

class ProjectionBundle(
    var type: Int = TYPE_CLOSE_PROJECTION, // one of the TYPE_* constants
    var publishMode: Int = -1,
    var sid: String? = "",
    var uid: String? = "",
    var token: ByteArray? = null
): Serializable
