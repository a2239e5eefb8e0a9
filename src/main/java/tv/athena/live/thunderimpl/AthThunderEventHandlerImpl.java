/*
 * Adapts the Thunder SDK's event callbacks to the application-facing AthThunderEventHandler by
 * subclassing ThunderEventHandler and forwarding each override to one wrapped handler. Primitive,
 * string and byte-array arguments pass through unchanged. SDK value types such as room, device,
 * local and remote statistics and speaker volume entries are first mapped to their Ath
 * counterparts through AthConverter.Companion.convert. The class holds no state besides the
 * wrapped handler and switches no threads, so each event reaches the application on the thread and
 * in the order the SDK delivers it.
 */
package tv.athena.live.thunderimpl;

import com.thunder.livesdk.ThunderEventHandler;
import com.thunder.livesdk.ThunderNotification;

import tv.athena.live.thunderapi.AthThunderEventHandler;
import tv.athena.live.thunderimpl.converter.AthConverter;

public class AthThunderEventHandlerImpl extends ThunderEventHandler {

    /**
     * Fixed at construction; every override dereferences it directly, so a non-null handler is a
     * precondition for any event to be delivered.
     */
    private AthThunderEventHandler proxy;

    /**
     * Package-private, so only code in the thunderimpl package can create this adapter; the
     * handler given here receives every later event.
     */
    AthThunderEventHandlerImpl(AthThunderEventHandler athThunderEventHandler) {
        proxy = athThunderEventHandler;
    }

    @Override
    public void onError(int error) {
        // Error codes, like the other integer status and state values in this class, reach the
        // application exactly as the SDK sent them, with no translation.
        proxy.onError(error);
    }

    @Override
    public void onJoinRoomSuccess(String channel, String uid, int elapsed) {
        proxy.onJoinRoomSuccess(channel, uid, elapsed);
    }

    @Override
    public void onLeaveRoom(RoomStats status) {
        // The SDK room statistics object is converted into its Ath counterpart before forwarding,
        // so the application handler receives the Ath type.
        proxy.onLeaveRoom(AthConverter.Companion.convert(status));
    }

    @Override
    public void onBizAuthResult(boolean bPublish, int result) {
        proxy.onBizAuthResult(bPublish, result);
    }

    @Override
    public void onSdkAuthResult(int result) {
        proxy.onSdkAuthResult(result);
    }

    @Override
    public void onUserBanned(boolean status) {
        proxy.onUserBanned(status);
    }

    @Override
    public void onTokenWillExpire(byte[] token) {
        // The same token array reference is handed over, not a copy.
        proxy.onTokenWillExpire(token);
    }

    @Override
    public void onTokenRequested() {
        proxy.onTokenRequested();
    }

