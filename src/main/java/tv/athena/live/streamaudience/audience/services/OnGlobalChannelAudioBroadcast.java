/*
 * Decodes a pushed audio register or unregister notice and passes it to the callback as
 * GlobalAudioBCData. process filters the notice in a fixed order: decode, top-channel match,
 * non-empty cidstr and sidstr, a known msgType, then a complete thunderStream. Only a notice that
 * passes every filter reaches the callback.
 */
package tv.athena.live.streamaudience.audience.services;

import tv.athena.live.streambase.services.base.Broadcast;
import com.google.protobuf.nano.MessageNano;
import com.yyproto.utils.FP;

import tv.athena.live.streamaudience.model.GlobalAudioBCData;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.protocol.nano.StreamAudioBc2CThunder;
import tv.athena.live.streambase.protocol.nano.StreamCommon;
import tv.athena.live.streambase.services.Service;
import tv.athena.live.streambase.services.core.Unpack;

public class OnGlobalChannelAudioBroadcast implements Broadcast {

    private static final String TAG = "all==pt==cab==OnChannelAudioBroadcast";

    public OnGlobalChannelAudioBroadcast(Channel channel, Callback callback) {
        this.channel = channel;
        this.callback = callback;
    }

    final private Channel channel;
    final private Callback callback;

    public interface Callback {
        public void onGlobalAudioBroadcast(GlobalAudioBCData data);
    }

    @Override
    public int serviceType() {
        return Env.GLOBAL_CHANNEL_AUDIO_ROUTER;
    }

    @Override
    public int serviceNumber() {
        return 9807;
    }

    @Override
    public int jobNumber() {
        return 5;
    }

    @Override
    public void process(Unpack unpack) {
        StreamAudioBc2CThunder.ChannelAudioRegisteNotifyMessage broadcast = new StreamAudioBc2CThunder
                .ChannelAudioRegisteNotifyMessage();

        byte[] data = unpack.toArray();
        try {
            MessageNano.mergeFrom(broadcast, data);
        } catch (Throwable th) {
            YLKLog.e(TAG, "broadcast Throwable:" + th);
            return;
        }

        Channel bc_channel = new Channel(broadcast.cidstr, broadcast.sidstr);

        // The top-channel filter applies only when both the held channel and its topStr are
        // non-null; otherwise notices from any top channel get through. When it applies, topStr
        // must equal the message's cidstr.
        if (channel != null) {
            if (channel.topStr != null && !channel.topStr.equals(broadcast.cidstr)) {
                YLKLog.e(TAG, "broadcast not cur top channel so ignore, ver:" + broadcast.ver + ","
                        + "bcChannel:" + bc_channel + ",channel:" + channel);
                return;
            }
        }

        // This test runs after the top check, so a null cidstr is already dropped above whenever
        // topStr is set, because topStr.equals(null) is false.
        if (FP.empty(broadcast.cidstr) || FP.empty(broadcast.sidstr)) {
            YLKLog.e(TAG, "broadcast: invalid cidstr:%s or sidstr:%s", broadcast.cidstr, broadcast.sidstr);
            return;
        }

        // 2: register, 1: unregister
        int msg_type = broadcast.msgType;
        // Any other msgType, including 0, is logged at info level rather than as an error and then
        // dropped.
        if (msg_type != 2 && msg_type != 1) {
            YLKLog.i(TAG, "broadcast: none msg type ignore:%d", msg_type);
            return;
        }

        StreamCommon.ThunderStream audioThunder = broadcast.thunderStream;

        // thunderUid and thunderRoom must both be non-empty because they become the AudioSubInfo
        // passed on; a missing thunderStream is rejected the same way.
        if (audioThunder == null
                || FP.empty(audioThunder.thunderUid)
                || FP.empty(audioThunder.thunderRoom)) {
            YLKLog.e(TAG, "broadcast: invalid thunderStream:%s", audioThunder);
            return;
        }

        YLKLog.d(TAG, "broadcast ver:" + broadcast.ver + ","
                + "bcChannel:" + bc_channel + ","
                + "msgType:" + msg_type + ","
                + "hash:" + hashCode());

        if (callback != null) {
            GlobalAudioBCData audioBCData = new GlobalAudioBCData();
            // register is true only for type 2, so a type 1 notice yields register false. tid and
            // sid come straight from cidstr and sidstr, and ver is kept as bcVersion.
            audioBCData.register = msg_type == 2;
            audioBCData.tid = broadcast.cidstr;
            audioBCData.sid = broadcast.sidstr;
            audioBCData.roleMask = broadcast.roles;
            audioBCData.audioSubInfo = new GlobalAudioBCData.AudioSubInfo(audioThunder.thunderUid,
                    audioThunder.thunderRoom);
            audioBCData.bcVersion = broadcast.ver;
            callback.onGlobalAudioBroadcast(audioBCData);
        }
    }
}
