/*
 * RadioPlayerManager drives a RadioPlayer built from the component's live instance and registers
 * itself as a join-channel listener on construction. Adding group infos hands them to the player,
 * applies the stored app id, then starts playback; removing group infos only drops them. start and
 * stop act only when the playing state differs. Leaving the channel releases the player, while
 * release() separately unregisters the listener.
 */
package tv.athena.live.component.player.radioplayer

import tv.athena.live.api.callback.JoinChannelListener
import tv.athena.live.component.YYViewerComponentApiImpl
import tv.athena.live.streamaudience.audience.RadioPlayer
import tv.athena.live.streamaudience.model.GroupInfo
import tv.athena.live.streambase.model.Channel
import tv.athena.live.utils.ALog

class RadioPlayerManager(private val componentApi: YYViewerComponentApiImpl) :
    JoinChannelListener {
    private var mRadioPlayer: RadioPlayer = RadioPlayer(componentApi.getYLKLive())

    /**
     * Defaults to 0 and is read only in onAddGroupInfo, so set it before groups arrive.
     */
    private var appId = 0

    init {
        componentApi.getLiveKitChannelApi()?.addJoinChannelListener(this)
    }

    fun setSubscribeAppId(appId: Int) {
        ALog.i(TAG, "setSubscribeAppId:$appId")
        this.appId = appId
    }

    fun onAddGroupInfo(groupInfos: Set<GroupInfo>) {
        ALog.i(TAG, "onAddGroupInfo called with: groupInfos = $groupInfos")
        mRadioPlayer.addGroupInfo(groupInfos)

        // Applied again on every add, so a changed app id takes effect on the next group addition.
        mRadioPlayer.setSubAppId(appId)
        mRadioPlayer.play()
    }

    fun onRemoveGroupInfo(groupInfos: Set<GroupInfo>) {
        ALog.i(TAG, "onRemoveGroupInfo called with: groupInfos = $groupInfos")
        mRadioPlayer.removeGroupInfo(groupInfos)
    }

    fun start() {
        ALog.i(TAG, "start called with: isPlaying status = ${mRadioPlayer.isPlaying()}")
        mRadioPlayer.let {
            if (!it.isPlaying()) {
                it.play()
            }
        }
    }


    fun stop() {
        ALog.i(TAG, "stop called with: isPlaying status = ${mRadioPlayer.isPlaying()}")
        mRadioPlayer.let {
            if (it.isPlaying()) {
                it.stop()
            }
        }
    }


    /**
     * Releases the player on channel leave; the listener stays registered until release() runs.
     */
    override fun onLeave() {
        super.onLeave()
        mRadioPlayer.release()
    }

    fun release() {
        componentApi.getLiveKitChannelApi()?.removeJoinChannelListener(this)
    }


    companion object {
        private const val TAG = "RadioPlayerManager"
    }

    override fun onJoinFailed(statusCode: Int, message: String?) {
        super.onJoinFailed(statusCode, message)
    }

    override fun onJoinSuccess(channel: Channel?) {
        super.onJoinSuccess(channel)
    }

    override fun willJoin(channel: Channel?) {
        super.willJoin(channel)
    }
}
