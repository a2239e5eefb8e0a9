/*
 * Keeps the last video gear, source and line passed to notifyChange and reports each change to
 * registered listeners. Listeners sit in a synchronized set that keeps insertion order. The
 * getters return the stored values, which start as null gear, source 0 and line -1. notifyChange
 * updates that state before it calls any listener, so a listener that calls the getters sees the
 * new values.
 */
package tv.athena.live.component.video.quality

import java.util.Collections
import java.util.LinkedHashSet
import tv.athena.live.api.video.quality.IVideoQualityLineEventHandler
import tv.athena.live.api.video.quality.VideoQualityLineChangeListener
import tv.athena.live.streamaudience.ILivePlayer
import tv.athena.live.streamaudience.audience.streamline.YLKLineInfo
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.streamaudience.model.VideoGearInfo
import tv.athena.live.utils.ALog

/**
 * Description : 视频画质监听处理Impl
 */
class VideoQualityLineEventHandlerImpl : IVideoQualityLineEventHandler {

    /**
     * A LinkedHashSet calls listeners in registration order and keeps a listener added twice only
     * once. The synchronized wrapper needs manual locking while iterating, which notifyChange
     * does.
     */
    private val mListeners: MutableSet<VideoQualityLineChangeListener> = Collections.synchronizedSet(LinkedHashSet());
    private var mVideoGearInfo: VideoGearInfo? = null
    private var mVideoSource = 0
    /**
     * -1 means no line has been reported yet.
     */
    private var mVideoLine = -1

    override fun addVideoQualityLineChangeListener(listener: VideoQualityLineChangeListener?) {
        ALog.i("VideoQualityLineEventHandlerImpl", "addVideoQualityLineChangeListener() called with: listener = ${listener}")
        listener?.let { mListeners.add(it) }
    }

    override fun removeVideoQualityLineChangeListener(listener: VideoQualityLineChangeListener?) {
        ALog.i("VideoQualityLineEventHandlerImpl", "removeVideoQualityLineChangeListener() called with: listener = ${listener}")
        listener?.let { mListeners.remove(it) }
    }

    /**
     * @see #VideoQualityLineChangeListener.onVideoQualityLineChange
     */
    override fun getCurrentVideoLine(): Int {
        ALog.i("VideoQualityLineEventHandlerImpl", "getCurrentVideoLine() called: $mVideoLine")
        return mVideoLine
    }

    /**
     * @see #VideoQualityLineChangeListener.onVideoQualityLineChange
     */
    override fun getCurrentVideoSource(): Int {
        ALog.i("VideoQualityLineEventHandlerImpl", "getCurrentVideoSource() called: $mVideoSource")
        return mVideoSource
    }

    /**
     * @see #VideoQualityLineChangeListener.onVideoQualityLineChange
     */
    override fun getCurrentVideoQuality(): VideoGearInfo? {
        ALog.i("VideoQualityLineEventHandlerImpl", "getCurrentVideoQuality called: $mVideoGearInfo")
        return mVideoGearInfo
    }

    fun notifyChange(player: ILivePlayer, liveInfo: LiveInfo?,
                     videoSource: Int, curLine: Int, curVideoQuality: VideoGearInfo?, ylkLineInfoList: MutableList<YLKLineInfo>?) {
        // If any of these is null, nothing is stored and no listener is called, so the getters
        // keep their earlier values.
        if (liveInfo == null || curVideoQuality == null || ylkLineInfoList == null) return
        updateVideoGear(curVideoQuality)
        updateVideoSource(videoSource);
        updateVideoLine(curLine);
        // This sorts the caller's list in place, so the caller also sees the new order, and
        // listeners get the lines in ascending lineNo order.
        if (ylkLineInfoList.size > 1) {
            ylkLineInfoList.sortBy { it.line.lineNo }
        }
        var curVideoLineStr = "线路" + curLine
        for (tempItem in ylkLineInfoList) {
            val line = tempItem.line
            if (line.lineNo == curLine && line.source == videoSource) {
                curVideoLineStr = line.lineName ?: curVideoLineStr
            }
        }

        // One map instance is shared by every listener in this call.
        val extra = mutableMapOf<String, Any?>()
        extra["liveInfo"] = liveInfo
        extra["player"] = player

        // Holding the set's lock makes add and remove calls from other threads wait until every
        // listener has returned.
        synchronized(mListeners) {
            mListeners.forEach {
                it.onVideoQualityLineChange(curVideoQuality, curLine, videoSource, curVideoLineStr, ylkLineInfoList, extra)
            }
        }
    }

    private fun updateVideoLine(curLine: Int) {
        ALog.i("VideoQualityLineEventHandlerImpl", "updateVideoLine from $mVideoLine to $curLine")
        mVideoLine = curLine
    }

    private fun updateVideoSource(videoSource: Int) {
        ALog.i("VideoQualityLineEventHandlerImpl", "updateVideoSource from $mVideoSource to $videoSource")
        mVideoSource = videoSource
    }

    private fun updateVideoGear(curVideoQuality: VideoGearInfo) {
        ALog.i("VideoQualityLineEventHandlerImpl", "updateVideoGear from $mVideoGearInfo to $curVideoQuality")
        mVideoGearInfo = curVideoQuality
    }
}
