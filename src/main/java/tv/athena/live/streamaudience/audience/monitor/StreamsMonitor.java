/*
 * Watches the stream list of the current channel between open and close and passes every change to
 * a Delegate. open subscribes to the channel's broadcast group, then launches a stream-info query
 * with retries. The query result is handed to the main thread as a job that feeds metadata, config
 * and live info to the delegate, then registers broadcast handlers for later changes. Those
 * broadcasts, and the update queries they trigger, go through the same delegate path, guarded by a
 * shared version number and state. close cancels the pending job, marks the monitor Closed so late
 * callbacks drop out, and runs the undo actions that open queued.
 */
package tv.athena.live.streamaudience.audience.monitor;

import tv.athena.live.streambase.services.base.LaunchFailure;
import com.yyproto.outlet.IProtoMgr;
import com.yyproto.outlet.SvcRequest;
import com.yyproto.utils.FP;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import tv.athena.live.streamaudience.AudienceProvider;
import tv.athena.live.streamaudience.audience.decode.DecodeManager;
import tv.athena.live.streamaudience.audience.services.OnBackUpStreamLineBroadcastingV2;
import tv.athena.live.streamaudience.audience.services.OnGlobalChannelAudioBroadcast;
import tv.athena.live.streamaudience.audience.services.OnStreamsBroadcastingV2;
import tv.athena.live.streamaudience.audience.services.OpQueryStreamInfoV2;
import tv.athena.live.streamaudience.audience.services.OpUpdateStreamInfoV2;
import tv.athena.live.streamaudience.audience.streamline.StreamLineRepo;
import tv.athena.live.streamaudience.model.BuzInfo;
import tv.athena.live.streamaudience.model.BuzInfoKey;
import tv.athena.live.streamaudience.model.GlobalAudioBCData;
import tv.athena.live.streamaudience.model.GroupInfo;
import tv.athena.live.streamaudience.model.LiveInfo;
import tv.athena.live.streamaudience.model.StreamLineInfo;
import tv.athena.live.streamaudience.model.TransConfig;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.YLKLive;
import tv.athena.live.streambase.config.system.entity.StreamQueryConfig;
import tv.athena.live.streambase.config.system.SystemConfigManager;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder;
import tv.athena.live.streambase.services.LaunchCompletionWrapper;
import tv.athena.live.streambase.services.Service;
import tv.athena.live.streambase.services.retrystrategies.RetryFixedCounts;
import tv.athena.live.streambase.services.retrystrategies.RetryNone;
import tv.athena.live.streambase.services.retrystrategies.RetryStrategy;
import tv.athena.live.streambase.threading.RunInMain;
import tv.athena.live.streambase.utils.Cleanup;
import tv.athena.live.streambase.utils.SafeTypeParser;

/**
 * One instance serves any number of open/close cycles; open resets the version and state each
 * time, and close always returns the monitor to Closed.
 */
public class StreamsMonitor {

    /**
     * Prefix for every log line, also given to the Cleanup instance.
     */
    private final static String TAG = "all==si==mt==StreamsMonitor";

    /**
     * Receives every stream change: metadata, transcoding config, live info, business info and
     * global audio broadcasts.
     */
    public final Delegate delegate;

    /**
     * Shared service singleton, used both to launch the initial query and to register and
     * unregister the broadcast handlers.
     */
    private final Service service = Service.instance();

    /**
     * Queue of undo actions, filled by open and setupStreamsBC and run by close through flush.
     */
    private final Cleanup cleanup = new Cleanup(TAG);

    /**
     * Checked by each asynchronous callback, so results that arrive after close are dropped
     * instead of reaching the delegate.
     */
    private State state;

    private final long uid;

    private final YLKLive ylkLive;


    /**
     * Version of the stream data most recently applied. It is reset to 0 by the constructor and by
     * open, compared in updateSubscriptionIfNeeded and onUpdateAvInfoResMulti, and overwritten
     * after each delivery.
     */
    private long lastStreamVersion;

