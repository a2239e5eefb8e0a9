/*
 * Adapter over AthThunderEventHandler that gives each event callback an empty body, so a subclass
 * overrides only the events it handles. The class is abstract but declares no abstract method, so
 * it is used through a subclass, often an anonymous one, and every callback left alone does
 * nothing.
 */
package tv.athena.live.streambase.thunder;

import tv.athena.live.thunderapi.AthThunderEventHandler;
import tv.athena.live.thunderapi.entity.AthThunderNotification;

/**
 * Thunder的事件ListenerAdapter
 */
public abstract class AbscThunderEventListener extends AthThunderEventHandler {

    public void onInitThunderEngine() {
    }
    /**
     * Left empty, so error codes are dropped unless a subclass overrides this.
     */
    public void onError(int errorCode) {
    }
    public void onJoinRoomSuccess(String channel, String uid, int elapsed) {
    }
    /**
     * The parameter type is written unqualified here, while onRoomStats names
     * AthThunderNotification.RoomStats, so an override must use the same type as written for it to
     * match.
     */
    public void onLeaveRoom(RoomStats stats) {
    }
    public void onBizAuthResult(boolean bEnableUseBiz, int nBizAppID){
    }

    public void onBizAuthStreamResult(boolean bPublish, int nUserData, int nBizAppID) {
    }

    public void onSdkAuthResult(int nResult) {
    }
    public void onUserBanned(boolean banned) {
    }
    /**
     * The default ignores the token array; a subclass that needs it must override this and read it
     * inside the call.
     */
    public void onTokenWillExpire(byte[] token) {
    }
    public void onTokenRequested() {
    }
    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
    }
    public void onRoomStats(AthThunderNotification.RoomStats stats) {
    }
    public void onPlayVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }
    /**
     * All three values arrive as plain ints and no range is checked here.
     */
    public void onCaptureVolumeIndication(int cptVolume, int localIndicationVolume, int remoteIndicationCount) {
    }
    public void onAudioQuality(String uid, int quality, short delay, short lost) {
    }
    public void onConnectionLost() {
    }
    public void onConnectionInterrupted() {
    }
    public void onAudioRouteChanged(int routing) {
    }
    /**
     * With the empty default the audio buffer and its length, timestamp and uid are all discarded.
     */
    public void onAudioPlayData(byte[] buffer, long length, long timestamp, String uid, long cptLen) {
    }
    public void onAudioPlaySpectrumData(byte[] audioSpectrumData) {
    }
    public void onLocalAudioStats(LocalAudioStats stats) {
    }
    public void onRemoteAudioStatsOfUid(String uid, RemoteAudioStats stats) {
    }
    public void onRemoteVideoStatsOfUid(String uid, RemoteVideoStats stats){
    }
    public void onRecvUserAppMsgData(byte[] data, String uid) {
    }
    public void onSendAppMsgDataFailedStatus(int accumulatWriteTimes) {
    }
    public void onRemoteAudioArrived(String userId, String uid, boolean jbEmpty) {
    }
    public void onRemoteVideoArrived(String userId, String uid, boolean jbEmpty) {
    }
    public void onRemoteVideoPlay(String uid, int width, int height, int elapsed) {
    }
    /**
     * The parameters are split over several lines, but the signature still has exactly four
     * arguments that an override must match.
     */
    public void onVideoSizeChanged(String uid,
                                   int width,
                                   int height,
                                   int rotation) {
    }
    public void onParamsCallback(int type, String params){
    }
    public void onFirstLocalAudioFrameSent(int elapsed) {
    }
    public void onFirstLocalVideoFrameSent(int elapsed) {
    }
    /**
     * The final on errCode is not part of the method signature, so an override may leave it out
     * and still override.
     */
    public void onPublishStreamToCDNStatus(String streamId, final int errCode) {
    }
    public void onNetworkTypeChanged(int nettype) {
    }
    public void onConnectionStatus(int status) {
    }
    public void onStartPreview() {
    }
    public void onStopPreview() {
    }
    public void onAudioCaptureStatus(int status) {
    }

    /**
     * Like the other status callbacks, the default gives the int no meaning and does nothing with
     * it.
     */
    public void onVideoCaptureStatus(int status) {
    }
    public void onLocalVideoStats(LocalVideoStats stats) {
    }
    /**
     * Two ints arrive together and the default body ignores both.
     */
    public void onLocalAudioStatusChanged(int localAudioState, int localAudioError) {
    }
}
