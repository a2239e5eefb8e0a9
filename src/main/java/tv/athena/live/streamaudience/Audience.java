/*
 * Runs the viewer side of a live channel: it tracks which streams (LiveInfo) and groups the
 * channel offers and tells every registered AudienceEventHandler what was added, removed or
 * changed. On joining it may first publish a stream set parsed from a JSON line, then builds a
 * StreamsMonitor whose delegate receives stream, group, metadata and config updates and turns them
 * into diffs against the stored sets. A mixture flag, true only for the Audience role, picks the
 * viewer set or the filtered anchor set, and switching it replays the cached unfiltered update.
 * Teardown steps are pushed onto cleanups and flushed on rejoin, network recovery and leave.
 */
package tv.athena.live.streamaudience;

import tv.athena.live.streambase.services.base.LaunchFailure;
import android.support.annotation.NonNull;

import com.yyproto.utils.FP;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.core.sly.Sly;
import tv.athena.live.player.bean.ChannelStatusEvent;
import tv.athena.live.player.vodplayer.VodPlayerPreference;
import tv.athena.live.streamaudience.audience.AnchorCdnUrlManager;
import tv.athena.live.streamaudience.audience.AudienceEventHandler;
import tv.athena.live.streamaudience.audience.Differences;
import tv.athena.live.streamaudience.audience.decode.DecodeManager;
import tv.athena.live.streamaudience.audience.fortest.FastLineInfoHandler;
import tv.athena.live.streamaudience.audience.globalaudio.GlobalAudioBCHandler;
import tv.athena.live.streamaudience.audience.monitor.StreamsMonitor;
import tv.athena.live.streamaudience.audience.play.PureAudioManager;
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessage;
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageCenter;
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj;
import tv.athena.live.streamaudience.audience.streamline.StreamLineRepo;
import tv.athena.live.streamaudience.model.BuzInfo;
import tv.athena.live.streamaudience.model.BuzInfoKey;
import tv.athena.live.streamaudience.model.GlobalAudioBCData;
import tv.athena.live.streamaudience.model.GroupInfo;
import tv.athena.live.streamaudience.model.LiveInfo;
import tv.athena.live.streamaudience.model.StreamInfo;
import tv.athena.live.streamaudience.model.StreamLineInfo;
import tv.athena.live.streamaudience.model.TransConfig;
import tv.athena.live.streamaudience.model.VideoGearInfo;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.YLKEngine;
import tv.athena.live.streambase.YLKLive;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.model.ClientRole;
import tv.athena.live.streambase.model.LiveEventHandler;
import tv.athena.live.streambase.model.YLKMediaConfigs;
import tv.athena.live.streambase.services.Service;
import tv.athena.live.streambase.test.TestUtil;
import tv.athena.live.streambase.thunder.ThunderManager;
import tv.athena.live.streambase.utils.Cleanup;
import tv.athena.live.streambase.utils.MethodHoldingCaller;
import tv.athena.live.streambase.utils.NetworkUtils;
import tv.athena.live.streambase.utils.Triple;
import tv.athena.live.streambase.utils.Tuple;
import tv.athena.live.thunderapi.IAthThunderEngineApi;

/**
 * 负责观众端的逻辑处理
 */
public class Audience implements LiveEventHandler, NetworkUtils.NetworkChangeListener {

    /**
     * Adds a listener for every later notification; iterateEventHandlers holds the same lock, so a
     * thread adding a handler waits for any dispatch in progress. Duplicates are not checked, so a
     * handler added twice is called twice. Always returns 0.
     */
    public int addEventHandler(AudienceEventHandler handler) {
        YLKLog.i(TAG, "addEventHandler handler:" + handler);
        synchronized (handlers) {
            handlers.add(handler);
        }
        return 0;
    }

    /**
     * Removes one occurrence of the handler under the same lock; removing an unknown handler
     * changes nothing and still returns 0.
     */
    public int removeEventHandler(AudienceEventHandler handler) {
        YLKLog.i(TAG, "removeEventHandler handler:" + handler);
        synchronized (handlers) {
            handlers.remove(handler);
        }
        return 0;
    }

    /**
     * Returns the field itself, not a copy: it is null until the first setupStreamsMonitor, is
     * replaced on each setup, and is cleared or refilled in place by diffs and teardown.
     */
    public Set<LiveInfo> getLiveInfoSet() {
        return liveInfoSet;
    }

    /**
     * 是否能使用硬解码
     *
     * @return {@code true} 支持硬解码，{@code false} 不支持硬解码
     */
    public boolean isSupportH264HwDecode() {
        return DecodeManager.INSTANCE.isSupportH264Decode();
    }

    public boolean isSupportH265HwDecode() {
        return DecodeManager.INSTANCE.isSupportH265Decode();
    }

    /**
     * 是否开启 H264 硬解码模式
     *
     * @param hwDecode true 开启硬解码，false 关闭硬解码
     */
    public int enableH264HwDecode(boolean hwDecode) {
        YLKLog.i(TAG, "enableH264HwDecode hwDecode:" + hwDecode);
        // A request for hardware decoding on a device without support still stores false and
        // returns 1; e.g. true on an unsupported device gives setUse264hwDecode(false) and 1,
        // while false always stores false and returns 0.
        if (hwDecode && !isSupportH264HwDecode()) {
            YLKLog.i(TAG, "enableH264HwDecode hwDecode:" + hwDecode + " failed!");
            DecodeManager.INSTANCE.setUse264hwDecode(false);
            return 1;
        }
        DecodeManager.INSTANCE.setUse264hwDecode(hwDecode);
        return 0;
    }

    /**
     * 是否开启 H265 硬解码模式
     */
    public int enableH265HwDecode(boolean hwDecode) {
        YLKLog.i(TAG, "enableH265HwDecode hwDecode:" + hwDecode);
        // Same rule as the H.264 case: an unsupported request stores false and reports 1.
        if (hwDecode && !isSupportH265HwDecode()) {
            YLKLog.i(TAG, "enableH265HwDecode hwDecode:" + hwDecode + " failed!");
            DecodeManager.INSTANCE.setUse265hwDecode(false);
            return 1;
        }
        DecodeManager.INSTANCE.setUse265hwDecode(hwDecode);
        return 0;
    }

    /**
     * 外部设置清晰度
     *
     * @param preferGear 清晰度档位
     */
    public void setPreferGear(int preferGear) {
        YLKLog.i(TAG, "setPreferGear: %d", preferGear);
        // Only forwarded; YLKLive holds the preferred gear and this class keeps no copy.
        ylkLive.setPreferGear(preferGear);
    }

    /**
     * 外部设置清晰度
     *
     * @param preferGear 清晰度档位
     */
    public void setPreferGear(VideoGearInfo preferGear) {
        YLKLog.i(TAG, "setPreferGear: %s", preferGear);
        ylkLive.setPreferGear(preferGear);
    }

    /**
     * 设置视频画面切换策略流畅或者高清
     */
    public void setQualitySwitchStrategy(int strategy) {
        YLKLog.i(TAG, "setQualitySwitchStrategy: %d", strategy);
        ylkLive.setQualitySwitchStrategy(strategy);
    }

    /**
     * 开启/关闭CDN播放器的Local-DNS
     */
    public void enableCdnLocalDns(boolean enable) {
        YLKLog.i(TAG, "enableCdnLocalDns: %b", enable);
        // Stored in the shared VodPlayerPreference object rather than on this audience.
        VodPlayerPreference.INSTANCE.enableLocalDns(enable);
    }

    /**
     * 外部设置线路优先级
     *
     * @param lineNum 线路编号
     */
    public void setPreferLineNum(int lineNum) {
        YLKLog.i(TAG, "setPreferLineNum: %d", lineNum);
        // Like the gear, the preferred line number is held by YLKLive.
        ylkLive.setPreferLineNum(lineNum);
    }