    /**
     * Set from the initial query result and passed to the streams broadcast handler, so
     * setupStreamsBC must run only after the query has been dispatched.
     */
    private AcceptanceRulesV2 rules;


    /**
     * Null when the monitor is built with a null ylkLive; every use below checks for null first.
     */
    private final StreamLineRepo streamLineRepo;

    /**
     * Callbacks fed by the initial query, by streams broadcasts and by update queries, always with
     * metadata and transcoding config before the mode decision.
     */
    public static interface Delegate {

        void onUpdateLiveInfo(boolean firstUpdate,
                              Set<LiveInfo> anchorChannelSet,
                              Set<LiveInfo> viewerChannelSet,
                              Set<GroupInfo> groupInfoSet);

        void onUpdateMetaData(boolean firstUpdate, Map<Long, Map<Short, Long>> metaData);

        void onUpdateBuzInfoMap(Map<BuzInfoKey, BuzInfo> buzInfoMap);

        void onUpdateTransConfig(boolean firstUpdate, Set<TransConfig> transConfigs);

        /**
         * Returning true means the caller skips the live-info update and, on the first update, the
         * open-success call.
         */
        boolean shouldSwitchAudienceOrAnchorMode(boolean firstUpdate,
                                                 List<LiveInfo> anchorLiveInfoList,
                                                 Set<LiveInfo> allLiveInfoSet,
                                                 List<GroupInfo> groupInfoList);

        void onGlobalAudioBroadcast(GlobalAudioBCData info);
    }

    /**
     * Reports the outcome of one open: success only when the delegate does not switch mode, and
     * failure only for query failures other than a timeout.
     */
    public static interface OpenCompletion {

        void onStreamsMonitorOpenSuccess();

        void onStreamsMonitorOpenFailed(LaunchFailure failure, String message);

        void onQryStreamInfoCdnLine(StreamLineInfo streamLineInfo, Set<LiveInfo> allLiveInfoSet);
    }

    /**
     * Only records its inputs and starts in Closed; nothing is subscribed or queried until open.
     */
    public StreamsMonitor(long uid, YLKLive ylkLive, Delegate delegate) {
        changeState(State.Closed);
        lastStreamVersion = 0;

        this.uid = uid;
        this.ylkLive = ylkLive;
        this.delegate = delegate;

        // Guards against a null ylkLive, so streamLineRepo stays null in that case.
        streamLineRepo = ylkLive != null ? AudienceProvider.INSTANCE.getStreamLineRepo(ylkLive) : null;

        YLKLog.i(TAG, "StreamsMonitor create uid:" + uid + ",ylkLive:" + ylkLive + ",hash:" + hashCode() + ",streamLineRepo:" + streamLineRepo);
    }

    /**
     * The order matters: reset the version, mark Opening, drop any leftover subscription,
     * subscribe again, queue the undo, then start the query.
     */
    public void open(boolean supportAvp, OpenCompletion completion) {
        YLKLog.i(TAG, "StreamsMonitor open hash:" + hashCode());
        lastStreamVersion = 0;
        changeState(State.Opening);
        // Clears subscriptions from an earlier open that was not closed, so subscribeItems does
        // not collect duplicates.
        unSubscribeBroadcastGroup();
        subscribeBroadcastGroup();
        // Queued before the query starts, so close unsubscribes even if the query never answers.
        cleanup.push("unSubscribeBroadcastGroup", new Runnable() {
            @Override
            public void run() {
                unSubscribeBroadcastGroup();
            }
        });
        startup(supportAvp, completion);
    }

    /**
     * Cancels a dispatch job that is still queued, then marks Closed so in-flight callbacks bail
     * out, then runs the queued undo actions.
     */
    public void close() {
        YLKLog.i(TAG, "StreamsMonitor close hash:" + hashCode());
        if (job != null) {
            RunInMain.removeCallbacks(job);
            job = null;
        }
        changeState(State.Closed);
        cleanup.flush(null);
    }

