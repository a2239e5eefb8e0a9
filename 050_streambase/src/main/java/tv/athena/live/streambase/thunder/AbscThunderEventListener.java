/*
 * Gives each of its event callbacks an empty body, so a subclass overrides only the events it
 * cares about. Listeners built on it are passed to ThunderManager's register and unregister
 * methods, which forward them to AthLiveThunderEventCallback for dispatch. ThunderManager's own
 * listener overrides onJoinRoomSuccess and onLeaveRoom. Because every body here is empty, an
 * override need not call super.
 */
package tv.athena.live.streambase.thunder;

import tv.athena.live.thunderapi.AthThunderEventHandler;
import tv.athena.live.thunderapi.entity.AthThunderNotification;

public abstract class AbscThunderEventListener extends AthThunderEventHandler {

    /**
     * Default no-op; subclasses override only the events they handle.
     */
    public void onError(int error) {
    }

    /**
     * ThunderManager's internal listener overrides this to move its state from JOINING to
     * JOIN_SUCCESS; the base version does nothing.
     */
    public void onJoinRoomSuccess(String roomName, String uid, int elapsed) {
    }

    /**
     * 离开房间回调
     *
     * @param stats 状态
     */
    public void onLeaveRoom(RoomStats stats) {

    }

    public void onBizAuthResult(boolean isPublish, int result) {
    }

    public void onBizAuthStreamResult(boolean isPublish, int bizAuthStreamType, int bizAuthResult) {
    }

    public void onSdkAuthResult(int result) {
    }

    public void onUserBanned(boolean banned) {

    }

    /**
     * 其它用户加入房间回调
     *
     * @param uid     用户uid
     * @param elapsed 经过的时间
     */
    public void onUserJoined(String uid, int elapsed) {

    }

    /**
     * 其它用户离开房间回调
     *
     * @param uid    用户uid
     * @param reason 用户离开原因
     */
    public void onUserOffline(String uid, int reason) {

    }

    /**
     * 该回调表示不久之后 Token 将会过期
     */
    public void onTokenWillExpire(byte[] token) {

    }

    public void onTokenRequested() {

    }

    /**
     * 网络质量回调
     *
     * @param uid           用户uid
     * @param txQuality     上行网络质量
     * @param rxQuality     下行网络质量
     */
    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {

    }

    /**
     * This takes the RoomStats nested in AthThunderNotification, while onLeaveRoom takes the
     * RoomStats type visible from the base handler, so the two parameters are not necessarily the
     * same type.
     */
    public void onRoomStats(AthThunderNotification.RoomStats stats) {

    }

    public void onPlayVolumeIndication(final AudioVolumeInfo[] speakers, final int totalVolume) {

    }

    public void onCaptureVolumeIndication(final int totalVolume, final int cpt, final int micVolume) {

    }

    public void onAudioQuality(final String uid, final int quality, final short delay, final short lost) {

    }

    public void onConnectionLost() {

    }

    public void onConnectionInterrupted() {

    }

    public void onAudioRouteChanged(int routing) {
    }

    /**
     * Raw audio buffers arrive in these data callbacks; the base ignores them and keeps no
     * reference.
     */
    public void onAudioPlayData(byte[] audio, long cpt, long pts, String uid, long duration) {
    }

    public void onAudioPlaySpectrumData(final byte[] spectrum) {
    }

    public void onAudioCapturePcmData(final byte[] data, final int len, final int sampleRate, final int channels) {
    }

    public void onAudioRenderPcmData(final byte[] data, final int dataSize, final long duration, final int sampleRate, final int channels) {
    }

    public void onRecvUserAppMsgData(final byte[] data, String uid) {
    }

    public void onSendAppMsgDataFailedStatus(int status) {
    }

    public void onRemoteAudioStopped(String uid, boolean stop) {

    }

    public void onRemoteVideoStopped(String uid, boolean stop) {

    }
    public void onRemoteVideoPlay(String uid, int width, int height, int elapsed) {

    }

    /**
     * 视频大小变化回调
     *
     * @param uid     用户uid
     * @param width   视频宽度
     * @param height  视频高度
     * @param rotation 旋转角度
     */
    public void onVideoSizeChanged(String uid, int width, int height, int rotation) {

    }

    public void onFirstLocalAudioFrameSent(int elapsed) {

    }

    public void onFirstLocalVideoFrameSent(int elapsed) {

    }

    public void onPublishStreamToCDNStatus(String url, int errorCode) {
    }

    public void onNetworkTypeChanged(int networkType) {

    }

    public void onConnectionStatus(int status) {
    }

    @Override
    public void onLocalAudioStats(LocalAudioStats stats) {
    }

    public void onStartPreview() {
    }

    @Override
    public void onRemoteAudioStatsOfUid(String uid, RemoteAudioStats stats) {

    }

    @Override
    public void onRemoteVideoStatsOfUid(String uid, RemoteVideoStats stats) {

    }

    /**
     * 停止预览回调
     */
    public void onStopPreview() {

    }

    public void onAudioCaptureStatus(int status) {

    }

    public void onVideoCaptureStatus(int status) {

    }

    /**
     * 本地视频流统计信息回调。该回调描述本地设备发送视频流的统计信息。
     *
     * @param stats 统计信息
     */

    public void onLocalVideoStats(LocalVideoStats stats) {

    }

    /**
     * 本地音频状态发生改变回调
     *
     * @param state  本地音频状态
     * @param errorCode 本地音频状态改变的错误信息
     */
    public void onLocalAudioStatusChanged(final int state, int errorCode) {
    }

    /**
     * 参数回调
     *
     * @param key   参数键
     * @param value 参数值
     */
    @Override
    public void onParamsCallback(int key, final String value) {}
}
