/*
 * Integer codes for ProjectionBundle.type; JvmName fixes the name of the Java facade class.
 */
@file:JvmName("ProjectionBundleKt")

package tv.athena.live.component.business.broadcasting.screencap.entity

const val TYPE_CLOSE_PROJECTION = 0
const val TYPE_OPEN_PROJECTION  = 1
const val TYPE_PUSH_PROJECTION  = 2
const val TYPE_VIDEO_ENCODER_CONFIG = 3
