package tv.athena.live.api.broadcast

/**
 * 主播端的音频文件播放器
 */
interface IAudioFilePlayer
