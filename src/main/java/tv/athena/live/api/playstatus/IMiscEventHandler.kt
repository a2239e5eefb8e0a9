package tv.athena.live.api.playstatus

import tv.athena.live.streamaudience.ILivePlayer
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.AnchorSysIpInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.CdnIpInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.CdnPlayLineInfo

/**
 * @Description: 其它拉流事件
 */
interface IMiscEventHandler {

    /**
     * 使用RTL看CDN线路时，各线路的调试信息
     */
    fun onCdnPlayerLineDebugInfo(player: ILivePlayer?, info: CdnPlayLineInfo?)


    /**
     * CDN、RTL 切换线路失败
     */
    fun onSwitchQualityFail()

    /**
     * RTL 拉流信息
     */
    fun onCdnIpInfo(player: ILivePlayer?, info: CdnIpInfo?)

    /**
     * 主播上行信息
     */
    fun onAnchorSysIpInfo(info: AnchorSysIpInfo?)
}
