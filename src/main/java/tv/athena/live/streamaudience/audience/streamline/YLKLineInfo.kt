/*
 * Pairs a line with an optional, mutable list of its video gear entries.
 */
package tv.athena.live.streamaudience.audience.streamline

import tv.athena.live.streamaudience.model.VideoGearInfo

data class YLKLineInfo(val line: YLKLine, val qualityList: MutableList<VideoGearInfo>?)