    /**
     * Groups currently subscribed, kept so unsubscribing sends exactly the same items.
     */
    private List<SvcRequest.UserGroupIdAndAppid> subscribeItems = new ArrayList<>();

    /**
     * Builds one subscription item whose group id is the channel's subStr parsed as a long. If
     * there is no channel it returns without sending or recording anything.
     */
    private void subscribeBroadcastGroup() {
        if (ylkLive.getChannel() == null) {
            YLKLog.e(TAG, "subscribeBroadcastGroup: null ylkLive or channel:%s", ylkLive);
            return;
        }

        List<SvcRequest.UserGroupIdAndAppid> items = new ArrayList<>();

        SvcRequest.UserGroupIdAndAppid groupIdAndAppid = new SvcRequest.UserGroupIdAndAppid();
        groupIdAndAppid.mGroupType = 2L;
        groupIdAndAppid.mGroupId = SafeTypeParser.parseLong(ylkLive.getChannel().subStr);
        groupIdAndAppid.mAppIds = new int[]{10588, Env.GLOBAL_CHANNEL_AUDIO_ROUTER};
        items.add(groupIdAndAppid);

        SvcRequest.SvcSubScribeGroupAndAppidReq subSvcReq
                = new SvcRequest.SvcSubScribeGroupAndAppidReq(
                items.toArray(new SvcRequest.UserGroupIdAndAppid[items.size()]));
        IProtoMgr.instance().getSvc().sendRequest(subSvcReq);

        YLKLog.i(TAG, "subscribeBroadcastGroup :" + subscribeItems);

        // Recorded only after the request is sent, so unSubscribeBroadcastGroup mirrors what was
        // actually requested.
        subscribeItems.addAll(items);
    }

    /**
     * Sends one unsubscribe for all recorded items and clears the list. With nothing recorded it
     * sends nothing, so a second call in a row is a no-op.
     */
    private void unSubscribeBroadcastGroup() {
        List<SvcRequest.UserGroupIdAndAppid> items = new ArrayList<>();

        if (!FP.empty(subscribeItems)) {
            items.addAll(subscribeItems);
        }

        YLKLog.i(TAG, "unSubscribeBroadcastGroup :" + subscribeItems);

        if (!FP.empty(items)) {
            SvcRequest.SvcUnsubScribeGroupAndAppidReq subSvcReq
                    = new SvcRequest.SvcUnsubScribeGroupAndAppidReq(
                    items.toArray(new SvcRequest.UserGroupIdAndAppid[items.size()]));
            IProtoMgr.instance().getSvc().sendRequest(subSvcReq);

            subscribeItems.clear();
        }
    }

    /**
     * The pending main-thread dispatch of the latest query result. It is replaced on each result
     * and removed by close.
     */
    private Runnable job;