    /**
     * Always returns 0 whatever is passed; the value that counts is needMixture, which is set from
     * role changes.
     */
    public int setNeedMixture(boolean needMix) {
        //no-op, mixture follows the client role
        return 0;
    }

    /**
     * True when the viewer set is shown (mixture mode), false when the filtered anchor set is
     * shown; it starts true and the constructor overwrites it from the current role.
     */
    private boolean needMixture = true;

    private void innerSetNeedMixture(boolean mix) { //internal use
        YLKLog.i(TAG, "innerSetNeedMixture cacheNeedMixture:" + needMixture
                + ",needMixture:" + mix + ",updateImmediate" + true);
        // Acts only on a real change, e.g. needMixture true and mix true does nothing; a change
        // updates the decoder flag, stores the new value and replays the cached update so handlers
        // get the set for the new mode.
        if (needMixture ^ mix) { //not equal.
            DecodeManager.INSTANCE.setNeedMix(mix);
            needMixture = mix;
            updateByMixture();
        }
    }

    /**
     * 开启或关闭渲染音量回调，通过 ThunderManager 的引擎设置音量提示间隔。
     *
     * @param enable 是否开启显示渲染音量。
     */
    public void enableRenderVolumeDisplay(boolean enable) {
        YLKLog.i(TAG, "enableRenderVolumeDisplay enable:" + enable + " ; needMixture: " + needMixture);
        IAthThunderEngineApi engine = ThunderManager.getInstance().getEngine();
        if (engine != null) {
            // Enabling passes 200 as the first argument and disabling passes 0; the other three
            // arguments stay 0. Without an engine the call is only logged.
            engine.setAudioVolumeIndication(enable ? 200 : 0, 0, 0, 0);
        } else {
            YLKLog.e(TAG, "enableRenderVolumeDisplay: null engine");
        }
    }

    /**
     * 开启或关闭低延时，当前只记录日志。
     *
     * @param enable 开启、关闭低延时。
     */
    public void enableLowLatency(boolean enable) {
        YLKLog.i(TAG, "enableLowLatency enable:" + enable);
    }

    /**
     * 是否优先使用秒开模式
     */
    public void setFastAccess(boolean fastAccess) {
        YLKLog.i(TAG, "setFastAccess: %b", fastAccess);
        // Held in Env; onLeave sets it back to true.
        Env.instance().setNeedFastAccess(fastAccess);
    }

    /**
     * SDK 默认配置
     */
    public YLKMediaConfigs getLiveCodeRateConfig() {
        return Env.instance().getYlkMediaConfigs();
    }


    /**
     * Registration comes first and the initial role is applied last; at that point no update is
     * cached, so the replay started by innerSetNeedMixture returns 1 and sends nothing.
     */
    Audience(@NonNull YLKLive live) {
        YLKLog.d(TAG, "Audience init begin>>>>");
        this.ylkLive = live;
        globalAudioBCHandler = new GlobalAudioBCHandler();
        anchorCdnUrlManager = new AnchorCdnUrlManager(this, live);
        registerPlayerMessage();
        live.addEventHandler(this);
        live.addLiveChangeEventHandler(new YLKLive.LiveChangeEventHandler() {
            @Override
            public void roleChanged(ClientRole clientRole, boolean updateImmediately) {
                YLKLog.i(TAG, "roleChanged clientRole:" + clientRole + ",updateImmediately:" + updateImmediately);
                // Mixture is on only for the Audience role, e.g. Anchor gives false and replays
                // the cached update as the anchor set; switchTransmitters then withdraws any
                // fast-play set.
                innerSetNeedMixture(ClientRole.Audience.equals(clientRole)); //update
                switchTransmitters(clientRole);
            }

            @Override
            public void syncRole(ClientRole clientRole) {
            }
        });
        // The field is still null here, so a handler is always created. When svcStateReady fires
        // it opens the current monitor with needReqAvp false, but only if the user is not Idle and
        // an earlier open was skipped or failed with SvcUnReady.
        if (svcChangeEventHandler == null) {
            svcChangeEventHandler = new YLKEngine.SvcChangeEventHandler() {
                @Override
                public void svcStateReady() {
                    YLKLog.i(TAG, "svcStateReady YLKLive.State:" + live.getState() + ", needRetryRequest:" + needRetryRequest);
                    if (!live.getState().equals(Env.State.Idle) && needRetryRequest) {
                        monitorOpen(streamsMonitor, false);
                    }
                }
            };
        }
        YLKEngine.getInstance().addSvcChangeEventHandler(svcChangeEventHandler);
        // Network changes reach onNetworkTypeChange; destroy removes this listener and the service
        // handler again.
        NetworkUtils.INSTANCE.addNetworkChangeListener(this);
        innerSetNeedMixture(live.getClientRole() == ClientRole.Audience);
        switchTransmitters(live.getClientRole());
        YLKLog.d(TAG, "Audience init finish!!!!");
    }

    /**
     * The owning live instance; it supplies uid, role, channel, channel source and preferred gear,
     * and receives gear and line preferences.
     */
    private YLKLive ylkLive;

    /**
     * 秒开无线路（无流信息）逻辑
     *
     * @param jsonLine 默认线路信息
     * @param preferGear    默认清晰度
     */
    private void fastPlayWithoutJoin(final String jsonLine, final int preferGear
            , StreamLineRepo streamLineRepo) {
        // Fast play applies only in mixture mode; in anchor mode nothing is published ahead of the
        // monitor.
        if (!needMixture) {
            YLKLog.i(TAG, "fastPlayWithoutJoin will return!");
            return;
        }
        FastLineInfoHandler fastLineInfoHandler = AudienceProvider.INSTANCE.getFastLineInfoHandler(ylkLive);
        // An empty JSON line means no fast play, and fastLiveInfoSet is left as it was.
        if (FP.empty(jsonLine)) {
            return;
        }
        YLKLog.i(TAG, "spd==fastPlayWithoutJoin ready to parse json");

        final LiveInfo fastLiveInfo = LiveInfo.generateByJson(jsonLine, preferGear, streamLineRepo);
        YLKLog.i(TAG, "spd==fastPlayWithoutJoin fastLiveInfo = [" + fastLiveInfo + "], preferGear = " + preferGear);
        // The previous fast set is emptied before the new one is built, so a JSON line that parses
        // to null still leaves no old fast streams behind.
        cleanFastLiveInfo();
        if (fastLiveInfo != null) {
            if (fastLineInfoHandler != null) {
                fastLineInfoHandler.setHasFastLine(fastLiveInfo);
            }
            // Handlers receive this same set object, not a copy, so a later cleanFastLiveInfo also
            // empties the set they were given.
            fastLiveInfoSet = new HashSet<LiveInfo>() {{
                add(fastLiveInfo);
            }};
            // Pushed under the label that cleanFastJoin holds; the runnable reads the field when
            // it runs, so it reports whatever fastLiveInfoSet holds then, which may already be
            // empty.
            cleanups.push("clean fastJoin", new Runnable() {
                @Override
                public void run() {
                    iterateEventHandlers(new EventHandlerVisitor() {
                        @Override
                        public void visit(AudienceEventHandler handler) {
                            handler.didRemoveLiveInfoSet(fastLiveInfoSet);
                        }
                    });

                }
            });
            iterateEventHandlers(new EventHandlerVisitor() {
                @Override
                public void visit(AudienceEventHandler handler) {
                    handler.didAddLiveInfoSet(fastLiveInfoSet);
                }
            });
        }
    }

    /**
     * Only a switch to Anchor withdraws the fast-play set from handlers; the set itself is not
     * cleared here, and other roles do nothing.
     */
    private void switchTransmitters(ClientRole clientRole) {
        if (clientRole == ClientRole.Anchor) {
            if (!FP.empty(fastLiveInfoSet)) {
                YLKLog.i(TAG, "switchTransmitters didRemove fastLiveInfoSet!!");
                iterateEventHandlers(new EventHandlerVisitor() {
                    @Override
                    public void visit(AudienceEventHandler handler) {
                        handler.didRemoveLiveInfoSet(fastLiveInfoSet);
                    }
                });
            }
        }
    }

