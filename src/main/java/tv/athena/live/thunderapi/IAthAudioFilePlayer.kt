/*
 * Declares an audio file player that opens a file path or URL, controls playback and seeking,
 * reports position and length, and sets pitch, looping, tempo and azimuth. Volume is handled
 * separately for local playback and for the published stream, with one call that sets both and a
 * switch for balancing the two. Playback state and file volume updates reach the caller through a
 * registered IAudioPlayerEventCallback.
 */
package tv.athena.live.thunderapi

interface IAthAudioFilePlayer {

    /**
     * 设置音源类型。
     */
    fun setAudioSourceType(sourceType: Int)

    /**
     * 打开播放源，参数是文件路径或者url
     */
    fun open(path: String)

    /**
     * play, pause, resume, stop and close each return an Int, and this interface does not define
     * what those values mean.
     */
    fun play(): Int

    fun pause(): Int

    fun resume(): Int

    fun stop(): Int

    fun close(): Int

    /**
     * 设置播放位置
     *
     * @param timeMs is 播放位置，单位毫秒。
     */
    fun seek(timeMs: Long): Int

    /**
     * 获取当前播放位置（ms）
     *@return Long?
     */
    fun getCurrentPlayTimeMS(): Long?

    /**
     * 获取播放文件总长度（ms）
     *@return Long?
     */
    fun getTotalPlayTimeMS(): Long?

    /**
     * 同时设置本地播放音量和远程播放音量
     */
    fun setPlayVolume(volume: Int): Unit

    /**
     * 设置本地播放音量
     */
    fun setPlayerLocalVolume(volume: Int): Unit

    /**
     * 设置远程播放音量
     */
    fun setPlayerPublishVolume(volume: Int): Unit

    /**
     * 获取本地播放音量
     */
    fun getPlayerLocalVolume(): Int?

    /**
     * 获取远程播放音量
     */
    fun getPlayerPublishVolume(): Int?

    /**
     * 获取当前播放音频文件包含的音轨总数。
     */
    fun getAudioTrackCount(): Int?

    /**
     * 选择播放的音轨
     */
    fun selectAudioTrack(audioTrack: Int): Unit

    /**
     * 设置播放音调
     */
    fun setSemitone(leval: Int)

    /**
     * 设置播放循环次数
     */
    fun setLooping(cycle: Int)

    fun setTempo(temp: Float)

    /**
     * 设置本地播放音频音源的空间位置，目前只支持方位角
     */
    fun setPosition(azimuth: Int)

    /**
     * 开启播放文件音量提示回调
     */
    fun enableVolumeIndication(enable: Boolean, interval: Int)

    /**
     * 设置本地与远端音乐文件音量，是否平衡
     */
    fun setMixStandard(standard: Boolean)

    /**
     * 获取本地与远端音频文件音量，是否平衡
     */
    fun isMixStandard(): Boolean?

    /**
     * 释放mediaPlayer资源
     */
    fun destroyAudioFilePlayer(): Int

    /**
     * set publish or not
     */
    fun enablePublish(enablePublish: Boolean): Int

    fun setPlayerEventCallback(callback: IAudioPlayerEventCallback): Int

    /**
     * Both methods have empty default bodies, so an implementation overrides only the events it
     * needs.
     */
    interface IAudioPlayerEventCallback {
        /**
         * 播放文件音量回调
         */
        fun onAudioFileVolume(volume: Long, currentMs: Long, totalMs: Long) {
        }

        /**
         * 播放状态变化回调
         * @param event: 播放状态
         * @param errorCode: 错误码
         */
        fun onAudioFileStateChange(event: Int, errorCode: Int) {

        }
    }
}
