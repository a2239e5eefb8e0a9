/*
 * Handles the pushed stream-manager notice for the channel that ylkLive held at construction.
 * process decodes the message, applies a global mixSequence gate, and then branches on
 * messageType. Type 801 carries the full channel stream info, which is turned into stream lists,
 * metadata and line info and dispatched through RunInMain. Type 800 carries only a version, which
 * is reported through onUpdateStreamInfo. Other types are ignored. In both branches, version 0
 * leads to processStopLive. The mixSequence and currentStreamVersion gates live on the shared
 * ylkLive object, which this class reads and overwrites.
 */
package tv.athena.live.streamaudience.audience.services;

import tv.athena.live.streambase.services.base.Broadcast;
import com.google.protobuf.nano.MessageNano;
import com.yyproto.utils.FP;

import java.util.List;
import java.util.Map;
import java.util.Set;

import tv.athena.live.streamaudience.audience.monitor.AcceptanceRulesV2;
import tv.athena.live.streamaudience.audience.monitor.LiveInfoFactoryV2;
import tv.athena.live.streamaudience.model.BuzInfo;
import tv.athena.live.streamaudience.model.BuzInfoKey;
import tv.athena.live.streamaudience.model.GroupInfo;
import tv.athena.live.streamaudience.model.LiveInfo;
import tv.athena.live.streamaudience.model.StreamLineInfo;
import tv.athena.live.streamaudience.model.TransConfig;
import tv.athena.live.streamaudience.utils.BuzInfoFactory;
import tv.athena.live.streamaudience.utils.MetaDataFactoryV2;
import tv.athena.live.streambase.YLKLive;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder;
import tv.athena.live.streambase.services.Service;
import tv.athena.live.streambase.services.core.Unpack;
import tv.athena.live.streambase.threading.RunInMain;
import tv.athena.live.streambase.utils.MessageUtils;

public class OnStreamsBroadcastingV2 implements Broadcast {

    private final static String TAG = "all==pt==bc==OnStreamsBroadcastingV2";

    /**
     * onStreamsBroadcasting gets the full decoded stream set, onUpdateAvInfoResMulti gets the line
     * info, and onUpdateStreamInfo gets only the current and broadcast versions when the details
     * are not applied here.
     */
    public interface Callback {
        public void onStreamsBroadcasting(long messageHash,
                                          List<LiveInfo> anchorStreams, Set<LiveInfo> audienceStreams, List<GroupInfo> groups,
                                          Map<Long, Map<Short, Long>> metaDataMap, Map<BuzInfoKey, BuzInfo> buzInfoMap,
                                          Set<TransConfig> allCodeTransCodings);

        public void onUpdateAvInfoResMulti(long messageHash, StreamLineInfo streamLineInfo);

        public void onUpdateStreamInfo(long curVersion, long bcVersion);
    }

    /**
     * A snapshot of ylkLive's channel taken in the constructor; every channel check compares
     * against this value, not against a fresh getChannel() call.
     */
    private final Channel channel;
    private final YLKLive ylkLive;
    private final AcceptanceRulesV2 acceptanceRules;
    private final Callback callback;

    public OnStreamsBroadcastingV2(YLKLive ylkLive, AcceptanceRulesV2 acceptanceRules, Callback callback) {
        this.channel = ylkLive.getChannel();
        this.ylkLive = ylkLive;
        this.acceptanceRules = acceptanceRules;
        this.callback = callback;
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
        return 1;
    }