    /**
     * 网络从不可用恢复时，清理旧数据并重新建立流信息监听
     */
    @Override
    public void onNetworkTypeChange(NetworkUtils.ConnectivityState from, NetworkUtils.ConnectivityState to) {
        // This acts only on a change from unavailable to available, only in mixture mode, and
        // only while in a channel.
        if (needMixture && channel != null && from == NetworkUtils.ConnectivityState.NetworkUnavailable
                && to != NetworkUtils.ConnectivityState.NetworkUnavailable) {
            YLKLog.i(TAG, "onNetworkTypeChange: recover net");
            // Old fast streams and the pushed teardown steps are dropped first; the flush runs the
            // monitor teardown, which reports the current streams and groups as removed and closes
            // the old monitor before a fresh one is built.
            cleanFastLiveInfo();
            cleanups.flush(null);
            // If the service is still not ready, the new monitor is not opened now but later by
            // svcStateReady; recovery always passes needReqAvp false.
            needRetryRequest = !Env.isReady();
            setupStreamsMonitor(false);
        }
    }
    /**
     * 初始化流信息监听器
     *
     * @param needReqAvp 是否需要暖服务
     */
    private void setupStreamsMonitor(boolean needReqAvp) {
        // Fresh sets replace the old ones so nothing carries over from a previous monitor; the
        // cached initial sets are reset now and again by a pushed cleanup on teardown.
        liveInfoSet = new HashSet<>();
        groupInfoSet = new HashSet<>(); //Flush out the cache;
        resetInitialInfo();
        cleanups.push("Clean Old StreamInfos & GroupInfos", new Runnable() {
            @Override
            public void run() {
                resetInitialInfo();
            }
        });
        // Each call creates a new monitor bound to the current uid; its delegate below is the path
        // by which monitor updates reach the stored sets and the handlers.
        StreamsMonitor streamsMonitor = new StreamsMonitor(uid, ylkLive, new StreamsMonitor.Delegate() {
            @Override
            public boolean shouldSwitchAudienceOrAnchorMode(boolean isFirst
                    , List<LiveInfo> anchorLiveInfo, Set<LiveInfo> viewerLiveInfo, List<GroupInfo> groupInfo) {
                // Always false: the delegate never asks the monitor to switch mode, since the mode
                // is chosen by needMixture.
                return false;
            }

            // Drops groups whose type is 3, but only in mixture mode; e.g. with needMixture true,
            // groups of types 3 and 5 give a set with only the type 5 group, while in anchor mode
            // both stay.
            private Set<GroupInfo> chooseGroupInfo(Set<GroupInfo> groupInfos) {
                Set<GroupInfo> target = new HashSet<>();
                for (GroupInfo groupInfo : groupInfos) {
                    //in mix mode, skip groups of type 3.
                    if (needMixture && groupInfo.type == 3) {
                        continue;
                    }
                    target.add(groupInfo);
                }
                return target;
            }

            // Copies each LiveInfo with a new list of cloned streams, because filterTranscode
            // later removes streams from the lists it is given; the copies keep the unfiltered
            // data for updateByMixture.
            private Set<LiveInfo> copyLiveInfoSet(Collection<LiveInfo> liveInfoSet) {
                Set<LiveInfo> targetSet = new HashSet<>();
                for (LiveInfo li : liveInfoSet) {
                    targetSet.add(new LiveInfo(li.uid, li.micNo, li.source, copyStreamInfoList(li.streamInfoList), li.isMix));
                }
                return targetSet;
            }

            private List<StreamInfo> copyStreamInfoList(List<StreamInfo> streamInfoList) {
                List<StreamInfo> targetList = new CopyOnWriteArrayList<>();
                for (StreamInfo stream : streamInfoList) {
                    // A stream whose clone throws is logged and left out, so a copy can hold fewer
                    // streams than its source.
                    try {
                        targetList.add(stream.clone());
                    } catch (Throwable t) {
                        YLKLog.i(TAG, "copyStreamInfoList failed:" + t);
                    }
                }
                return targetList;
            } //must clone!!!

            // Group copies follow the same rule: a failed clone is logged and skipped.
            private Set<GroupInfo> copyGroupInfoSet(Collection<GroupInfo> groupInfoSet) {
                Set<GroupInfo> targetSet = new HashSet<>();
                for (GroupInfo gi : groupInfoSet) {
                    try {
                        targetSet.add(gi.clone());
                    } catch (Throwable t) {
                        YLKLog.i(TAG, "copyGroupInfoSet failed: " + t);
                    }
                }
                return targetSet;
            }

            // Logs the cached unfiltered anchor and viewer sets, reusing one builder for both
            // lines.
            private void printLiveInfoOnUpdate() {
                StringBuilder sb = new StringBuilder(TestUtil.INSTANCE.getBuilderCapacity());
                if (FP.empty(anchorInitialSet)) {
                    sb.append("printLiveInfoOnUpdate empty anchorLiveInfoList");
                } else {
                    for (LiveInfo info : anchorInitialSet) {
                        sb.append(info.toStringAll());
                    }
                }
                YLKLog.i(TAG, "printLiveInfoOnUpdate anchorLiveInfo: " + sb);
                sb.delete(0, sb.length());

                if (FP.empty(viewInitialSet)) {
                    sb.append("printLiveInfoOnUpdate empty viewerLiveInfoSet");
                } else {
                    for (LiveInfo info : viewInitialSet) {
                        sb.append(info.toStringAll());
                    }
                }
                YLKLog.i(TAG, "printLiveInfoOnUpdate viewerLiveInfoSet: " + sb);
            }

            @Override
            public void onUpdateLiveInfo(boolean isFirst, Set<LiveInfo> anchorLiveInfoSet, Set<LiveInfo> viewerLiveInfoSet, Set<GroupInfo> groupInfoSet) {
                YLKLog.i(TAG, "onUpdateLiveInfo firstUpdate = [" + isFirst + "], anchorSet = [" + anchorLiveInfoSet + "], viewerSet = [" + viewerLiveInfoSet + "], groupSet = [" + groupInfoSet + "]");
                // Null sets from the monitor are treated as empty so the copies and filters below
                // need no null checks; only the two LiveInfo sets get this default.
                if (anchorLiveInfoSet == null) {
                    anchorLiveInfoSet = new HashSet<>();
                }
                if (viewerLiveInfoSet == null) {
                    viewerLiveInfoSet = new HashSet<>();
                }
                // Copies are taken before filtering, so the cache holds what the monitor sent;
                // updateByMixture replays it after a mode change.
                anchorInitialSet = copyLiveInfoSet(anchorLiveInfoSet);
                viewInitialSet = copyLiveInfoSet(viewerLiveInfoSet);
                groupInitialSet = copyGroupInfoSet(groupInfoSet);
                printLiveInfoOnUpdate();
                // Filtering edits the original anchor LiveInfo objects in place, not the copies.
                anchorLiveInfoSet = filterTranscode(anchorLiveInfoSet);
                // When neither mode has any stream, groups survive only if at least one has a type
                // other than 5; e.g. groups of types 5 and 5 are cleared, types 5 and 3 are kept.
                // The cached copy is cleared as well, so a replay gets the same result.
                if (FP.empty(anchorLiveInfoSet) && FP.empty(viewerLiveInfoSet)) {
                    boolean hasEffectiveGroup = false;
                    for (GroupInfo gi : groupInfoSet) {
                        if (gi.type != 5) {
                            hasEffectiveGroup = true;
                            break;
                        }
                    }
                    if (!hasEffectiveGroup) {
                        groupInitialSet.clear();
                        groupInfoSet.clear(); //All cleared.
                    }
                }

                // The first update only stores the chosen sets and notifies nobody;
                // onStreamsMonitorOpenSuccess later reports whatever the fields then hold. The
                // filter label matches the fast-join cleanup's label.
                if (isFirst) {
                    // The field becomes the delegate's set object itself, and later diffs clear
                    // and refill it in place.
                    Audience.this.liveInfoSet = !needMixture ? anchorLiveInfoSet : viewerLiveInfoSet;
                    Audience.this.groupInfoSet = chooseGroupInfo(groupInfoSet);
                    Audience.this.cleanups.addFilter(cleanFastJoin);
                } else {
                    // Later updates diff against the stored sets under infoListLock, the lock the
                    // teardown runnable also takes, so the two exclude each other.
                    synchronized (infoListLock) {
                        Set<LiveInfo> newLiveInfoSet = !needMixture ? anchorLiveInfoSet : viewerLiveInfoSet;
                        liveInfoSetDiffEval(Audience.this.liveInfoSet, newLiveInfoSet);
                        Set<GroupInfo> newGroupInfoSet = chooseGroupInfo(groupInfoSet);
                        groupInfoSetDiffEval(Audience.this.groupInfoSet, newGroupInfoSet);
                    }
                }
            }

            @Override
            public void onGlobalAudioBroadcast(GlobalAudioBCData info) {
                // Checked once per broadcast; if accepted, every registered handler gets the same
                // converted control info.
                boolean handle = globalAudioBCHandler.shouldHandleGlobalAudioBC(info);
                if (handle) {
                    iterateEventHandlers(new EventHandlerVisitor() {
                        @Override
                        public void visit(AudienceEventHandler handler) {
                            handler.onGlobalChannelAudioBroadcast(info.toControlInfo());
                        }
                    });
                }
            }

            // Removes type 1 streams from each anchor LiveInfo, editing its list in place. An
            // entry is kept when its list was non-empty before removal, so one whose streams were
            // all type 1 stays with an empty list, while one that arrived with an empty list is
            // dropped.
            Set<LiveInfo> filterTranscode(Set<LiveInfo> anchorLiveInfoSet) {
                YLKLog.i(TAG, "filterTranscode start: anchorSet = [" + anchorLiveInfoSet + "]");
                Set<LiveInfo> target = new HashSet<>();
                for (LiveInfo liveInfo : anchorLiveInfoSet) {
                    List<StreamInfo> wannerRemove = new ArrayList<>();
                    for (StreamInfo si : liveInfo.streamInfoList) {
                        if (si.type == 1) {
                            wannerRemove.add(si);
                        }
                    }
                    if (!FP.empty(liveInfo.streamInfoList)) {
                        liveInfo.streamInfoList.removeAll(wannerRemove);
                        target.add(liveInfo);
                    }
                }
                YLKLog.i(TAG, "filterTranscode end: anchorSet = [" + target + "]");
                return target;
            }

            @Override
            public void onUpdateMetaData(boolean isFirst, final Map<Long, Map<Short, Long>> metaDataMap) {
                // The map is stored even on the first update, which is not forwarded;
                // onStreamsMonitorOpenSuccess sends a copy of the stored map to each handler.
                Audience.this.metaDataMap = metaDataMap;
                if (isFirst) {
                    return;
                }
                iterateEventHandlers(new EventHandlerVisitor() {
                    @Override
                    public void visit(AudienceEventHandler handler) {
                        // Each handler gets its own shallow copy of the outer map; the inner maps
                        // are shared.
                        handler.onUpdateMetaData(new HashMap<>(metaDataMap));
                    }
                });
            }

            @Override
            public void onUpdateBuzInfoMap(final Map<BuzInfoKey, BuzInfo> buzInfoMap) {
                iterateEventHandlers(new EventHandlerVisitor() {
                    @Override
                    public void visit(AudienceEventHandler handler) {
                        // Passed through as received, without copying, on every update.
                        handler.onUpdateBuzInfoMap(buzInfoMap);
                    }
                });
            }

            @Override
            public void onUpdateTransConfig(boolean isFirst, Set<TransConfig> transConfig) {

                // The stored set is replaced and handlers told only when the diff reports removed
                // (a) or added (c) entries; otherwise the old set stays.
                Triple<Set<TransConfig>, Set<TransConfig>, Set<TransConfig>> diff = Differences.eval(transConfigs, transConfig);
                if (!FP.empty(diff.a) || !FP.empty(diff.c)) {
                    transConfigs = transConfig;
                    iterateEventHandlers(new EventHandlerVisitor() {
                        @Override
                        public void visit(AudienceEventHandler handler) {
                            handler.onTransConfigNotify(new HashSet<>(transConfigs));
                        }
                    });
                }
            }
        });
        YLKLog.i(TAG, "StreamsMonitor open hash:" + this.hashCode() + ", Env isReady:" + Env.isReady());

        this.streamsMonitor = streamsMonitor;

        // Without a ready service the monitor is kept but not opened, and needRetryRequest lets
        // svcStateReady open it later.
        this.needRetryRequest = !Env.isReady();
        if (Env.isReady()) {
            monitorOpen(this.streamsMonitor, needReqAvp);
        }

        // Teardown: handlers get copies of the current streams and groups as removals, then the
        // stored sets are emptied in place and the monitor is closed and dropped. Copies are sent
        // because the originals are cleared right after.
        cleanups.push("teardownStreamsMonitor", new Runnable() {
            @Override
            public void run() {
                synchronized (infoListLock) {
                    // A null set is replaced by an empty one, so the copy below works and nothing
                    // is reported.
                    if (FP.empty(liveInfoSet)) {
                        liveInfoSet = new HashSet<>();
                    }
                    final Set<LiveInfo> copy = new HashSet<>(liveInfoSet);
                    if (!FP.empty(copy)) {
                        YLKLog.i(TAG, "StreamsMonitor close removeLiveInfo:" + hashCode());
                        iterateEventHandlers(new EventHandlerVisitor() {
                            @Override
                            public void visit(AudienceEventHandler handler) {
                                handler.didRemoveLiveInfoSet(copy);
                            }
                        });
                        liveInfoSet.clear();
                    }
                    if (FP.empty(groupInfoSet)) {
                        groupInfoSet = new HashSet<>();
                    }
                    final Set<GroupInfo> gcopy = new HashSet<>(groupInfoSet);
                    if (!FP.empty(gcopy)) {
                        YLKLog.i(TAG, "StreamsMonitor close removeGroupInfo:" + hashCode());
                        iterateEventHandlers(new EventHandlerVisitor() {
                            @Override
                            public void visit(AudienceEventHandler handler) {
                                handler.didRemoveGroupInfoSet(gcopy);
                            }
                        });
                        groupInfoSet.clear();
                    }
                }
                // The field is read again here, so the monitor closed is whichever one is current
                // when the runnable runs.
                if (Audience.this.streamsMonitor != null) {
                    Audience.this.streamsMonitor.close();
                    Audience.this.streamsMonitor = null;
                }
            }
        });
    }

