/*
 * Forwards room, subscription, audio, layout and canvas calls to the Thunder engine and creates
 * the engine on demand. engine() reuses the current engine, or else builds one from
 * ThunderHandleManager's config, area and event callback. If neither exists, it returns null and
 * each wrapper returns ThunderEngine.FAILED. joinRoom and leaveRoom also keep
 * ThunderHandleManager.hasJoinRoom up to date. Listener registration goes to the shared event
 * callback, so listeners hear events from whichever engine was built with it.
 */
package tv.athena.live.basesdk.thunderblotwrapper

import com.thunder.livesdk.ThunderEngine
import com.thunder.livesdk.ThunderEngineConfig
import com.thunder.livesdk.ThunderVideoCanvas
import tv.athena.live.thunderapi.entity.AthThunderMultiVideoViewParam
import tv.athena.live.thunderimpl.converter.ThunderConverter.Companion.convert
import tv.athena.live.utils.ALog

/**
 * 组件使用的 Thunder 媒体引擎句柄: 事件监听经 ThunderHandleManager.mAthLiveThunderEventCallback 分发,
 * 引擎按 ThunderHandleManager 的初始化参数创建
 */
class ThunderHandle {

    companion object {
        private const val TAG = "ThunderHandle"
    }

    private fun engine(): ThunderEngine? {
        // An existing engine is reused, so the config below applies only when an engine is first
        // created.
        ThunderEngine.getCurrentEngine()?.let { return it }
        val mediaSDKConfig = ThunderHandleManager.mediaSDKConfig
        if (mediaSDKConfig == null) {
            ALog.e(TAG, "engine: ThunderHandleManager not initialized")
            return null
        }
        val config = ThunderEngineConfig()
        config.context = mediaSDKConfig.context
        config.appId = mediaSDKConfig.appId
        config.sceneId = mediaSDKConfig.sceneId
        // area stays -1 until it is set, and that value is passed through as is.
        config.areaType = ThunderHandleManager.area
        // Events from the engine go to the shared callback, which is how registered
        // AbscThunderEventListener instances receive them.
        config.handler = ThunderHandleManager.mAthLiveThunderEventCallback
        return ThunderEngine.createEngine(config)
    }

    fun registerThunderEventListener(listener: AbscThunderEventListener) {
        ThunderHandleManager.mAthLiveThunderEventCallback.registerThunderEventListener(listener)
    }

    fun unRegisterRtcEventListener(listener: AbscThunderEventListener) {
        ThunderHandleManager.mAthLiveThunderEventCallback.unRegisterRtcEventListener(listener)
    }

    fun setAudioSourceType(sourceType: Int): Int {
        return engine()?.setAudioSourceType(sourceType) ?: ThunderEngine.FAILED
    }

    fun joinRoom(token: ByteArray, room: String, uid: String): Int {
        val result = engine()?.joinRoom(token, room, uid) ?: ThunderEngine.FAILED
        ALog.i(TAG, "joinRoom [room : $room] [uid : $uid] result = $result")
        // Only SUCCESS sets the flag; a failed join leaves its earlier value.
        if (result == ThunderEngine.SUCCESS) {
            ThunderHandleManager.hasJoinRoom = true
        }
        return result
    }

    fun leaveRoom(): Int {
        val result = engine()?.leaveRoom() ?: ThunderEngine.FAILED
        ALog.i(TAG, "leaveRoom result = $result")
        // The flag is cleared whatever the result, even when no engine is available.
        ThunderHandleManager.hasJoinRoom = false
        return result
    }

    fun updateToken(token: ByteArray): Int {
        return engine()?.updateToken(token) ?: ThunderEngine.FAILED
    }

    fun addPublishOriginStreamUrl(url: String): Int {
        return engine()?.addPublishOriginStreamUrl(url) ?: ThunderEngine.FAILED
    }

    fun removePublishOriginStreamUrl(url: String): Int {
        return engine()?.removePublishOriginStreamUrl(url) ?: ThunderEngine.FAILED
    }

    fun stopLocalAudioStream(stop: Boolean): Int {
        return engine()?.stopLocalAudioStream(stop) ?: ThunderEngine.FAILED
    }

    fun setRemoteVideoCanvas(canvas: ThunderVideoCanvas): Int {
        return engine()?.setRemoteVideoCanvas(canvas) ?: ThunderEngine.FAILED
    }

    fun setRemoteCanvasScaleMode(uid: String, renderMode: Int): Int {
        // The third argument is always passed as 0.
        return engine()?.setRemoteCanvasMode(uid, renderMode, 0) ?: ThunderEngine.FAILED
    }

    fun setRemotePlayType(remotePlayType: Int): Int {
        return engine()?.setRemotePlayType(remotePlayType) ?: ThunderEngine.FAILED
    }

    fun setMultiVideoViewLayout(param: AthThunderMultiVideoViewParam): Int {
        // The param is converted to the Thunder type before the call.
        return engine()?.setMultiVideoViewLayout(param.convert()) ?: ThunderEngine.FAILED
    }

    fun addSubscribe(roomId: String, uid: String): Int {
        return engine()?.addSubscribe(roomId, uid) ?: ThunderEngine.FAILED
    }

    fun removeSubscribe(roomId: String, uid: String): Int {
        return engine()?.removeSubscribe(roomId, uid) ?: ThunderEngine.FAILED
    }
}
