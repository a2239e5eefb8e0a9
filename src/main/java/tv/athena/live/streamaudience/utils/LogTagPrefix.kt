/*
 * Constant log tag prefixes, grouped by the area that writes them. The longer ones chain short
 * codes with == after an all== head.
 */
package tv.athena.live.streamaudience.utils

/**
 * desc: 常用tag
 */

// 微服务模块
const val livePlayerPrefix = "all==pl==lp=="
const val mediaPlayerPrefix = "all==pl==mp=="
const val cdnPlayerPrefix = "all==pl==cdn=="
const val thunderPlayerPrefix = "all==pl==td=="

const val streamRepoPrefix = "all==ln==rp=="
const val stagePrefix = "all==ln==sm=="

const val audiencePrefix = "all==si==ad=="
const val streamsMonitorPrefix = "all==si==mt=="

// Thunder 信令日志
const val opQueryPrefix = "all==pt==qry=="
const val opUpdatePrefix = "all==pt==up=="
const val onBroadcastPrefix = "all==pt==bc=="
const val onBackUpLinePrefix = "all==pt==bl=="
const val onCdnHearBeatPrefix = "all==pt==ch=="
const val onQueryLinePrefix = "all==pt==ql=="
const val onChannelAudioBCPrefix = "all==pt==cab=="
const val onChannelAudioReqPrefix = "all==pt==caq=="

// 旁路信息前缀
const val onManualSwitchQuality = "sq=="
/**
 * Unlike the prefixes above, these bypass-info codes and the ones after them are bare codes with
 * no all== head, each ending in ==.
 */
const val onAnchorCount = "pc=="
const val onGiveUrl = "url=="
const val onBcIgnore = "ig=="
const val onStageChangeTag = "sc=="
const val onUpdateSeqLineStage = "cks=="

// CDN上报数据
const val cdnSendHeartBeat = "csh=="

// CDN Url管理
const val anchorCdnUrlManager = "aum=="


// 新的 音频 监听
const val audienceProvider = "ap=="

// 多 Player
const val multiLivePlayerPrefix = "mlp=="
const val multiLivePlayerEventHandlePrefix = "meh=="
const val multiMediaViewProxyPrefix = "mmvp=="