    @Override
    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
        proxy.onNetworkQuality(uid, txQuality, rxQuality);
    }

    @Override
    public void onRoomStats(ThunderNotification.RoomStats stats) {
        proxy.onRoomStats(AthConverter.Companion.convert(stats));
    }

    @Override
    public void onPlayVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        // A null speaker array is forwarded as null rather than as an empty array, so the
        // application handler must accept null here.
        if (speakers == null) {
            proxy.onPlayVolumeIndication(null, totalVolume);
            return;
        }
        // Builds a parallel array of the same length and converts element by element at the same
        // index; for example three SDK entries yield a three-element Ath array in the same order,
        // and a zero-length input yields a zero-length array.
        AthThunderEventHandler.AudioVolumeInfo[] spks =
                new AthThunderEventHandler.AudioVolumeInfo[speakers.length];
        for (int i = 0; i < speakers.length; i++) {
            spks[i] = AthConverter.Companion.convert(speakers[i]);
        }
        proxy.onPlayVolumeIndication(spks, totalVolume);
    }

    @Override
    public void onCaptureVolumeIndication(int totalVolume, int cpt, int micVolume) {
        proxy.onCaptureVolumeIndication(totalVolume, cpt, micVolume);
    }

    @Override
    public void onAudioQuality(String uid, int quality, short delay, short lost) {
        proxy.onAudioQuality(uid, quality, delay, lost);
    }

    @Override
    public void onConnectionLost() {
        proxy.onConnectionLost();
    }

    @Override
    public void onConnectionInterrupted() {
        proxy.onConnectionInterrupted();
    }

    @Override
    public void onAudioPlayData(byte[] data, long cpt, long pts, String userId, long channelId) {
        // The raw audio bytes are passed by reference together with their timestamps, user id and
        // channel id, without copying or conversion.
        proxy.onAudioPlayData(data, cpt, pts, userId, channelId);
    }

    @Override
    public void onAudioPlaySpectrumData(byte[] data) {
        proxy.onAudioPlaySpectrumData(data);
    }

    @Override
    public void onRecvUserAppMsgData(byte[] data, String uid) {
        proxy.onRecvUserAppMsgData(data, uid);
    }

    @Override
    public void onSendAppMsgDataFailedStatus(int status) {
        proxy.onSendAppMsgDataFailedStatus(status);
    }

    @Override
    public void onRemoteAudioArrived(String uid, String from, boolean arrive) {
        proxy.onRemoteAudioArrived(uid, from, arrive);
    }

    @Override
    public void onRemoteVideoArrived(String uid, String from, boolean arrive) {
        proxy.onRemoteVideoArrived(uid, from, arrive);
    }

    @Override
    public void onRemoteVideoPlay(String uid, int streamType, int width, int height) {
        proxy.onRemoteVideoPlay(uid, streamType, width, height);
    }

    @Override
    public void onVideoSizeChanged(String uid, int streamType, int width, int height) {
        proxy.onVideoSizeChanged(uid, streamType, width, height);
    }

    @Override
    public void onFirstLocalAudioFrameSent(int elapsed) {
        proxy.onFirstLocalAudioFrameSent(elapsed);
    }

    @Override
    public void onFirstLocalVideoFrameSent(int elapsed) {
        proxy.onFirstLocalVideoFrameSent(elapsed);
    }

    @Override
    public void onPublishStreamToCDNStatus(String url, int status) {
        proxy.onPublishStreamToCDNStatus(url, status);
    }

    @Override
    public void onNetworkTypeChanged(int netType) {
        proxy.onNetworkTypeChanged(netType);
    }

    @Override
    public void onConnectionStatus(int status) {
        proxy.onConnectionStatus(status);
    }

    @Override
    public void onAudioCaptureStatus(int state) {
        proxy.onAudioCaptureStatus(state);
    }

    @Override
    public void onVideoCaptureStatus(int state) {
        proxy.onVideoCaptureStatus(state);
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats state) {
        // Local video, local audio, remote and device statistics each arrive as one SDK object and
        // are converted individually before forwarding.
        proxy.onLocalVideoStats(AthConverter.Companion.convert(state));
    }

    @Override
    public void onLocalAudioStats(LocalAudioStats state) {
        proxy.onLocalAudioStats(AthConverter.Companion.convert(state));
    }

    @Override
    public void onRemoteVideoStatsOfUid(String userId, RemoteVideoStats remoteVideoStats) {
        // Only the statistics object is converted; the user id passes through untouched.
        proxy.onRemoteVideoStatsOfUid(userId, AthConverter.Companion.convert(remoteVideoStats));
    }

    @Override
    public void onRemoteAudioStatsOfUid(String userId, RemoteAudioStats remoteAudioStats) {
        proxy.onRemoteAudioStatsOfUid(userId, AthConverter.Companion.convert(remoteAudioStats));
    }

    @Override
    public void onRemoteAudioStateChangedOfUid(String userId, int streamType, int state, int reason) {
        // Stream type, state and reason stay raw integers, so the application must interpret them
        // using the SDK's numeric values.
        proxy.onRemoteAudioStateChangedOfUid(userId, streamType, state, reason);
    }

    @Override
    public void onBizAuthStreamResult(boolean bPublish, int streamType, int result) {
        proxy.onBizAuthStreamResult(bPublish, streamType, result);
    }

    @Override
    public void onRemoteVideoStateChangedOfUid(String userId, int streamType, int state, int reason) {
        proxy.onRemoteVideoStateChangedOfUid(userId, streamType, state, reason);
    }

    @Override
    public void onRemoteAudioPlay(String uid, int streamType) {
        proxy.onRemoteAudioPlay(uid, streamType);
    }

    @Override
    public void onLocalAudioStatusChanged(int state, int error) {
        proxy.onLocalAudioStatusChanged(state, error);
    }

    @Override
    public void onLocalVideoStatusChanged(int state, int error) {
        proxy.onLocalVideoStatusChanged(state, error);
    }

    @Override
    public void onDeviceStats(DeviceStats deviceStats) {
        // Device statistics follow the same convert-then-forward pattern as the other statistics
        // callbacks.
        proxy.onDeviceStats(AthConverter.Companion.convert(deviceStats));
    }

    @Override
    public void onAudioRouteChanged(int routing) {
        proxy.onAudioRouteChanged(routing);
    }

    @Override
    public void onHowlingDetectResult(boolean bHowling) {
        proxy.onHowlingDetectResult(bHowling);
    }

    @Override
    public void onEchoDetectResult(boolean bEcho) {
        proxy.onEchoDetectResult(bEcho);
    }

    @Override
    public void onParamsCallback(int paramsId, String params) {
        // The parameter id and its string payload are forwarded without parsing.
        proxy.onParamsCallback(paramsId, params);
    }

}