    /**
     * Opens the monitor and wires its results: success publishes the stored state, failure with
     * SvcUnReady while still in a channel arms the retry, and CDN line answers go to
     * anchorCdnUrlManager. A null monitor is only logged.
     */
    void monitorOpen(final StreamsMonitor monitor, boolean needReqAvp) {
        if (monitor == null) {
            YLKLog.i(TAG, "monitorOpen monitor = [" + monitor + "], needReqAvp = [" + needReqAvp + "]");
            return;
        }
        monitor.open(needReqAvp, new StreamsMonitor.OpenCompletion() {
            @Override
            public void onStreamsMonitorOpenSuccess() {
                YLKLog.i("YLK", "onStreamsMonitorOpenSuccess");
                // Cleared so svcStateReady does not open the monitor a second time.
                needRetryRequest = false;
                // Computed once before visiting handlers: fast-join handling needs a delayed-join
                // channel and a non-empty fast set; e.g. delayJoin true with an empty fast set
                // falls to the plain add branch.
                final boolean fastJoin = channel != null && channel.delayJoin && !FP.empty(fastLiveInfoSet);
                iterateEventHandlers(new EventHandlerVisitor() {
                    @Override
                    public void visit(AudienceEventHandler handler) {
                        // Every handler first gets copies of the metadata and groups, then one of
                        // three stream outcomes.
                        handler.onUpdateMetaData(new HashMap<>(metaDataMap));
                        handler.didAddGroupInfoSet(new HashSet<>(groupInfoSet));

                        // This runs inside the per-handler loop, but liveInfoSetDiffEval notifies
                        // every handler itself. cleanFastLiveInfo then empties fastLiveInfoSet, so
                        // only the first handler runs the diff and later handlers skip this branch.
                        if (fastJoin) {
                            if (FP.empty(fastLiveInfoSet)) {
                                return;
                            }
                            YLKLog.i(TAG, "onStreamsMonitorOpenSuccess didUpdateLiveInfoSet fromSet=" + fastLiveInfoSet + ", toSet=" + liveInfoSet);
                            assignJsonLineToNetStreamInfo(fastLiveInfoSet, liveInfoSet);
                            liveInfoSetDiffEval(fastLiveInfoSet, Audience.this.liveInfoSet);
                            cleanFastLiveInfo();
                        } else if (!FP.empty(liveInfoSet)) {
                            YLKLog.i(TAG, "onStreamsMonitorOpenSuccess didAddLiveInfoSet= [" + liveInfoSet + "]");
                            handler.didAddLiveInfoSet(liveInfoSet);
                        } else {
                            // With no fast join and no stored streams, handlers are told there is
                            // no live info.
                            handler.onNoLiveInfoNotify();
                        }
                    }
                });
            }

            @Override
            public void onStreamsMonitorOpenFailed(LaunchFailure launchFailure, String msg) {
                YLKLog.e(TAG, "onStreamsMonitorOpenFailed: " + launchFailure + ",state:"
                        + Audience.this.ylkLive.getState() + ",streamsMonitor:"
                        + Audience.this.streamsMonitor);

                //If user is still in channel, retry after the next signal is ready
                if (!Audience.this.ylkLive.getState().equals(Env.State.Idle)
                        && Audience.this.streamsMonitor != null) {
                    // Only SvcUnReady arms the retry; any other failure, or a failure after
                    // leaving (Idle) or after teardown (null monitor), leaves needRetryRequest as
                    // it was.
                    if (launchFailure.equals(LaunchFailure.SvcUnReady)) {
                        needRetryRequest = true;
                    }
                }
            }

            @Override
            public void onQryStreamInfoCdnLine(StreamLineInfo lineInfo, Set<LiveInfo> liveInfoSet) {
                YLKLog.i(TAG, "onQryStreamInfoCdnLine: lineInfo:%s", lineInfo);
                // CDN line results bypass the stored sets and go straight to anchorCdnUrlManager.
                anchorCdnUrlManager.onQryStreamInfoCdnLine(lineInfo, liveInfoSet);
            }
        });
    }

