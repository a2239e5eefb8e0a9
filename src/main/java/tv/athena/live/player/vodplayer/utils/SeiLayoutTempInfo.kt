/*
 * Groups a width, height, scale type and list of mix video infos into one value.
 */
package tv.athena.live.player.vodplayer.utils

import tv.athena.live.player.bean.ATHLiveMixVideoInfo

data class SeiLayoutTempInfo(val width: Int, val height: Int, val scaleType: Int, val infos: ArrayList<ATHLiveMixVideoInfo>)