    /**
     * Builds the stream query from the AVP flag, this device's H.265 decode support and the
     * preferred gear. The result callback checks the channel and state twice, once on arrival and
     * again when the main-thread job runs, because close or a channel switch can happen in
     * between.
     */
    private void startup(boolean supportAvp, final OpenCompletion completion) {
        YLKLog.i(TAG, "spd==startup YlkMediaConfigs=" + Env.instance().getYlkMediaConfigs() + ",hash:" + hashCode());
        final boolean supportH265 = DecodeManager.INSTANCE.isSupport265Decode();
        // Start time for the query latency computed inside the dispatch job.
        final long startTS = System.currentTimeMillis();

        final OpQueryStreamInfoV2 request = new OpQueryStreamInfoV2(ylkLive,
                supportAvp,
                supportH265,
                ylkLive.getPreferGear(),
                new OpQueryStreamInfoV2.Completion() {

                    @Override
                    public void didQueryStreamInfo(final byte[] avpInfo,
                                                   final long version,
                                                   final Channel channel,
                                                   final AcceptanceRulesV2 acceptanceRules,
                                                   final List<LiveInfo> anchorLiveInfoList,
                                                   final Set<LiveInfo> allLiveInfoSet,
                                                   final List<GroupInfo> groupInfoList,
                                                   final Map<Long, Map<Short, Long>> metaDataMap,
                                                   final Map<BuzInfoKey, BuzInfo> buzInfoMap,
                                                   final Set<TransConfig> transConfigs,
                                                   final StreamLineInfo streamLineInfo) {

                        // Drops results meant for another channel, or arriving with no channel or
                        // after close.
                        if (ylkLive.getChannel() == null || !ylkLive.getChannel().equals(channel) || State.Closed.equals(state)) {
                            YLKLog.e(TAG, "OpQueryStreamInfo return ignore! CurrentChannel=" + ylkLive.getChannel() + ", resultToChannel=" + channel);
                            return;
                        }

                        // Only the newest result is dispatched; a job still waiting from an
                        // earlier result is cancelled.
                        if (null != job) {
                            RunInMain.removeCallbacks(job);
                        }

                        YLKLog.i(TAG, "spd==on didQueryStreamInfo: " + hashCode());

                        job = new Runnable() {
                            @Override
                            public void run() {
                                YLKLog.i(TAG, "spd==OpQueryStreamInfo dispatch begin hash:" + hashCode());
                                if (ylkLive.getChannel() == null
                                        || !ylkLive.getChannel().equals(channel)
                                        || State.Closed.equals(state)) {
                                    YLKLog.i(TAG, "OpQueryStreamInfo dispatch ignore, channel is nil Or unSame!!");
                                    return;
                                }
                                final int cost = (int) (System.currentTimeMillis() - startTS);

                                if (avpInfo == null || avpInfo.length == 0) {
                                    YLKLog.i(TAG, "OpQueryStreamInfo avp is nul ");
                                } else {
                                    YLKLog.i(TAG, "OpQueryStreamInfo set avp ");
                                }

                                // Stored before onStartupSuccess so the broadcast handler built
                                // there receives these rules.
                                rules = acceptanceRules;

                                // Metadata and transcoding config are delivered before the mode
                                // decision and are not affected by it.
                                delegate.onUpdateMetaData(true, metaDataMap);
                                delegate.onUpdateTransConfig(true, transConfigs);
                                boolean switchMode = delegate.shouldSwitchAudienceOrAnchorMode(
                                        true, anchorLiveInfoList, allLiveInfoSet, groupInfoList
                                );
                                YLKLog.i(TAG, "OpQueryStreamInfo: switchMode:%b", switchMode);

                                // The CDN line is reported whether or not the delegate switches
                                // mode.
                                completion.onQryStreamInfoCdnLine(streamLineInfo, allLiveInfoSet);

                                // When the delegate switches mode, this open reports neither live
                                // info nor success through the completion.
                                if (!switchMode) {
                                    // lastStreamVersion is 0 after open, so any non-zero version
                                    // is delivered here; for example version 7 against 0 passes
                                    // the version check and goes out as a first update.
                                    updateSubscriptionIfNeeded(true, version, anchorLiveInfoList, allLiveInfoSet, groupInfoList);
                                    completion.onStreamsMonitorOpenSuccess();
                                }

                                delegate.onUpdateBuzInfoMap(buzInfoMap);

                                // Recorded even when switchMode skipped the live-info update, so a
                                // later broadcast carrying the same version is treated as
                                // unchanged.
                                lastStreamVersion = version;

                                // Registers broadcast handlers and marks Opened, unless close
                                // happened meanwhile.
                                onStartupSuccess(completion);
                                YLKLog.i(TAG, "OpQueryStreamInfo dispatch end hash:" + hashCode());
                            }
                        };

                        // Placed at the front of the main queue so the result is applied ahead of
                        // work already waiting there.
                        RunInMain.dispatchAtFrontOfQueue(job);
                    }

                }
        );

        sendOpQueryStreamRequest(request, completion, getStreamQueryStrategy());
    }