    /**
     * 将从json 数据中解析获取的 jsonLine 赋值到流信息上
     * @param fastLiveInfoSet 秒开解析出的直播信息集合
     * @param newLiveInfoSet 获取到新的直播信息集合
     */
    private void assignJsonLineToNetStreamInfo(Set<LiveInfo> fastLiveInfoSet, Set<LiveInfo> newLiveInfoSet) {
        // Both sets must be non-empty; otherwise nothing is copied.
        if (FP.empty(fastLiveInfoSet)) {
            YLKLog.i(TAG, "assignJsonLineToNetStreamInfo: empty fastLiveInfoSet");
            return;
        }
        if (FP.empty(newLiveInfoSet)) {
            YLKLog.i(TAG, "assignJsonLineToNetStreamInfo: empty newLiveInfoSet");
            return;
        }

        // For each new LiveInfo equal to a fast one, equal stream pairs pass the fast stream's
        // lineHasUrl to the new stream, but only where the new stream has none yet.
        for (LiveInfo newInfo : newLiveInfoSet) {
            List<StreamInfo> newStreamInfoList = newInfo.streamInfoList;
            if (FP.empty(newStreamInfoList)) {
                continue;
            }

            // contains uses equals and hashCode to skip unmatched entries quickly; the loop below
            // then finds the matching fast element itself.
            if (!fastLiveInfoSet.contains(newInfo)) {
                continue;
            }

            boolean log = false;
            LiveInfo fastLiveInfo = null;
            for (LiveInfo fastInfo : fastLiveInfoSet) {
                //equals & hashcode
                if (fastInfo != null && fastInfo.equals(newInfo)) {
                    fastLiveInfo = fastInfo;
                    break;
                }
            }
            if (fastLiveInfo == null || FP.empty(fastLiveInfo.streamInfoList)) {
                continue;
            }
            List<StreamInfo> fastStreamInfoList = fastLiveInfo.streamInfoList;

            for (StreamInfo newStreamInfo : newStreamInfoList) {
                for (StreamInfo fastStreamInfo : fastStreamInfoList) {
                    if (newStreamInfo != null && newStreamInfo.equals(fastStreamInfo)) {
                        if (newStreamInfo.lineHasUrl == null) {
                            // Stage comes from video when present, else from audio, else the empty
                            // string.
                            String newStage = newStreamInfo.video != null ? newStreamInfo.video.stage
                                    : (newStreamInfo.audio != null ? newStreamInfo.audio.stage : "");
                            String fastStage = fastStreamInfo.video != null ? fastStreamInfo.video.stage
                                    : (fastStreamInfo.audio != null ? fastStreamInfo.audio.stage : "");
                            // Copy only when both stages are non-empty and the fast stage is not
                            // less than the new one by String comparison; e.g. fast "5" and new
                            // "3" copy, fast "3" and new "5" do not.
                            if (!FP.empty(fastStage) && !FP.empty(newStage)
                                    && fastStage.compareTo(newStage) >= 0
                                    && fastStreamInfo.lineHasUrl != null) {
                                log = true;
                                newStreamInfo.lineHasUrl = fastStreamInfo.lineHasUrl;
                            }
                        }
                    }
                }
            }
            if (log) {
                YLKLog.i(TAG, "assignJsonLineToNetStreamInfo: after assign: newStreamInfoList:%s", newStreamInfoList);
            }
        }
    }

