/*
 * Exposes the watch component's public API by forwarding each call to the component's current view
 * model, cast to WatchViewModel. Every override except setATHRewriteListener reads that view model
 * fresh on each call and uses a safe call on it, so while the view model is null the setters do
 * nothing and the getters and Int-returning methods give null. The only state held here is the
 * rewrite listener. It is passed to the view model only by startPreload and setBlitzMediaPlayer,
 * so it must be set before those calls to reach them.
 */
package tv.athena.live.component.business.wath

import android.graphics.Bitmap
import android.view.ViewGroup

import com.yy.liveplatform.proto.nano.LpfLiveroomtemplateV2

import java.util.ArrayList
import java.util.HashMap

import tv.athena.live.api.videoarea.VideoPositionWrapper
import tv.athena.live.api.wath.AudienceCDNStatus
import tv.athena.live.api.wath.AudienceLineStreamInfoListener
import tv.athena.live.api.wath.MicInfoListener
import tv.athena.live.api.wath.RoomInfoV2Listener
import tv.athena.live.api.wath.WatchComponentApi
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.base.arch.IComponentApi
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener
import tv.athena.live.player.AbsMediaPlayerEventHandler
import tv.athena.live.player.bean.PlayerStatisticsInfo
import tv.athena.live.utils.ALog

/**
 * Holds only the component reference. All playback, listener and stream state lives in the view
 * model, which this class fetches again for each call rather than caching.
 */
