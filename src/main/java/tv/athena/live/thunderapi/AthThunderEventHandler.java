/*
 * Pairs the callback methods with mutable holder classes that several of them receive, such as
 * local and remote audio and video stats, device stats and per-speaker volumes. The holders have
 * only public fields and no logic or validation, so every value is zero or null until it is filled
 * in. The mix info holders are not used by any method here; they travel in the lists of
 * IAthThunderMediaExtraInfoCallback. Room statistics come in two types: the one-field nested
 * RoomStats for onLeaveRoom and the fuller AthThunderNotification.RoomStats for onRoomStats.
 */
package tv.athena.live.thunderapi;

import tv.athena.live.thunderapi.entity.AthThunderNotification;

/**
 * The engine's events as the wrapper hands them on (AthThunderEventHandlerImpl forwards each SDK
 * event here, its stats converted to the nested types below). Every event is an empty method, so a
 * listener overrides only what it needs.
 */
public abstract class AthThunderEventHandler {

    /**
     * Holds a single int; the full per-room counters live in AthThunderNotification.RoomStats
     * instead.
     */
    public static class RoomStats {
        public int temp;
    }

    /**
     * One element of the speakers array that onPlayVolumeIndication delivers, keyed by a String
     * uid.
     */
    public static class AudioVolumeInfo {
        public String uid;
        public int volume;
        public int pts;
    }

    public static class LocalVideoStats {
        public int sentBitrate;
        public int sentFrameRate;
        public int renderOutputFrameRate;
        public int targetBitRate;
        public int targetFrameRate;
        public int qualityAdaptIndication;
        public int encoderOutputFrameRate;
        public int encodedBitrate;
        public int encodedFrameWidth;
        public int encodedFrameHeight;
        public int encodedFrameCount;
        public int encodedType;
        /**
         * codecType is a short here and in RemoteVideoStats, while the other fields of both
         * classes are ints.
         */
        public short codecType;
        public int configBitRate;
        public int configFrameRate;
        public int configWidth;
        public int configHeight;
    }

    public static class LocalAudioStats {
        public int encodedBitrate;
        public int numChannels;
        public int sendSampleRate;
        public int sendBitrate;
        public int enableVad;
    }

    public static class RemoteVideoStats {
        public int delay;
        public int width;
        public int height;
        public int receivedBitrate;
        public int decoderOutputFrameRate;
        public int rendererOutputFrameRate;
        public int packetLossRate;
        public int rxStreamType;
        public int totalFrozenTime;
        public int frozenRate;
        public short codecType;
        public int decodedType;
    }

    public static class RemoteAudioStats {
        public int quality;
        public int networkTransportDelay;
        public int jitterBufferDelay;
        public int totalDelay;
        public int frameLossRate;
        public int numChannels;
        public int receivedSampleRate;
        public int receivedBitrate;
        public int totalFrozenTime;
        public int frozenRate;
    }

    public static class DeviceStats {
        public int cpuTotalUsage;
        public int cpuAppUsage;
        public int memoryAppUsage;
        public int memoryTotalUsage;
    }

    /**
     * One entry of the list that onRecvMixAudioInfo passes for a mixed stream; volume is a double,
     * unlike the int volumes elsewhere.
     */
    public static class MixAudioInfo {
        public String uid;
        public double volume;
    }

    /**
     * Places one uid's picture in a mixed stream with a source size, a crop rectangle, a layout
     * rectangle, a stacking order and a float alpha.
     */
    public static class MixVideoInfo {
        public String uid;
        public int width;
        public int height;
        public int cropX;
        public int cropY;
        public int cropW;
        public int cropH;
        public int layoutX;
        public int layoutY;
        public int layoutW;
        public int layoutH;
        public int zOrder;
        public float alpha;
    }

    public void onError(int error) {
    }

    public void onJoinRoomSuccess(String room, String uid, int elapsed) {
    }

    public void onLeaveRoom(RoomStats stats) {
    }

    public void onBizAuthResult(boolean bPublish, int result) {
    }

    public void onSdkAuthResult(int result) {
    }

    public void onUserBanned(boolean status) {
    }

    /**
     * The token comes as byte[], the same type that IAthThunderEngineApi.joinRoom and updateToken
     * take.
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

    public void onCaptureVolumeIndication(int totalVolume, int cpt, int micVolume) {
    }

    /**
     * delay and lost are shorts, unlike the int fields of RemoteAudioStats.
     */
    public void onAudioQuality(String uid, int quality, short delay, short lost) {
    }

    public void onConnectionLost() {
    }

    public void onConnectionInterrupted() {
    }

    public void onAudioPlayData(byte[] data, long cpt, long pts, String uid, long duration) {
    }

    public void onAudioPlaySpectrumData(byte[] data) {
    }

    /**
     * The payload has the same byte[] type that IAthThunderEngineApi.sendUserAppMsgData sends, and
     * it arrives with a uid.
     */
    public void onRecvUserAppMsgData(byte[] data, String uid) {
    }

    public void onSendAppMsgDataFailedStatus(int status) {
    }

    public void onRemoteAudioStopped(String uid, boolean stop) {
    }

    public void onRemoteVideoStopped(String uid, boolean stop) {
    }

    public void onRemoteAudioArrived(String uid, String from, boolean arrive) {
    }

    public void onRemoteVideoArrived(String uid, String from, boolean arrive) {
    }

    public void onRemoteVideoPlay(String uid, int width, int height, int elapsed) {
    }

    public void onVideoSizeChanged(String uid, int width, int height, int rotation) {
    }

    public void onFirstLocalAudioFrameSent(int elapsed) {
    }

    public void onFirstLocalVideoFrameSent(int elapsed) {
    }

    public void onPublishStreamToCDNStatus(String url, int errorCode) {
    }

    public void onNetworkTypeChanged(int type) {
    }

    public void onConnectionStatus(int status) {
    }

    public void onAudioCaptureStatus(int status) {
    }

    public void onVideoCaptureStatus(int status) {
    }

    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    public void onLocalAudioStats(LocalAudioStats stats) {
    }

    /**
     * The uid comes beside the stats because RemoteVideoStats has no uid field of its own;
     * onRemoteAudioStatsOfUid works the same way.
     */
    public void onRemoteVideoStatsOfUid(String uid, RemoteVideoStats stats) {
    }

    public void onRemoteAudioStatsOfUid(String uid, RemoteAudioStats stats) {
    }

    /**
     * Audio and video state changes share one shape: a String uid, then stream type, state and
     * reason as ints.
     */
    public void onRemoteAudioStateChangedOfUid(String uid, int streamType, int state, int reason) {
    }

    public void onRemoteVideoStateChangedOfUid(String uid, int streamType, int state, int reason) {
    }

    /**
     * Adds a stream type to what onBizAuthResult reports.
     */
    public void onBizAuthStreamResult(boolean bPublish, int streamType, int result) {
    }

    public void onRemoteAudioPlay(String uid, int streamType) {
    }

    public void onLocalAudioStatusChanged(int status, int errorReason) {
    }

    public void onLocalVideoStatusChanged(int status, int error) {
    }

    public void onDeviceStats(DeviceStats stats) {
    }

    public void onAudioRouteChanged(int routing) {
    }

    public void onHowlingDetectResult(boolean bHowling) {
    }

    public void onEchoDetectResult(boolean bEcho) {
    }

    public void onParamsCallback(int type, String params) {
    }
}