    /**
     * 比较 liveInfoSetDiff 的异同
     *
     * @param liveInfoSet 源数据
     * @param newLiveInfoSet 目标数据
     */
    private void liveInfoSetDiffEval(Set<LiveInfo> liveInfoSet, Set<LiveInfo> newLiveInfoSet) {
        // LiveInfo entries are paired by equal hashCode; the code treats diff.a as removed, diff.b
        // as present on both sides and diff.c as added.
        final Triple<Set<LiveInfo>, Set<LiveInfo>, Set<LiveInfo>> diff = Differences.eval(liveInfoSet, newLiveInfoSet
                , new Differences.DiffOption() {
                    @Override
                    public boolean accept(Object l, Object r) {
                        YLKLog.i(TAG, "liveInfoSetDiffEval > accept l: %s, accept r: %s", l, r);
                        return l.hashCode() == r.hashCode();
                    }
                });

        StringBuilder log = new StringBuilder();
        log.append("liveInfoSetDiffEval > NEW:").append(newLiveInfoSet).append("\n");
        log.append("liveInfoSetDiffEval > remove:").append(diff.a).append("\n");
        log.append("liveInfoSetDiffEval > update:").append(diff.b).append("\n");
        log.append("liveInfoSetDiffEval > add:").append(diff.c).append("\n");
        log.append("liveInfoSetDiffEval > OLD:").append(liveInfoSet).append(" ");
        YLKLog.i(TAG, log.toString());

        // Removals are reported before additions, then updates; each handler gets its own copy.
        if (FP.size(diff.a) > 0) {
            iterateEventHandlers(new EventHandlerVisitor() {
                @Override
                public void visit(AudienceEventHandler handler) {
                    handler.didRemoveLiveInfoSet(new HashSet<>(diff.a));
                }
            });
        }
        if (FP.size(diff.c) > 0) {
            iterateEventHandlers(new EventHandlerVisitor() {
                @Override
                public void visit(AudienceEventHandler handler) {
                    handler.didAddLiveInfoSet(new HashSet<>(diff.c));
                }
            });
        }
        // Entries on both sides are checked further: updateCheck gets a predicate that is true
        // when a pair really changed, and update.a and update.b hold the old and new versions.
        if (FP.size(diff.b) > 0) {
            YLKLog.i(TAG, "UpdateLiveInfoSetDiffEval > OLD: %s, \n NEW: %s", diff.b, newLiveInfoSet);
            final Tuple<Set<LiveInfo>, Set<LiveInfo>> update = Differences.updateCheck(diff.b, newLiveInfoSet
                    , new Differences.DiffOption() {
                        @Override
                        public boolean accept(Object l, Object r) {
                            LiveInfo oldLi = (LiveInfo) l;
                            LiveInfo newLi = (LiveInfo) r;
                            // Different stream counts mean changed without comparing streams; e.g.
                            // 2 streams before and 3 after returns true at once.
                            if (FP.size(oldLi.streamInfoList) != FP.size(newLi.streamInfoList)) {
                                return true;
                            }
                            Triple<Set<StreamInfo>, Set<StreamInfo>, Set<StreamInfo>> diffStream
                                    = Differences.eval(new HashSet<>(oldLi.streamInfoList)
                                    , new HashSet<>(newLi.streamInfoList), new Differences.DiffOption() {
                                        public boolean accept(Object l, Object r) {
                                            StreamInfo oldStream = (StreamInfo) l;
                                            StreamInfo newStream = (StreamInfo) r;
                                            YLKLog.i(TAG, "liveInfoSetDiffEval accept old = [" + l + "], \n new = [" + r + "]");
                                            boolean equals = true;
                                            // Two streams match only if every check below holds;
                                            // once equals is false, &= keeps it false.
                                            equals &= oldStream.equals(newStream);

                                            // Each clause accepts two streams without video, or a
                                            // field missing on both sides, as equal.
                                            equals &= (oldStream.video == null && newStream.video == null)
                                                    || (oldStream.video != null
                                                    && newStream.video != null
                                                    && oldStream.video.width == newStream.video.width
                                                    && oldStream.video.height == newStream.video.height
                                                    && oldStream.video.codeRate == newStream.video.codeRate);

                                            equals &= (oldStream.video == null && newStream.video == null)
                                                    || (oldStream.video != null
                                                    && newStream.video != null
                                                    && (oldStream.video.mixLayout == null
                                                    ? newStream.video.mixLayout == null
                                                    : oldStream.video.mixLayout.equals(newStream.video.mixLayout)));

                                            equals &= (oldStream.video == null && newStream.video == null)
                                                    || (oldStream.video != null
                                                    && newStream.video != null
                                                    && (oldStream.video.videoGearInfo == null
                                                    ? newStream.video.videoGearInfo == null
                                                    : newStream.video.videoGearInfo != null
                                                    && oldStream.video.videoGearInfo.gear == newStream.video.videoGearInfo.gear
                                                    && oldStream.video.videoGearInfo.seq == newStream.video.videoGearInfo.seq
                                                    && FP.eq(oldStream.video.videoGearInfo.name, newStream.video.videoGearInfo.name)));

                                            // Extra checks apply only when both streams have type
                                            // 2: the stage must be non-empty and equal on both
                                            // sides and the line info must match. E.g. two type 2
                                            // video streams both with an empty stage count as
                                            // different.
                                            if (oldStream.type == 2 && newStream.type == 2) {
                                                if (oldStream.video != null && newStream.video != null) {
                                                    equals &= !FP.empty(oldStream.video.stage) && !FP.empty(newStream.video.stage)
                                                            && oldStream.video.stage.equals(newStream.video.stage);
                                                    equals &= streamLineInfoEquals(newStream.video.streamLineInfo, oldStream.video.streamLineInfo);
                                                }
                                                if (oldStream.video == null && oldStream.audio != null
                                                        && newStream.video == null && newStream.audio != null) {
                                                    equals &= !FP.empty(oldStream.audio.stage) && !FP.empty(newStream.audio.stage)
                                                            && oldStream.audio.stage.equals(newStream.audio.stage);
                                                    equals &= streamLineInfoEquals(newStream.audio.streamLineInfo,
                                                            oldStream.audio.streamLineInfo);
                                                }
                                            }
                                            return equals;
                                        }
                                    });
                            // A LiveInfo counts as updated when this comparison finds any stream
                            // removed or added.
                            return FP.size(diffStream.a) > 0 || FP.size(diffStream.c) > 0;
                        }
                    });
            YLKLog.i(TAG, "liveInfoSetDiffEval Update from:" + update.a + " ---> to:" + update.b);
            iterateEventHandlers(new EventHandlerVisitor() {
                @Override
                public void visit(AudienceEventHandler handler) {
                    // Handlers are told only if both sides of the update are non-empty.
                    if (!FP.empty(update.a) && !FP.empty(update.b)){
                        handler.didUpdateLiveInfoSet(new HashSet<>(update.a), new HashSet<>(update.b));
                    }
                }
            });
        }
        // The first argument is emptied and refilled from the new set in place, so the caller's
        // stored set becomes the new state; when fastLiveInfoSet is the first argument, that set
        // is refilled and cleanFastLiveInfo empties it afterwards.
        liveInfoSet.clear();
        if (!FP.empty(newLiveInfoSet)) {
            liveInfoSet.addAll(newLiveInfoSet);
        }
        // An empty result, e.g. from an empty or null new set, also sends onNoLiveInfoNotify to
        // every handler.
        if (FP.empty(liveInfoSet)) {
            iterateEventHandlers(new EventHandlerVisitor() {
                @Override
                public void visit(AudienceEventHandler handler) {
                    handler.onNoLiveInfoNotify();
                }
            });
        }
    }

    /**
     * True when both are null or info1 equals info2; info1 null with info2 non-null gives false.
     */
    private boolean streamLineInfoEquals(StreamLineInfo info1, StreamLineInfo info2) {
        return (info1 == null && info2 == null) || (info1 != null && info1.equals(info2));
    }

    /**
     * 比较 groupInfoSet 的异同
     *
     * @param groupInfoSet 源数据
     * @param newGroupInfoSet 目标数据
     */
    private void groupInfoSetDiffEval(Set<GroupInfo> groupInfoSet, Set<GroupInfo> newGroupInfoSet) {
        // Groups use the default matching; the stored set is edited in place by removing diff.a
        // and adding diff.c, while diff.b entries are left untouched and not reported.
        final Triple<Set<GroupInfo>, Set<GroupInfo>, Set<GroupInfo>> diff = Differences.eval(groupInfoSet, newGroupInfoSet);
        if (FP.size(diff.a) > 0) {
            groupInfoSet.removeAll(diff.a);
            YLKLog.i(TAG, "groupInfoSetDiffEval remove:" + diff.a);
            iterateEventHandlers(new EventHandlerVisitor() {
                @Override
                public void visit(AudienceEventHandler handler) {
                    handler.didRemoveGroupInfoSet(new HashSet<>(diff.a));
                }
            });
        }
        if (FP.size(diff.c) > 0) {
            groupInfoSet.addAll(diff.c);
            YLKLog.i(TAG, "groupInfoSetDiffEval add:" + diff.c);
            iterateEventHandlers(new EventHandlerVisitor() {
                @Override
                public void visit(AudienceEventHandler handler) {
                    handler.didAddGroupInfoSet(new HashSet<>(diff.c));
                }
            });
        }
    }

    /**
     * Visits each registered AudienceEventHandler.
     */
    private interface EventHandlerVisitor {