internal class WatchApiImpl(private val mComponent: WatchComponent) :
    WatchComponentApi {

    private val TAG = "WatchApiImpl"

    /**
     * Stays null until setATHRewriteListener is called. It is read at call time by startPreload
     * and setBlitzMediaPlayer, so replacing it later does not change calls already made.
     */
    private var mATHRewriteListener: WatchComponentApi.ATHRewriteListener? = null

    init {
        ALog.i(TAG, "init WatchApiImpl")
    }

    /**
     * Returns the API interface type rather than this implementation class. This is not an
     * override in this class.
     */
    fun getApiKey(): Class<out IComponentApi> {
        return WatchComponentApi::class.java
    }

    /**
     * The cast is to a nullable type, so a null view model skips the call. A non-null view model
     * of another type would make the cast throw ClassCastException.
     */
    override fun setThunderPlayerView(viewGroup: ViewGroup, lineStreamInfo: LineStreamInfo) {
        (mComponent.getViewModel() as WatchViewModel?)?.setThunderPlayerView(
            viewGroup,
            lineStreamInfo
        )
    }

    /**
     * Same as the two-argument form, but also passes the optional event listener through
     * unchanged.
     */
    override fun setThunderPlayerView(
        viewGroup: ViewGroup,
        lineStreamInfo: LineStreamInfo,
        listener: AbscThunderEventListener?
    ) {
        (mComponent.getViewModel() as WatchViewModel?)?.setThunderPlayerView(
            viewGroup,
            lineStreamInfo,
            listener
        )
    }

    /**
     * Unlike setThunderPlayerView, the listener parameter here is non-null.
     */
    override fun stopThunderPlayerView(
        viewGroup: ViewGroup,
        lineStreamInfo: LineStreamInfo,
        listener: AbscThunderEventListener
    ) {
        (mComponent.getViewModel() as WatchViewModel?)?.stopThunderPlayerView(
            viewGroup,
            lineStreamInfo,
            listener
        )
    }

    /**
     * Hands the builder lambda to the view model without running it here. When and how often it is
     * invoked is decided there.
     */
    override fun setRoomInfoListener(listenerBuilder: (RoomInfoV2Listener) -> Unit) {
        (mComponent.getViewModel() as WatchViewModel?)?.setRoomInfoListener(listenerBuilder)
    }

    override fun setMicInfoListener(micInfoListener: (MicInfoListener) -> Unit) {
        (mComponent.getViewModel() as WatchViewModel?)?.setMicInfoListener(micInfoListener)
    }

    override fun setLineStreamInfoListener(listener: (AudienceLineStreamInfoListener) -> Unit) {
        (mComponent.getViewModel() as WatchViewModel?)?.setLineStreamInfoListener(listener)
    }

    /**
     * Returns null when there is no view model. Callers cannot tell that case apart from a null
     * result given by the view model itself.
     */
    override fun getCdnLineStreamInfo(): MutableList<LineStreamInfo>? {
        return (mComponent.getViewModel() as WatchViewModel?)?.getCdnLineStreamInfo()
    }

    /**
     * The Int result comes straight from the view model. Null means either the view model was
     * absent or it returned null.
     */
    override fun enableAudioDataIndication(viewGroup: ViewGroup, enablePlay: Boolean): Int? {
        return (mComponent.getViewModel() as WatchViewModel?)?.enableAudioDataIndication(
            viewGroup,
            enablePlay
        )
    }

    override fun enableAudioPlaySpectrum(viewGroup: ViewGroup, enable: Boolean): Int? {
        return (mComponent.getViewModel() as WatchViewModel?)?.enableAudioPlaySpectrum(
            viewGroup,
            enable
        )
    }

    /**
     * The sample rate and channel values are forwarded without any range check here.
     */
    override fun enableRenderPcmDataCallBack(
        viewGroup: ViewGroup,
        enable: Boolean,
        sampleRate: Int,
        channel: Int
    ): Int? {
        return (mComponent.getViewModel() as WatchViewModel?)?.enableRenderPcmDataCallBack(
            viewGroup,
            enable,
            sampleRate,
            channel
        )
    }

    override fun setAudioPlaySpectrumInfo(
        viewGroup: ViewGroup,
        spectrumLen: Int,
        notifyIntervalMS: Int
    ): Int? {
        return (mComponent.getViewModel() as WatchViewModel?)?.setAudioPlaySpectrumInfo(
            viewGroup,
            spectrumLen,
            notifyIntervalMS
        )
    }

    override fun setAudioVolumeIndication(
        viewGroup: ViewGroup,
        interval: Int,
        moreThanThd: Int,
        lessThanThd: Int,
        smooth: Int
    ): Int? {
        return (mComponent.getViewModel() as WatchViewModel?)?.setAudioVolumeIndication(
            viewGroup,
            interval,
            moreThanThd,
            lessThanThd,
            smooth
        )
    }

    /**
     * The video list is required, but the background position, bitmap and container may each be
     * null. All four are passed through as given.
     */
    override fun updateMultiVideoViewLayoutParam(
        videoPositionWrappers: ArrayList<VideoPositionWrapper>,
        bgPositionWrapper: VideoPositionWrapper?,
        bgBitmap: Bitmap?,
        viewContainer: ViewGroup?
    ) {
        (mComponent.getViewModel() as WatchViewModel?)?.updateMultiVideoViewLayoutParam(
            videoPositionWrappers,
            bgPositionWrapper,
            bgBitmap,
            viewContainer
        )
    }

    override fun startMultiRemotePreview(sid: String, remoteUid: String, renderMode: Int) {
        (mComponent.getViewModel() as WatchViewModel?)?.startMultiRemotePreview(
            sid,
            remoteUid,
            renderMode
        )
    }

    override fun stopMultiRemotePreview(sid: String, remoteUid: String) {
        (mComponent.getViewModel() as WatchViewModel?)?.stopMultiRemotePreview(sid, remoteUid)
    }

    /**
     * Adds the stored rewrite listener, which may be null, to the caller's stream info. Setting
     * the listener after this call does not affect this preload.
     */
    override fun startPreload(lineStreamInfo: LineStreamInfo) {
        (mComponent.getViewModel() as WatchViewModel?)?.startPreload(
            lineStreamInfo,
            mATHRewriteListener
        )
    }

    override fun stopPreload() {
        (mComponent.getViewModel() as WatchViewModel?)?.stopPreload()
    }

    /**
     * Puts the stored rewrite listener between the statistics info and the extra-info flag. The
     * order differs from this method's own parameters, so keep it aligned with the view model's
     * signature when editing.
     */
    override fun setBlitzMediaPlayer(
        viewGroup: ViewGroup,
        lineStreamInfo: LineStreamInfo,
        isAutoSwitchCodeRate: Boolean?,
        playerStatisticsInfo: PlayerStatisticsInfo,
        enableMediaExtraInfoCallBack: Boolean,
        athMediaPlayerEventHandler: AbsMediaPlayerEventHandler?
    ) {
        (mComponent.getViewModel() as WatchViewModel?)?.setBlitzMediaPlayer(
            viewGroup,
            lineStreamInfo,
            isAutoSwitchCodeRate,
            playerStatisticsInfo,
            mATHRewriteListener,
            enableMediaExtraInfoCallBack,
            athMediaPlayerEventHandler
        )
    }

    /**
     * The stop type is passed through unchanged, so how each CdnStopType is handled is decided in
     * the view model.
     */
    override fun stopBlitzMediaPlayer(viewGroup: ViewGroup, type: WatchComponentApi.CdnStopType) {
        (mComponent.getViewModel() as WatchViewModel?)?.stopBlitzMediaPlayer(viewGroup, type)
    }

    override fun setMultiVideoViewAmount(amount: Int) {
        (mComponent.getViewModel() as WatchViewModel?)?.setMultiVideoViewAmount(amount)
    }

    /**
     * The returned map comes from the view model as is. This class does not copy it.
     */
    override fun getMicInfos(): HashMap<Int, LpfLiveroomtemplateV2.LiveInterconnectStreamInfo>? {
        return (mComponent.getViewModel() as WatchViewModel?)?.getMicInfos()
    }

    override fun getAudienceCDNStatus(): AudienceCDNStatus? {
        return (mComponent.getViewModel() as WatchViewModel?)?.getAudienceCDNStatus()
    }

    override fun setBlitzSceneId(sceneId: Long) {
        (mComponent.getViewModel() as WatchViewModel?)?.setBlitzSceneId(sceneId)
    }

    /**
     * The only override that does not touch the view model. It succeeds even while the view model
     * is null, and a later call replaces the earlier listener.
     */
    override fun setATHRewriteListener(listener: WatchComponentApi.ATHRewriteListener) {
        mATHRewriteListener = listener
    }

    override fun updateATHCdnPlayerConfig(config: WatchComponentApi.ATHCdnPlayerConfig) {
        (mComponent.getViewModel() as WatchViewModel?)?.updateATHCdnPlayerConfig(config)
    }

    override fun setATHPlayerMode(mode: WatchComponentApi.ATHPlayerMode) {
        (mComponent.getViewModel() as WatchViewModel?)?.setATHPlayerMode(mode)
    }

    /**
     * The definition value is forwarded without validation here.
     */
    override fun switchDefinition(definition: Int) {
        (mComponent.getViewModel() as WatchViewModel?)?.switchDefinition(definition)
    }

    /**
     * The mode value is forwarded as a raw Int without any check in this class.
     */
    override fun setDashLiveMode(dashLiveMode: Int) {
        (mComponent.getViewModel() as WatchViewModel?)?.setDashLiveMode(dashLiveMode)
    }
}