    @Override
    public void process(Unpack unpack) {
        StreamCliMsg2CThunder.StreamManagerNotifyMessage broadcast = new StreamCliMsg2CThunder.StreamManagerNotifyMessage();

        byte[] data = unpack.toArray();
        try {
            MessageNano.mergeFrom(broadcast, data);
        } catch (Throwable th) {
            YLKLog.e(TAG, "long msg Throwable:" + th);
            return;
        }

        final long new_mix_sequence = broadcast.mixSequence;
        // A zero mixSequence always passes, and a non-zero one must not be below the stored value.
        // With a stored value of 5, a broadcast of 3 is dropped, 5 or 7 passes, and 0 passes and
        // resets the stored value to 0.
        if (new_mix_sequence != 0 && new_mix_sequence < ylkLive.mixSequence) {
            // 过期消息不再处理
            YLKLog.i(TAG, "ignore sequence msg type:%d, bc sequence:%d, cur sequence:%d",
                    broadcast.messageType,
                    new_mix_sequence,
                    ylkLive.mixSequence);
            return;
        }

        // This is stored before the type, null and channel checks, so any decoded message that
        // passes the sequence gate moves it, even one that is ignored later.
        ylkLive.mixSequence = new_mix_sequence;

        // 801: long stream notify message
        if (broadcast.messageType == 801) {
            // Both the long message and its channelStreamInfo are required, since the version and
            // every factory below read from channelStreamInfo.
            if (broadcast.streamNotifyLongMessage == null || broadcast.streamNotifyLongMessage.channelStreamInfo == null) {
                YLKLog.e(TAG, "long msg streamNotifyLongMessage null:%s", broadcast.streamNotifyLongMessage);
                return;
            }

            final long stream_info_version = broadcast.streamNotifyLongMessage.channelStreamInfo.version;
            Channel bc_channel = new Channel(broadcast.streamNotifyLongMessage.cidstr, broadcast.streamNotifyLongMessage.sidstr);

            if (!bc_channel.equals(channel)) {
                YLKLog.e(TAG, "long msg not cur channel so ignore, seq:" + broadcast.sequence + ","
                        + "bcChannel:" + bc_channel + ",channel:" + channel);
                return;
            }

            // Version 0 means the stream has stopped. It is checked before the staleness test,
            // because 0 would otherwise fail the newer-than-current comparison below.
            if (stream_info_version == 0) {
                YLKLog.i(TAG, "long msg: bcVersion is 0 and stopLive");

                processStopLive();

                return;
            }

            final long cur_stream_info_version = ylkLive.currentStreamVersion;

            // Only strictly newer versions are applied: with a current version of 7, a broadcast
            // of 7 is dropped and 8 goes on.
            if (cur_stream_info_version >= stream_info_version) {
                YLKLog.i("ig==", "long msg: bcVersion invalid, bcVersion:%d, curVersion:%d",
                        stream_info_version,
                        cur_stream_info_version);
                return;
            }

            // With no visibility rules, the stream lists are not built and only the versions are
            // passed on. currentStreamVersion is left unchanged, so the same version is not
            // treated as stale next time.
            if (FP.empty(acceptanceRules.visibilityRules)) {
                YLKLog.i(TAG, "long msg: empty accept rules");

                callback.onUpdateStreamInfo(ylkLive.currentStreamVersion, stream_info_version);

                return;
            }

            // The version is stored before the results are built, so a later repeat of this
            // version is dropped by the check above.
            ylkLive.currentStreamVersion = stream_info_version;

            // The factory returns a map keyed by the strings read in the dispatched Runnable:
            // AnchorStream, AudienceStream, GroupInfo and TransConfig. The unchecked casts there
            // depend on the value types stored under those keys.
            final Map<String, Object> retDataMap = LiveInfoFactoryV2.make(acceptanceRules, broadcast.streamNotifyLongMessage.channelStreamInfo);
            final StreamLineInfo avpInfoResMulti = StreamLineInfo.createFromAvpInfoResMulti(broadcast.streamNotifyLongMessage.avpInfoResMulti);

            final Map<Long, Map<Short, Long>> metaDataMap = MetaDataFactoryV2.make(broadcast.streamNotifyLongMessage.channelStreamInfo);
            final Map<BuzInfoKey, BuzInfo> buzInfoMap = BuzInfoFactory.Companion.make(broadcast.streamNotifyLongMessage.channelStreamInfo);

            final String infoStr = MessageUtils.printStreams(broadcast.streamNotifyLongMessage.channelStreamInfo.streams);
            YLKLog.i(TAG, "long msg seq:" + broadcast.sequence + ","
                    + "bcVer:" + stream_info_version + ","
                    + "curVer:" + ylkLive.currentStreamVersion + ","
                    + "mix_sequence:" + ylkLive.mixSequence + ","
                    + "bcChannel:" + bc_channel + ","
                    + "hash:" + hashCode() + "\n"
                    + "streamInfos:" + infoStr + "\n"
                    + "avpInfoResMulti:" + avpInfoResMulti);

            // Results are computed on the calling thread and delivered through RunInMain.dispatch.
            // The line info is sent before the stream set, and both calls use broadcast.hashCode()
            // as the message hash.
            RunInMain.dispatch(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onUpdateAvInfoResMulti(broadcast.hashCode(), avpInfoResMulti);

                        // 消息，分发到各个模块
                        callback.onStreamsBroadcasting(broadcast.hashCode(),
                                (List<LiveInfo>) retDataMap.get("AnchorStream"),
                                (Set<LiveInfo>) retDataMap.get("AudienceStream"),
                                (List<GroupInfo>) retDataMap.get("GroupInfo"),
                                metaDataMap,
                                buzInfoMap,
                                (Set<TransConfig>) retDataMap.get("TransConfig"));
                    }
                }
            });
        } else if (broadcast.messageType == 800) {
            // 800: short stream notify message
            if (broadcast.streamNotifyShortMessage == null) {
                YLKLog.e(TAG, "short msg streamNotifyShortMessage null");
                return;
            }

            // The short form carries only a version and channel ids, so after the same channel,
            // stop and staleness checks it can only report the version change.
            final long stream_info_version = broadcast.streamNotifyShortMessage.version;
            Channel bc_channel = new Channel(broadcast.streamNotifyShortMessage.cidstr, broadcast.streamNotifyShortMessage.sidstr);

            if (!bc_channel.equals(channel)) {
                YLKLog.e(TAG, "short msg not cur channel so ignore seq:" + broadcast.sequence + ","
                        + "bcChannel:" + bc_channel + ",channel:" + channel);
                return;
            }

            if (stream_info_version == 0) {
                YLKLog.i(TAG, "short msg: bcVersion is 0 and stopLive");

                processStopLive();

                return;
            }

            final long cur_stream_info_version = ylkLive.currentStreamVersion;
            if (cur_stream_info_version >= stream_info_version) {
                YLKLog.i("ig==", "short msg: bcVersion invalid, bcVersion:%d, curVersion:%d",
                        stream_info_version,
                        cur_stream_info_version);
                return;
            }

            YLKLog.i(TAG, "short msg seq:" + broadcast.sequence + ","
                    + "bcVer:" + stream_info_version + ","
                    + "curVer:" + ylkLive.currentStreamVersion + ","
                    + "mix_sequence:" + ylkLive.mixSequence + ","
                    + "bcChannel:" + bc_channel + ","
                    + "hash:" + hashCode() + ","
                    + "response:" + broadcast.streamNotifyShortMessage);

            // currentStreamVersion is not advanced here, so another short or long message with the
            // same version still passes the staleness check.
            callback.onUpdateStreamInfo(ylkLive.currentStreamVersion, stream_info_version);
        }
    }

    /**
     * Zeroes the version before dispatching, so a second zero-version broadcast finds 0 and
     * returns without notifying again. It runs the same factories on a new, empty
     * ChannelStreamInfo, so receivers get the stream set built from no streams, with that empty
     * object's hashCode as the message hash.
     */
    private void processStopLive() {
        final long cur_stream_info_version = ylkLive.currentStreamVersion;

        // 防止重复发送停播消息
        if (cur_stream_info_version == 0) {
            YLKLog.i(TAG, "processStopLive already stop hash:" + hashCode());
            return;
        }

        YLKLog.i(TAG, "processStopLive hash:" + hashCode());

        ylkLive.currentStreamVersion = 0;

        StreamCliMsg2CThunder.ChannelStreamInfo channelStreamInfo = new StreamCliMsg2CThunder.ChannelStreamInfo();
        final Map<String, Object> retDataMap = LiveInfoFactoryV2.make(acceptanceRules, channelStreamInfo);

        final Map<Long, Map<Short, Long>> metaDataMap = MetaDataFactoryV2.make(channelStreamInfo);
        final Map<BuzInfoKey, BuzInfo> buzInfoMap = BuzInfoFactory.Companion.make(channelStreamInfo);

        // 消息，分发到各个模块
        RunInMain.dispatch(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStreamsBroadcasting(channelStreamInfo.hashCode(),
                            (List<LiveInfo>) retDataMap.get("AnchorStream"),
                            (Set<LiveInfo>) retDataMap.get("AudienceStream"),
                            (List<GroupInfo>) retDataMap.get("GroupInfo"),
                            metaDataMap,
                            buzInfoMap,
                            (Set<TransConfig>) retDataMap.get("TransConfig"));
                }
            }
        });
    }
}
