package tv.athena.live.player.bean

/**
 * 播放器统计上报的业务信息
 * scene 场景id, euid 用户uid, cln 频道号, appinfo 客户端版本, hdid 设备id, fd1 线路号,
 * pkg 应用名, qxd 清晰度(宽*高), fbl 屏幕分辨率, osv 系统版本, cdps 业务透传参数
 */
data class PlayerStatisticsInfo(
    var scene: Int,
    var euid: String?,
    var cln: String?,
    var appinfo: String?,
    var hdid: String?,
    var fd1: String?,
    var pkg: String?,
    var qxd: String?,
    var fbl: String?,
    var osv: String?,
    var cdps: String?
) {
    var lsq: String? = null
}