        void visit(AudienceEventHandler handler);
    }

    /**
     * Visits handlers in registration order while holding the handlers lock, so callbacks run on
     * the caller's thread and add or remove calls from other threads wait until the visit ends.
     */
    private void iterateEventHandlers(EventHandlerVisitor visitor) {
        synchronized (handlers) {
            for (final AudienceEventHandler handler : handlers) {
                visitor.visit(handler);
            }
        }
    }

    /**
     * Holds labelled teardown steps pushed by setup code; onJoining, onNetworkTypeChange and
     * onLeave flush it.
     */
    private final Cleanup cleanups = new Cleanup(this.getClass().getSimpleName());

    /**
     * Guards changes to liveInfoSet and groupInfoSet made by later updates and by the monitor
     * teardown.
     */
    private final Object infoListLock = new Object();

    /**
     * Current monitor; set by setupStreamsMonitor and reset to null by its teardown.
     */
    private StreamsMonitor streamsMonitor;

    /**
     * Streams handlers have been told about: the viewer set in mixture mode, else the filtered
     * anchor set.
     */
    private Set<LiveInfo> liveInfoSet;

    /**
     * Unfiltered copies of the last update, kept for updateByMixture; null before the first update
     * and after resetInitialInfo.
     */
    private Set<LiveInfo> anchorInitialSet;
    private Set<LiveInfo> viewInitialSet;
    private Set<GroupInfo> groupInitialSet;

    /**
     * Streams published by fast play before the monitor answers; onStreamsMonitorOpenSuccess diffs
     * them against the monitor's set.
     */
    private Set<LiveInfo> fastLiveInfoSet;

    /**
     * Groups handlers have been told about, after chooseGroupInfo.
     */
    private Set<GroupInfo> groupInfoSet;

    /**
     * Taken from YLKLive on joining and reset to 0 on leave.
     */
    private long uid;

    /**
     * Non-null only between onJoining and onLeave; network recovery and the fast-join check test
     * it.
     */
    private Channel channel;

    /**
     * Accessed only under its own lock in add, remove and iterate.
     */
    private final List<AudienceEventHandler> handlers = new ArrayList<>();

    private PlayerMessageCenter.PlayerMessageListener mPlayerMessageListener;
    /**
     * Told of each join and leave.
     */
    private PureAudioManager pureAudioManager = new PureAudioManager();

    private AnchorCdnUrlManager anchorCdnUrlManager;
    private GlobalAudioBCHandler globalAudioBCHandler;

    private YLKEngine.SvcChangeEventHandler svcChangeEventHandler;

    interface FilterCallback {

        void remove(LiveInfo liveInfo, Set<StreamInfo> removedStreamInfoSet);
    }

    /**
     * Last configs sent to handlers; replaced only when a diff shows additions or removals.
     */
    private Set<TransConfig> transConfigs;

    private static final String TAG = "all==si==ad==Audience";

    /**
     * Latest metadata from the monitor, sent as a copy on open success and on later updates.
     */
    private Map<Long, Map<Short, Long>> metaDataMap;

    /**
     * 获取观众端所有的 StreamInfo
     *
     * @return {@code Set<LiveInfo>}
     */
    public Set<LiveInfo> getAllViewerLiveInfoSet() {
        // Returns the cached unfiltered viewer copy itself; null before the first update and after
        // a reset.
        return viewInitialSet;
    }

    public YLKLive getYlkLive() {
        return this.ylkLive;
    }

    public void enableAudioRenderPTS(boolean enable) {
    }

    public void disableTransVodStart(boolean disable) {
        Env.instance().setDisableTransVodStart(disable);
    }

    /**
     * Join order: status 0 and the pure-audio manager first, then channel and uid are stored and
     * status 1 posted, old teardown steps are flushed and the old fast set emptied, fast play runs
     * for delayed joins with a ready service, and a new monitor is set up with needReqAvp true
     * only when the join is not delayed.
     */
    public void onJoining(Channel channel) {
        if (channel == null) {
            YLKLog.e(TAG, "onJoining: null channel");
            return;
        }
        this.needRetryRequest = !Env.isReady();
        YLKLog.i(TAG, "onJoining: channel:%s, env is ready:%s，needRetryRequest:%b"
                , channel, Env.isReady(), needRetryRequest);
        Sly.Companion.postMessage(new ChannelStatusEvent(0, channel.topStr, System.currentTimeMillis()));
        pureAudioManager.onJoinSuccess(channel);

        this.channel = channel;
        this.uid = ylkLive.getUid();
        Sly.Companion.postMessage(new ChannelStatusEvent(1, channel.topStr, System.currentTimeMillis()));
        // Flushing after storing the new channel tears down the previous monitor and fast set
        // before new ones are created.
        cleanups.flush(null);
        cleanFastLiveInfo();
        boolean delayJoin = this.channel.delayJoin;
        // Fast play needs the service ready; otherwise the join relies on the monitor alone.
        if (delayJoin && Env.isReady()) {
            fastPlayWithoutJoin(ylkLive.getChannelSource(), ylkLive.getPreferGear()
                    , AudienceProvider.INSTANCE.getStreamLineRepo(ylkLive));
        }

        setupStreamsMonitor(!delayJoin);
    }

    public void onJoinSuccess(Channel channel) {
        YLKLog.i(TAG, "onJoinSuccess channel:" + channel + ",hash:" + this.hashCode());
    }

    /**
     * Posts status -1 with the channel's topStr, or "0" when no channel is stored.
     */
    public void onJoinFailed(int reason, final String message) {
        String sid = channel != null ? channel.topStr : "0";
        Sly.Companion.postMessage(new ChannelStatusEvent(-1, sid, System.currentTimeMillis()));
    }

    /**
     * Resets per-channel state, restores the fast-access default to true and clears the
     * global-audio handler, then flushes teardown steps so handlers are told the streams and
     * groups are gone.
     */
    @Override
    public void onLeave() {
        this.uid = 0;
        this.channel = null;
        this.needRetryRequest = false;
        anchorCdnUrlManager.release();
        pureAudioManager.onLeave();
        ylkLive.currentStreamVersion = 0; //reset it to 0 in default;
        ylkLive.mixSequence = 0;
        Env.instance().setNeedFastAccess(true);
        globalAudioBCHandler.clear();
        cleanups.flush(null);
        YLKLog.i(TAG, "Audience onLeave hash:" + this.hashCode() + ", fastLiveInfoSet:" + fastLiveInfoSet);
    }

    /**
     * Detaches from the player message centre, network changes and service events; channel state
     * is left to onLeave.
     */
    public void destroy() {
        YLKLog.i(TAG, "Audience destroy");
        unRegisterPlayerMessage();
        NetworkUtils.INSTANCE.removeNetworkChangeListener(this);
        YLKEngine.getInstance().removeSvcChangeEventHandler(svcChangeEventHandler);
    }

    /**
     * Empties the set in place rather than dropping it, so every holder of the same set object
     * sees it empty.
     */
    private void cleanFastLiveInfo() {
        YLKLog.i(TAG, "cleanFastLiveInfo called");
        if (fastLiveInfoSet != null) {
            fastLiveInfoSet.clear();
        }
    }

    /**
     * Forgets the cached update, so updateByMixture has nothing to replay.
     */
    private void resetInitialInfo() {
        anchorInitialSet = null;
        viewInitialSet = null;
        groupInitialSet = null;
    }

    /**
     * 混流模式切换后，用缓存的原始流信息重新走一遍 onUpdateLiveInfo
     * @return 状态码，0 表示更新成功，1表示更新失败
     */
    private int updateByMixture() {
        YLKLog.i(TAG, "updateByMixture called");
        // Returns 1 when no update is cached yet, e.g. in the constructor, or when no monitor or
        // delegate exists; otherwise replays the cache so handlers get a diff for the new mode.
        if (anchorInitialSet == null && viewInitialSet == null && groupInitialSet == null) {
            YLKLog.i(TAG, "updateByMixture called, data is null do nothing");
            return 1;
        }

        if (this.streamsMonitor != null && streamsMonitor.delegate != null) {
            // Passing false routes the replay through the diff branch rather than the silent
            // first-update branch.
            streamsMonitor.delegate.onUpdateLiveInfo(false, anchorInitialSet, viewInitialSet, groupInitialSet);
            return 0;
        }
        return 1;
    }