    /**
     * The retry interval is the configured timeout in seconds, converted to ms, plus a random
     * extra in [0, bound). For example, a timeout of 3 and a bound of 500 give an interval from
     * 3000 to 3499 ms. Random.nextInt needs the configured bound to be positive.
     */
    private RetryStrategy getStreamQueryStrategy() {
        final StreamQueryConfig config = SystemConfigManager.INSTANCE.getStreamQueryConfig();

        final int rand = new Random(System.currentTimeMillis()).nextInt(config.getQueryTimeoutRandomMs());
        final int interval = config.getQueryTimeout() * 1000 + rand;
        final int count = config.getQueryTimes();
        YLKLog.i(TAG, "getStreamQueryStrategy: retry count:%d, interval:%d", count, interval);
        return new RetryFixedCounts(count, interval);
    }

    /**
     * Final startup step. It is skipped after close, so no handlers are registered for a closed
     * monitor.
     */
    private void onStartupSuccess(OpenCompletion completion) {
        YLKLog.i(TAG, "StreamsMonitor onStartupSuccess hash:" + hashCode());
        if (State.Closed.equals(state)) {
            YLKLog.i(TAG, "startup state has closed!");
            return;
        }
        setupStreamsBC();

        changeState(State.Opened);
    }

    /**
     * When the retry strategy ends in RequestTimeout, the same request is launched again with
     * RetryNone. That launch uses this same failure handler, so timeouts repeat the launch. The
     * loop ends only when a launch does not fail with a timeout, and only other failures reach
     * onStreamsMonitorOpenFailed.
     */
    private void sendOpQueryStreamRequest(final OpQueryStreamInfoV2 request, final OpenCompletion completion, RetryStrategy retryStrategy) {
        service.launch(request, new LaunchCompletionWrapper<StreamCliMsg2CThunder.ChannelStreamsQueryResponse>() {
            @Override
            public Class<StreamCliMsg2CThunder.ChannelStreamsQueryResponse> responseClassType() {
                return StreamCliMsg2CThunder.ChannelStreamsQueryResponse.class;
            }

            @Override
            public void onLaunchFailed(LaunchFailure failure, String error) {

                if (LaunchFailure.RequestTimeout.equals(failure)) {
                    YLKLog.i(TAG, "sendOpQueryStreamRequest try request");
                    sendOpQueryStreamRequest(request, completion, new RetryNone(2147483647L));
                } else {
                    completion.onStreamsMonitorOpenFailed(failure, error);
                }


            }

        }, retryStrategy);
    }

    /**
     * Passes live info to the delegate only when the version differs from lastStreamVersion. The
     * lists are copied into new HashSets, so the delegate gets its own sets and duplicate entries
     * collapse.
     */
    private void updateSubscriptionIfNeeded(boolean firstUpdate,
                                            long newVersion,
                                            List<LiveInfo> anchorLiveInfoList,
                                            Set<LiveInfo> allLiveInfoSet,
                                            List<GroupInfo> groupInfoList) {
        if (newVersion == lastStreamVersion) {
            return;
        }

        YLKLog.i(TAG, "StreamsMonitor streams updated (" + lastStreamVersion + " -> " + newVersion + ") hash:" + hashCode());
        YLKLog.i(TAG, "StreamsMonitor anchorLiveInfo: " + anchorLiveInfoList);
        YLKLog.i(TAG, "StreamsMonitor viewerLiveInfo: " + allLiveInfoSet);
        YLKLog.i(TAG, "StreamsMonorot groupInfoList: " + groupInfoList);

        // Set before calling the delegate, so a nested update with this version during the
        // callback is ignored.
        lastStreamVersion = newVersion;

        delegate.onUpdateLiveInfo(firstUpdate,
                new HashSet<>(anchorLiveInfoList),
                new HashSet<>(allLiveInfoSet),
                new HashSet<>(groupInfoList)
        );
    }

