/*
 * Decodes a pushed notice about a channel's default line, checks that it belongs to the channel
 * given at construction, and turns its avpInfoRes into a backup StreamLineInfo for the callback.
 * Everything happens in process, which stops silently after logging at the first failed step.
 */
package tv.athena.live.streamaudience.audience.services;

import tv.athena.live.streambase.services.base.Broadcast;
import com.google.protobuf.nano.MessageNano;

import tv.athena.live.streamaudience.model.StreamLineInfo;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder;
import tv.athena.live.streambase.services.Service;
import tv.athena.live.streambase.services.core.Unpack;

public class OnBackUpStreamLineBroadcastingV2 implements Broadcast {

    private static final String TAG = "all==pt==bl==OnBackUpStreamLineBroad";

    public OnBackUpStreamLineBroadcastingV2(Channel channel, Callback callback) {
        this.callback = callback;
        this.channel = channel;
    }

    final private Channel channel;
    final private Callback callback;

    public interface Callback {
        public void streamLineBroadcast(StreamLineInfo streamLineInfo);
    }

    @Override
    public int serviceType() {
        return 10588;
    }

    @Override
    public int serviceNumber() {
        return 9701;
    }

    @Override
    public int jobNumber() {
        return 11;
    }

    @Override
    public void process(Unpack unpack) {
        StreamCliMsg2CThunder.ChannelDefaultLineInfoNotifyMessage message = new StreamCliMsg2CThunder.ChannelDefaultLineInfoNotifyMessage();

        byte[] data = unpack.toArray();
        // If decoding fails, the error is logged and the notice is dropped, so the callback never
        // sees malformed data.
        try {
            MessageNano.mergeFrom(message, data);
        } catch (Throwable th) {
            YLKLog.e(TAG, "broadcast Throwable:" + th);
            return;
        }

        Channel bc_channel = new Channel(message.cidstr, message.sidstr);

        // The channel is rebuilt from the message's cidstr and sidstr and must equal the
        // constructor's channel; notices for any other channel are logged and dropped.
        if (!bc_channel.equals(channel)) {
            YLKLog.e(TAG, "broadcast not cur channel so ignore, seq:" + message.sequence + ","
                    + "bcChannel:" + bc_channel + ",channel:" + channel);
            return;
        }

        YLKLog.i(TAG, "broadcast seq:" + message.sequence + ","
                + "bcChannel:" + bc_channel + ",hash:" + hashCode());

        // With a null callback, a matching notice is only logged.
        if (callback != null) {
            StreamLineInfo streamLineInfo = StreamLineInfo.createBackUpLineInfoFormRes(message.avpInfoRes);
            callback.streamLineBroadcast(streamLineInfo);
        }
    }
}
