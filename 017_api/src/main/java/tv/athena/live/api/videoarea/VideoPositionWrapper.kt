package tv.athena.live.api.videoarea

/**
 * 多人视图中一个视频(或背景图)的位置信息
 */
class VideoPositionWrapper
