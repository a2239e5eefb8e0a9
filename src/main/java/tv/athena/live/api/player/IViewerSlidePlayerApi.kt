package tv.athena.live.api.player

/**
 * viewer多主播原画(预播放)播放器: 与基础播放器相同的接口, 由 IYYViewerComponentApi 创建
 */
interface IViewerSlidePlayerApi : IBasicPlayerApi