    /**
     * Creates three broadcast handlers for streams, backup lines and global audio. It registers
     * all of them, then queues one undo action that unregisters all three on close.
     */
    private void setupStreamsBC() {
        YLKLog.i(TAG, "StreamsMonitor setupStreamsBC hash:" + hashCode());

        final OnStreamsBroadcastingV2 onBroadcasting = new OnStreamsBroadcastingV2(ylkLive, rules, new OnStreamsBroadcastingV2.Callback() {


            @Override
            public void onStreamsBroadcasting(long version,
                                              List<LiveInfo> anchorLiveInfoList,
                                              Set<LiveInfo> allLiveInfoSet,
                                              List<GroupInfo> groupInfoList,
                                              Map<Long, Map<Short, Long>> metaData,
                                              Map<BuzInfoKey, BuzInfo> buzInfoMap,
                                              Set<TransConfig> transConfigs) {
                // Broadcasts can still arrive between close and the unregister in flush; the state
                // check drops them.
                if (State.Closed.equals(state)) {
                    YLKLog.i(TAG, "onStreamsBroadcasting state has closed!");
                    return;
                }
                YLKLog.i(TAG, "StreamsMonitor onStreamsBroadcasting hash:" + hashCode());

                delegate.onUpdateMetaData(false, metaData);
                delegate.onUpdateTransConfig(false, transConfigs);
                boolean switchMode = delegate.shouldSwitchAudienceOrAnchorMode(
                        false, anchorLiveInfoList, allLiveInfoSet, groupInfoList
                );
                YLKLog.i(TAG, "StreamsMonitor onStreamsBroadcasting: switchMode:%b", switchMode);

                if (!switchMode) {
                    updateSubscriptionIfNeeded(false, version, anchorLiveInfoList, allLiveInfoSet, groupInfoList);
                }

                delegate.onUpdateBuzInfoMap(buzInfoMap);

                // Recorded after delivery, matching the startup path, whether or not live info was
                // passed on.
                lastStreamVersion = version;
            }

            // A signal that the stream version changed. It launches an update query with the
            // current and app versions, and the query's completion repeats the same delivery steps
            // as a full broadcast.
            @Override
            public void onUpdateStreamInfo(final long currentVersion, final long appVersion) {

                if (State.Closed.equals(state)) {
                    YLKLog.i(TAG, "onUpdateStreamInfo state has closed!");
                    return;
                }

                YLKLog.i(TAG, "StreamsMonitor onUpdateStreamInfo hash:" + hashCode());

                final boolean supportH265 = DecodeManager.INSTANCE.isSupport265Decode();

                final OpUpdateStreamInfoV2.Completion onCompletion = new OpUpdateStreamInfoV2.Completion() {
                    @Override
                    public void didUpdateStreamInfo(final long version,
                                                    final Channel channel,
                                                    final List<LiveInfo> anchorLiveInfoList,
                                                    final Set<LiveInfo> allLiveInfoSet,
                                                    final List<GroupInfo> groupInfoList,
                                                    final Map<Long, Map<Short, Long>> metaData,
                                                    final Map<BuzInfoKey, BuzInfo> buzInfoMap,
                                                    final Set<TransConfig> transConfigs) {
                        // The same channel and state guard as the initial query, since the channel
                        // can change while the query is in flight.
                        if (ylkLive.getChannel() == null || !ylkLive.getChannel().equals(channel) || State.Closed.equals(state)) {
                            YLKLog.e(TAG, "OpUpdateStreamInfoV2 return ignore! CurrentChannel=" + ylkLive.getChannel() + ", resultToChannel=" + channel);
                            return;
                        }

                        YLKLog.i(TAG, "StreamsMonitor didUpdateStreamInfo hash:" + hashCode());

                        delegate.onUpdateMetaData(false, metaData);
                        delegate.onUpdateTransConfig(false, transConfigs);
                        boolean switchMode = delegate.shouldSwitchAudienceOrAnchorMode(
                                false, anchorLiveInfoList, allLiveInfoSet, groupInfoList
                        );
                        YLKLog.i(TAG, "StreamsMonitor didUpdateStreamInfo: switchMode:%b", switchMode);

                        if (!switchMode) {
                            updateSubscriptionIfNeeded(false, version, anchorLiveInfoList, allLiveInfoSet, groupInfoList);
                        }

                        delegate.onUpdateBuzInfoMap(buzInfoMap);
                        lastStreamVersion = version;
                    }
                };

                final OpUpdateStreamInfoV2 request = new OpUpdateStreamInfoV2(ylkLive,
                        supportH265,
                        currentVersion,
                        appVersion,
                        onCompletion);

                LaunchCompletionWrapper<StreamCliMsg2CThunder.ChannelStreamsUpdateResponse>
                        cb = new LaunchCompletionWrapper<StreamCliMsg2CThunder.ChannelStreamsUpdateResponse>() {
                    @Override
                    public Class<StreamCliMsg2CThunder.ChannelStreamsUpdateResponse> responseClassType() {
                        return StreamCliMsg2CThunder.ChannelStreamsUpdateResponse.class;
                    }
                };

                // Uses a fresh query strategy, so each update gets its own random interval.
                Service.instance().launch(request, cb, getStreamQueryStrategy());
            }

            // Ignores line info whose version equals the last applied stream version, and
            // otherwise passes it to the repo. It does not change lastStreamVersion itself.
            @Override
            public void onUpdateAvInfoResMulti(long version, StreamLineInfo streamLineInfo) {
                if (version == lastStreamVersion) {
                    YLKLog.w(TAG, "onUpdateAvInfoResMulti: sameVersion:%s", version);
                    return;
                }
                if (null != streamLineRepo) {
                    streamLineRepo.setLineFromAvpInfoResMulti(streamLineInfo);
                }
            }
        });
        // Backup line broadcasts for the channel current at setup time go straight to the repo
        // when one exists.
        final OnBackUpStreamLineBroadcastingV2 backUpStreamLineBroadcastingV2
                = new OnBackUpStreamLineBroadcastingV2(ylkLive.getChannel(),
                new OnBackUpStreamLineBroadcastingV2.Callback() {
                    @Override
                    public void streamLineBroadcast(StreamLineInfo backStreamLineInfo) {
                        if (null != streamLineRepo) {
                            streamLineRepo.updateBackUpStreamLineInfo(backStreamLineInfo);
                        }
                    }
                }
        );
        // Global audio broadcasts go straight to the delegate, with no state check of their own;
        // the unregister on close is what stops them.
        final OnGlobalChannelAudioBroadcast globalChannelAudioBroadcast
                = new OnGlobalChannelAudioBroadcast(ylkLive.getChannel(),
                new OnGlobalChannelAudioBroadcast.Callback() {
                    @Override
                    public void onGlobalAudioBroadcast(GlobalAudioBCData info) {
                        delegate.onGlobalAudioBroadcast(info);
                    }
                }
        );
        // Registered only after all three handlers are built; the undo action below removes them
        // in the same order.
        service.register(onBroadcasting);
        service.register(backUpStreamLineBroadcastingV2);
        service.register(globalChannelAudioBroadcast);
        cleanup.push("unregister streamsBC", new Runnable() {
            @Override
            public void run() {
                YLKLog.i(TAG, "unregister streamsBC hash:" + hashCode());
                service.unregister(onBroadcasting);
                service.unregister(backUpStreamLineBroadcastingV2);
                service.unregister(globalChannelAudioBroadcast);
            }
        });
    }

    /**
     * Ignores same-state transitions and logs each real change with the instance hash.
     */
    private void changeState(State next) {
        if (state == next) {
            return;
        }
        YLKLog.i(TAG, "StreamsMonitor state: " + state + " -> " + next + ",hash:" + hashCode());
        state = next;
    }

    /**
     * open moves Closed to Opening, and the first dispatched query moves Opening to Opened; close
     * returns to Closed from any state.
     */
    enum State {
        Closed,
        Opening,
        Opened,
    }

}