    /**
     * 注册播放器 PlayerMessageListener 消息
     */
    private void registerPlayerMessage() {
        // The listener is built once and reused, so unRegisterPlayerMessage removes the same
        // object that was registered.
        if (mPlayerMessageListener == null) {
            mPlayerMessageListener = new PlayerMessageCenter.PlayerMessageListener() {
                @Override
                public boolean preCheck(PlayerMessage message) {
                    return true;
                }

                @Override
                public Channel getChannel() {
                    return ylkLive.getChannel();
                }

                @Override
                public void onReceiveMessage(PlayerMessage message) {
                    // Each listed code forwards msgObj, cast to the matching PlayerMessageObj
                    // type, to every handler; codes not listed are ignored.
                    switch (message.what) {
                        case 400:
                            YLKLog.i(TAG, "onVideoLinkInfoNotity called");
                            iterateEventHandlers(new EventHandlerVisitor() {
                                @Override
                                public void visit(AudienceEventHandler handler) {
                                    handler.onNetLinkInfoNotify((PlayerMessageObj.NetLinkInfo) message.msgObj);
                                }
                            });
                            break;
                        case 402:
                            YLKLog.i(TAG, "onFlvHttpStatusNotify called");
                            iterateEventHandlers(new EventHandlerVisitor() {
                                @Override
                                public void visit(AudienceEventHandler handler) {
                                    handler.onFlvHttpStatusNotify((PlayerMessageObj.FlvHttpStatusInfo) message.msgObj);
                                }
                            });
                            break;
                        case 403:
                            YLKLog.i(TAG, "onVideoViewerLossNotifyInfo:" + message.msgObj);
                            iterateEventHandlers(new EventHandlerVisitor() {
                                @Override
                                public void visit(AudienceEventHandler handler) {
                                    handler.onVideoViewerLossNotifyInfo((PlayerMessageObj.VideoViewLossNotifyInfo) message.msgObj);
                                }
                            });
                            break;

                        case 404:
                            iterateEventHandlers(new EventHandlerVisitor() {
                                @Override
                                public void visit(AudienceEventHandler handler) {
                                    handler.onAudioRenderVolume((PlayerMessageObj.AudioRenderVolumeInfo) message.msgObj);
                                }
                            });
                            break;

                        case 406:
                            YLKLog.i(TAG, "onLiveAudioStreamStatus:" + message.msgObj);
                            iterateEventHandlers(new EventHandlerVisitor() {
                                @Override
                                public void visit(AudienceEventHandler handler) {
                                    handler.onAudioStreamStatusInfo((PlayerMessageObj.LiveAudioStreamStatusInfo) message.msgObj);
                                }
                            });
                            break;

                        case 500:
                            iterateEventHandlers(new EventHandlerVisitor() {
                                @Override
                                public void visit(AudienceEventHandler handler) {
                                    handler.shouldSwitchSystem((PlayerMessageObj.SwitchModeInfo) message.msgObj);
                                }
                            });
                            break;

                        case 602:
                            iterateEventHandlers(new EventHandlerVisitor() {
                                @Override
                                public void visit(AudienceEventHandler handler) {
                                    handler.onAnchorSysIpInfo((PlayerMessageObj.AnchorSysIpInfo) message.msgObj);
                                }
                            });
                            break;
                    }
                }
            };
        }
        PlayerMessageCenter.INSTANCE.register(mPlayerMessageListener);
    }

    /**
     * 取消注册播放器 PlayerMessageListener 消息
     */
    private void unRegisterPlayerMessage() {
        PlayerMessageCenter.INSTANCE.unRegister(mPlayerMessageListener);
    }

    public AnchorCdnUrlManager getAnchorCdnUrlManager() {
        return anchorCdnUrlManager;
    }

    /**
     * Queries with the current uid and channel; results are dropped on failure or an empty list.
     */
    public void qryGlobalAudioInfo() {
        YLKLog.i(TAG, "qryGlobalAudioInfo, needMixture:%b", needMixture);
        globalAudioBCHandler.qryGlobalAudioBC(uid, channel, new GlobalAudioBCHandler.QueryGlobalAudioCallback() {
            @Override
            public void onQueryResult(boolean succ, @Nullable final List<? extends GlobalAudioBCData> infoList) {
                YLKLog.i(TAG, "qryGlobalAudioInfo onQueryResult:%b, needMixture:%b, infoList:%s"
                        , succ, needMixture, infoList);
                if (!succ) {
                    return;
                }

                if (infoList == null || FP.empty(infoList)) {
                    return;
                } else {
                    iterateEventHandlers(new EventHandlerVisitor() {
                        @Override
                        public void visit(AudienceEventHandler handler) {
                            // Each handler loops over the whole list and shouldHandleGlobalAudioBC
                            // is asked again per item, so the check runs once per handler and
                            // item.
                            for (GlobalAudioBCData info : infoList) {
                                boolean handle = globalAudioBCHandler.shouldHandleGlobalAudioBC(info);
                                if (handle) {
                                    handler.onGlobalChannelAudioBroadcast(info.toControlInfo());
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 订阅/取消订阅全频道音控
     *
     * @param sub true 订阅语音
     * @param subInfo 订阅信息 {@link GlobalAudioBCData.AudioSubInfo}
     */
    public void subGlobalAudioInfo(final boolean sub, final GlobalAudioBCData.AudioSubInfo subInfo) {
        // Names each operation with a running count, e.g. the first sub is subGlobalAudio0 and the
        // second subGlobalAudio1, while unsubscribes count separately from unSubGlobalAudio0.
        String name = sub ? "subGlobalAudio" : "unSubGlobalAudio";
        final String opName = name + (sub ? subCallCount : unSubCallCount);
        if (sub) ++subCallCount;
        else ++unSubCallCount;
        YLKLog.i(TAG, "subGlobalAudioInfo: opName:%s, sub:%b, mix:%b", opName, sub, needMixture);
        // Queued under the Thunder join key; execute subscribes or unsubscribes and then calls
        // opDone, and in mixture mode it only calls opDone.
        MethodHoldingCaller.INSTANCE.opStart(MethodHoldingCaller.INSTANCE.getKeyThunderJoin()
                , new MethodHoldingCaller.OpInfo(opName, new MethodHoldingCaller.Op() {
                    @Override
                    public void execute(@NotNull String opName) {
                        YLKLog.i(TAG, "subGlobalAudioInfo: sub:%b, mix:%b subInfo:%s", sub, needMixture, subInfo);
                        // needMixture is read when the operation runs, not when it was queued.
                        if (needMixture) {
                            MethodHoldingCaller.INSTANCE.opDone(MethodHoldingCaller.INSTANCE.getKeyThunderJoin(), opName);
                            return;
                        }
                        if (sub) {
                            globalAudioBCHandler.subAudio(subInfo);
                        } else {
                            globalAudioBCHandler.unSubAudio(subInfo);
                        }
                        MethodHoldingCaller.INSTANCE.opDone(MethodHoldingCaller.INSTANCE.getKeyThunderJoin(), opName);
                    }
                }));
    }

    /**
     * Label shared by the fast-join cleanup and the filter added on the first update.
     */
    private final String cleanFastJoin = "clean fastJoin";

    /**
     * 服务未就绪时为 true，服务就绪后据此重新打开 {@link #streamsMonitor}
     */
    private volatile boolean needRetryRequest = false;

    /**
     * Counters that number the operation names of subscribe and unsubscribe calls.
     */
    private int subCallCount = 0, unSubCallCount = 0;
}
