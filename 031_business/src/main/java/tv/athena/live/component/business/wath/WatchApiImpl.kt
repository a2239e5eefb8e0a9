/*
 * Exposes the watch component's public API by forwarding each call to the component's current
 * WatchViewModel. Every method asks WatchComponent for the view model on each call rather than
 * caching it, then calls the matching view model method with the same arguments. When no view
 * model is available, setters do nothing and getters return null, so callers must be ready for
 * null results.
 */
package tv.athena.live.component.business.wath

import android.view.ViewGroup
import com.yy.liveplatform.proto.nano.LpfLiveroomtemplateV2
import java.util.HashMap
import tv.athena.live.api.wath.AudienceCDNStatus
import tv.athena.live.api.wath.AudienceLineStreamInfoListener
import tv.athena.live.api.wath.MicInfoListener
import tv.athena.live.api.wath.RoomInfoV2Listener
import tv.athena.live.api.wath.WatchComponentApi
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.base.arch.IComponentApi
import tv.athena.live.utils.ALog

class WatchApiImpl(private val mComponent: WatchComponent) : WatchComponentApi {
    private val TAG = "WatchApiImpl"

    init {
        ALog.i(TAG, "init WatchApiImpl")
    }

    override fun getApiKey(): Class<out IComponentApi> {
        return WatchComponentApi::class.java
    }

    override fun setRoomInfoListener(listenerBuilder: RoomInfoV2Listener.() -> Unit) {
        // The nullable cast lets a missing view model pass through as null, but a view model of
        // another type would still throw ClassCastException. Every method below repeats this
        // pattern.
        val viewModel = mComponent.getViewModel() as WatchViewModel?
        viewModel?.setRoomInfoListener(listenerBuilder)
    }

    override fun setMicInfoListener(micInfoListener: MicInfoListener.() -> Unit) {
        val viewModel = mComponent.getViewModel() as WatchViewModel?
        viewModel?.setMicInfoListener(micInfoListener)
    }

    override fun setLineStreamInfoListener(listener: AudienceLineStreamInfoListener.() -> Unit) {
        val viewModel = mComponent.getViewModel() as WatchViewModel?
        viewModel?.setLineStreamInfoListener(listener)
    }

    /**
     * Null can mean either that there is no view model or that the view model itself returned
     * null, so a null result does not tell the two apart.
     */
    override fun getCdnLineStreamInfo(): List<LineStreamInfo>? {
        val viewModel = mComponent.getViewModel() as WatchViewModel?
        return viewModel?.getCdnLineStreamInfo()
    }

    /**
     * The Int? result is whatever the view model returns, or null when there is no view model, so
     * null here does not mean the audio call ran.
     */
    override fun enableAudioDataIndication(viewGroup: ViewGroup, enablePlay: Boolean): Int? {
        val viewModel = mComponent.getViewModel() as WatchViewModel?
        return viewModel?.enableAudioDataIndication(viewGroup, enablePlay)
    }

    override fun enableAudioPlaySpectrum(viewGroup: ViewGroup, enable: Boolean): Int? {
        val viewModel = mComponent.getViewModel() as WatchViewModel?
        return viewModel?.enableAudioPlaySpectrum(viewGroup, enable)
    }

    override fun enableRenderPcmDataCallBack(viewGroup: ViewGroup, enable: Boolean, sampleRate: Int, channel: Int): Int? {
        val viewModel = mComponent.getViewModel() as WatchViewModel?
        return viewModel?.enableRenderPcmDataCallBack(viewGroup, enable, sampleRate, channel)
    }

    override fun setAudioPlaySpectrumInfo(viewGroup: ViewGroup, spectrumLen: Int, notifyIntervalMS: Int): Int? {
        val viewModel = mComponent.getViewModel() as WatchViewModel?
        return viewModel?.setAudioPlaySpectrumInfo(viewGroup, spectrumLen, notifyIntervalMS)
    }

    override fun setAudioVolumeIndication(viewGroup: ViewGroup, interval: Int, moreThanThd: Int, lessThanThd: Int, smooth: Int): Int? {
        val viewModel = mComponent.getViewModel() as WatchViewModel?
        return viewModel?.setAudioVolumeIndication(viewGroup, interval, moreThanThd, lessThanThd, smooth)
    }

    override fun getMicInfos(): HashMap<Int, LpfLiveroomtemplateV2.LiveInterconnectStreamInfo>? {
        val viewModel = mComponent.getViewModel() as WatchViewModel?
        return viewModel?.getMicInfos()
    }

    /**
     * As with the other getters, null covers both a missing view model and a missing status.
     */
    override fun getAudienceCDNStatus(): AudienceCDNStatus? {
        val viewModel = mComponent.getViewModel() as WatchViewModel?
        return viewModel?.getAudienceCDNStatus()
    }

}
