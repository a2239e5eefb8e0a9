/*
 * Drives one live-stream player over a set of LiveInfo sources. It picks the source, video gear
 * and line to play, subscribes the chosen StreamInfo through MediaPlayManager, and turns player
 * messages into state changes and callbacks for registered handlers. Settings made before playing
 * wait in mCacheBuilder and are copied into mPlayerConfig by updateAndCheckPlayConfig only when
 * startPlay or a live-info update runs. innerSwitchQuality then chooses the source, matches the
 * gear with findBestMatch, subscribes and moves playState. Source-set changes are pushed to the
 * StreamLineRepo, and line-list updates come back through onUpdateStreamLineList while playing.
 * isStarted, streams, the enable flags and playState are shared by all paths, and each changeState
 * call goes through updated(), which drops repeats and hides callbacks while needCallback is
 * false.
 */
package tv.athena.live.streamaudience.audience;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.yyproto.utils.FP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.athena.live.player.bean.ATHJoyPkPipParameter;
import tv.athena.live.streamaudience.AudienceProvider;
import tv.athena.live.streamaudience.ILivePlayer;
import tv.athena.live.streamaudience.audience.play.IPlayInfoController;
import tv.athena.live.streamaudience.audience.play.MediaPlayManager;
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessage;
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageCenter;
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj;
import tv.athena.live.streamaudience.audience.play.screenshot.VideoScreenShotCallback;
import tv.athena.live.streamaudience.audience.streamline.CdnPlayFailEvent;
import tv.athena.live.streamaudience.audience.streamline.StreamLineRepo;
import tv.athena.live.streamaudience.audience.streamline.YLKLineInfo;
import tv.athena.live.streamaudience.model.AudioInfo;
import tv.athena.live.streamaudience.model.LiveInfo;
import tv.athena.live.streamaudience.model.LiveKitMsg;
import tv.athena.live.streamaudience.model.StreamInfo;
import tv.athena.live.streamaudience.model.VideoGearInfo;
import tv.athena.live.streamaudience.model.VideoInfo;
import tv.athena.live.streamaudience.model.VideoScale;
import tv.athena.live.streamaudience.utils.CollectionUtils;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.YLKLive;
import tv.athena.live.streambase.hiidoreport.CdnPlayerFunction;
import tv.athena.live.streambase.hiidoreport.SMCdnPlayerReportUtil;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.model.ClientRole;
import tv.athena.live.streambase.model.LiveEventHandler;
import tv.athena.live.streambase.thunder.ThunderManager;

public class LivePlayer extends AbsLivePlayer implements ILivePlayer, StreamLineRepo.StreamLineListListener, IPlayInfoController, LiveEventHandler {
    /**
     * getTag appends the instance hash to this prefix, so log lines from several players can be
     * told apart.
     */
    private static final String TAG = "all==pl==lp==LivePlayer";
    // 视频数据是否连接中
    private boolean isStarted = false;
    // 播放状态
    private PlayState playState;
    // 音频是否启用
    private Boolean enableAudio;
    // 视频是否启用
    private Boolean enableVideo;
    //是否是多源播放器
    private final boolean isMultiSource;
    /**
     * Like isMultiSource, this is read once from the first LiveInfo at construction and never
     * changes. It decides line numbering in setupPlayerConfig and setVideoLine, which line-list
     * updates are forwarded, and whether player messages are filtered by uid.
     */
    private final boolean isMix;
    //播放器包含的所有的liveInfo
    private Set<LiveInfo> sourceLiveInfoSet;
    //当前liveInfo
    private LiveInfo currentLiveInfo;
    // 流码率相关信息
    private StreamInfo streams;
    //当前播放配置
    private PlayerConfig mPlayerConfig;

    /**
     * Holds pending settings from setVideoQuality, setVideoLine and setVideoSource.
     * updateAndCheckPlayConfig copies only the fields that are set and differ into mPlayerConfig.
     * The builder is replaced by an empty one whenever a switch runs or playback stops, so a
     * pending value is applied at most once.
     */
    private PlayerConfig.Builder mCacheBuilder;
    //流码率等信息变更的处理
    private StreamInfoChangeHandler mStreamInfoChangeHandler;
    //PlayerMessage 监听器
    private PlayerMessageCenter.PlayerMessageListener mPlayerMessageListener;
    //是否需要callback播放状态
    private AtomicBoolean needCallback;
    /**
     * Set by stopPlayWithAudio or setStopPlayWithAudioFlag and read back through
     * isStopPlayWithAudio; startPlay and release clear it.
     */
    private boolean stopPlayWithAudio = false;
    /**
     * Created last in the constructor with this player as its IPlayInfoController; every view,
     * subscribe and enable call is forwarded to it.
     */
    private MediaPlayManager playManager;

    /**
     * Number of mix-layout entries in the last mixed video seen by updateLiveInfo; it is only
     * logged, and release resets it to 0.
     */
    private int lastPersonCount;
    /**
     * Looked up per YLKLive from AudienceProvider and may be null, so each use in this class is
     * null-checked.
     */
    private StreamLineRepo streamLineRepo;

    public LivePlayer(Set<LiveInfo> sourceLiveInfoSet, @NonNull YLKLive ylkLive) {
        // Passes a null playerId, so a new CDN player is created instead of taking over a prepared
        // one.
        this(sourceLiveInfoSet, ylkLive, null);
    }

    /**
     * playerId: id of a CDN player already created in the player engine (a prepared base player)
     * that this player takes over; null or empty creates a new one.
     */
    public LivePlayer(Set<LiveInfo> sourceLiveInfoSet, @NonNull YLKLive ylkLive, @Nullable String playerId) {
        super(ylkLive);
        YLKLog.i(getTag(), "LivePlayer create: liveInfoSetSize=" + FP.size(sourceLiveInfoSet) + " ,hash:" + hashCode() + ", liveInfoSet=" + sourceLiveInfoSet + ", ylkLive=" + ylkLive + ", playerId=" + playerId);
        this.streamLineRepo = AudienceProvider.INSTANCE.getStreamLineRepo(ylkLive);
        if (this.streamLineRepo == null) {
            YLKLog.e(getTag(), "LivePlayer: error no streamLineRepo");
        }
        // Callbacks are on by default until a startPlay call asks otherwise.
        this.needCallback = new AtomicBoolean(true);
        // The player keeps its own copy, so later add and remove calls do not touch the caller's
        // set.
        this.sourceLiveInfoSet = new HashSet<>(sourceLiveInfoSet);
        this.currentLiveInfo = FP.first(sourceLiveInfoSet);
        // currentLiveInfo must already be assigned here, because both flags and setupPlayerConfig
        // read it. addLiveInfoSet and updateLiveInfoSet later skip entries whose multi-source flag
        // differs from the one fixed here.
        this.isMultiSource = this.getCurLiveInfo().isMultiSource();
        this.isMix = getCurLiveInfo().isMix;
        setupStreamInfoChangeHandler(this.currentLiveInfo);
        // The cache builder must exist before any setter runs; setupPlayerConfig then builds the
        // live config from the preferred line and gear.
        resetCacheBuilder();
        setupPlayerConfig();
        enableAudio = true;
        enableVideo = true;
        setupPlayState();
        this.ylkLive.addEventHandler(this);

        // Publishes the initial source set to the stream line repo.
        onLiveInfoChange();
        this.playManager = new MediaPlayManager(this, isMix, playerId);
        SMCdnPlayerReportUtil.INSTANCE.callCdnPlayerFunction(CdnPlayerFunction.CallCreateLivePlayer.INSTANCE);
    }

    /**
     * Builds a fresh mPlayerConfig. The quality is DEFAULT_VGI when the current source lists no
     * gears or has no video, and the preferred gear otherwise. The line is the YLKLive preferred
     * line for a mixed player and 0 otherwise, and the source is the current LiveInfo's.
     * getPreferGear is reached only with a non-empty list, which its iterator().next() fallback
     * needs.
     */
    private void setupPlayerConfig() {
        int sugguest = this.ylkLive.getPreferLineNum();
        final VideoGearInfo vgi = FP.empty(this.getQualities()) ? PlayerConfig.DEFAULT_VGI : getPreferGear();
        mPlayerConfig = new PlayerConfig.Builder().setQuality(vgi)
                .setLineNum(isMix ? sugguest : 0)
                .setVideoSource(getCurLiveInfo().source).build();
    }

    public boolean isMix() {
        return this.isMix;
    }

    public View createMediaView(Context context) {
        YLKLog.i(getTag(), "createMediaView  hashCode:" + hashCode());

        return playManager.createMediaView(context);
    }

    public void destoryMediaView() {
        YLKLog.i(getTag(), "destoryMediaView  hashCode:" + hashCode());
        if (this.playManager != null) {
            this.playManager.destroyMediaView();
        }
    }

    public View getVideoView() {
        YLKLog.i(getTag(), "getVideoView hash:" + hashCode());
        return playManager.getMediaView();
    }

    public boolean isContain(LiveInfo liveInfo) {
        return this.sourceLiveInfoSet.contains(liveInfo);
    }

    /**
     * Returns 1002 for an empty set. It returns 0 if at least one entry was new, and 4 if every
     * entry was already present or had a different multi-source flag. Entries are compared by
     * LiveInfo equality, so an equal entry never replaces the stored object; updateLiveInfoSet
     * refreshes contents. The repo is told of the set even when nothing was added.
     */
    public int addLiveInfoSet(Set<LiveInfo> freshSourceSet) {
        if (FP.empty(freshSourceSet)) {
            YLKLog.e(getTag(), "addLiveInfoSet infoMap must not null");
            return 1002;
        }
        YLKLog.i(getTag(), "addLiveInfoSet: hashCode:%d, freshSourceSet size:%d, freshSourceSet:%s",
                hashCode(), FP.size(freshSourceSet), freshSourceSet);

        boolean hasNewAdd = false;
        for (final LiveInfo liveInfo : freshSourceSet) {
            if (!this.sourceLiveInfoSet.contains(liveInfo) && isMultiSource == liveInfo.isMultiSource()) {
                hasNewAdd = true;
                this.sourceLiveInfoSet.add(liveInfo);
            }
        }

        onLiveInfoChange();

        return hasNewAdd ? 0 : 4;
    }

    /**
     * Always returns 0. When the current LiveInfo is among the removed entries, playback is
     * unsubscribed, but currentLiveInfo keeps pointing to the removed object. If no source
     * remains, handlers then get a null line list. Removing only other sources leaves playback
     * running.
     */
    public int removeLiveInfoSet(Set<LiveInfo> salesSourceSet) {
        final boolean contains = salesSourceSet.contains(this.currentLiveInfo);
        this.sourceLiveInfoSet.removeAll(salesSourceSet);
        if (contains) {
            this.playManager.unSubscribe();
            if (FP.empty(this.sourceLiveInfoSet)) {
                YLKLog.i(getTag(), "removeLiveInfoSet empty sourceLiveInfoSet");
                notifyNoVideoLine();
            }
        }
        YLKLog.i(getTag(), "removeLiveInfoSet: hashCode:%d, contains:%b, liveInfoSet to remove:%s, remain set:%s",
                hashCode(), contains, salesSourceSet, this.sourceLiveInfoSet);

        onLiveInfoChange();
        return 0;
    }

    /**
     * Returns 4 for an empty set and 0 otherwise, even when entries were skipped. Each entry with
     * a matching multi-source flag goes to updateLiveInfo. That call either refreshes a stored
     * non-current source in place or re-evaluates the current stream.
     */
    public int updateLiveInfoSet(Set<LiveInfo> newSet) {
        if (FP.empty(newSet)) {
            YLKLog.i(getTag(), "updateLiveInfoSet: empty newSet");
            return 4;
        }
        final Set<LiveInfo> nis = new HashSet<>(newSet);

        YLKLog.i(getTag(), "updateLiveInfoSet: hashCode:%d, newSet:%s", hashCode(), nis);
        for (final LiveInfo i : nis) {
            if (i.isMultiSource() != isMultiSource) {
                YLKLog.e(getTag(), "updateLiveInfoSet: invalid update, isMultiSource:%b", isMultiSource);
                continue;
            }
            this.updateLiveInfo(i);
        }

        onLiveInfoChange();
        return 0;
    }

    // from与to相同时，用to的micNo和streamInfoList覆盖from
    void updateLiveInfoMember(LiveInfo from, LiveInfo to) {
        // The fields are copied into the stored object instead of replacing it, so the set and
        // currentLiveInfo keep the same reference. The new CopyOnWriteArrayList holds its own
        // element list, so later adds or removes on the list of `to` do not reach it.
        if (FP.eq(from, to)) {
            YLKLog.i(getTag(), "updateLiveInfoMember " + "\n" + "from = [" + from + "], \nto = [" + to + "]");
            from.micNo = to.micNo;
            from.streamInfoList = new CopyOnWriteArrayList<>(to.streamInfoList);
        } else {
            YLKLog.e(getTag(), "updateLiveInfoMember not match: from = [" + from + "], to = [" + to + "]");
        }
    }

    void updateOtherLiveInfo(LiveInfo other) {
        YLKLog.i(getTag(), "updateOtherLiveInfo other = [" + other + "]");
        // The entry is looked up by source number, but it is refreshed only if it is also equal to
        // other; otherwise updateLiveInfoMember just logs the mismatch.
        LiveInfo cache = this.findLiveInfo(this.sourceLiveInfoSet, other.source);
        if (cache != null) {
            updateLiveInfoMember(cache, other);
        } else {
            YLKLog.e(getTag(), "updateOtherLiveInfo not found source = [" + other.source + "]");
        }
    }

    /**
     * 分辨率匹配策略
     * {@link #getQualities()}
     * 在列表中寻找小于等于设置分辨率的最大流, 如果最小流仍大于设置分辨率，使用最小流；列表为空时使用标清
     */
    private VideoGearInfo findBestMatch(List<VideoGearInfo> candidates, int preferGear) {
        YLKLog.i(getTag(), "findBestMatch candidates:" + candidates + ",prefer:" + preferGear);
        // A copy is sorted ascending by gear, so the caller's list keeps its order.
        List<VideoGearInfo> vgiTmp = new ArrayList<>(candidates);
        Collections.sort(vgiTmp, new Comparator<VideoGearInfo>() {
            @Override
            public int compare(VideoGearInfo o1, VideoGearInfo o2) {
                return o1.gear - o2.gear;
            }
        });
        // The loop walks down from the highest gear until it finds one at or below the wanted
        // gear. Example: with gears 1, 2, 4 and preferGear 3, idx starts at 2 (gear 4 > 3), drops
        // to 1, and gear 2 is returned. With preferGear 0, idx reaches -1 and the lowest gear, 1,
        // is returned.
        int idx = vgiTmp.size() - 1;
        while (idx >= 0 && preferGear < vgiTmp.get(idx).gear) {
            idx--;
        }

        int size = FP.size(vgiTmp);
        if (size == 0) {
            YLKLog.e(getTag(), "findBestMatch failed, size == 0");
            return new VideoGearInfo(1, "标清", 1, 0);
        } else if (idx < 0) {
            return vgiTmp.get(0);
        } else {
            return vgiTmp.get(idx);
        }
    }

    // 更新LiveInfo信息
    private void updateLiveInfo(LiveInfo newInfo) {
        // A non-current source is only refreshed in place. For the current source, handlers first
        // hear its video status; before playback starts, its fields are simply copied. While
        // started, pending cache settings are applied, and the new best-match stream is compared
        // with the subscribed streams to get interruptCode. That code picks one of three paths: a
        // full re-switch with callbacks, a silent re-subscribe, or only refreshing the stream
        // references.
        YLKLog.i(getTag(), "updateLiveInfo: hashCode:%d, curInfo:%s, newInfo:%s", hashCode(), currentLiveInfo, newInfo);

        if (!this.currentLiveInfo.equals(newInfo)) {
            YLKLog.i(getTag(), "updateLiveInfo: not same liveInfo");
            updateOtherLiveInfo(newInfo);
            return;
        }
        notifyVideoStatusChange(newInfo);
        if (!isStarted) {
            YLKLog.i(getTag(), "updateLiveInfo: not started");
            updateLiveInfoMember(currentLiveInfo, newInfo);
            return;
        }

        // This runs before findBestMatch, so a gear set through setVideoQuality while playing is
        // the one matched; its return value is not needed here.
        this.updateAndCheckPlayConfig();
        // interruptCode: 0 无中断, 1 音频变化, 2 无变化, 3 流变化, 4 从无视频到有视频, 5 编码变化, 6 视频没了
        int interruptCode = 0;
        VideoGearInfo bestMatch = null;

        if (newInfo.hasVideo()) {
            List<VideoGearInfo> qualities = newInfo.getVideoQuality();
            bestMatch = findBestMatch(qualities, mPlayerConfig.getQuality().gear);

            final Map<VideoGearInfo, StreamInfo> qualityStreamInfoMaps = newInfo.streamsForCurrentProperties();
            final StreamInfo newStream = qualityStreamInfoMaps.get(bestMatch);
            if (newStream != null) {
                // Disabled audio or video counts as null, so media switched off compares as absent
                // against the subscribed streams.
                final AudioInfo audioInfo = enableAudio ? newStream.audio : null;
                final VideoInfo videoInfo = enableVideo ? newStream.video : null;

                if (isMix && (videoInfo != null)
                        && (videoInfo.mixLayout != null)) {
                    int count = FP.size(videoInfo.mixLayout.params);
                    if (count != lastPersonCount) {
                        YLKLog.i(getTag(), "pc==update live info: person count:%d -> %d", lastPersonCount, count);
                        lastPersonCount = count;
                    }
                }
                // Video counts as unchanged when both sides are the same reference, including both
                // null, or are equal. With nothing subscribed it never counts as unchanged.
                // Example: video disabled and no subscribed video gives null == null, so the audio
                // check then chooses between 1 and 2.
                boolean videoSame = false;
                if (streams != null) {
                    videoSame |= (videoInfo == streams.video);
                    videoSame |= ((videoInfo != null) && (streams.video != null) && videoInfo.equals(streams.video));
                }
                if (videoSame) {
                    // 视频数据一致： audio变了： 切线路(检查)切音频; 相等: 无变化（检查）
                    if ((audioInfo != null && streams.audio == null)
                            || (audioInfo == null && streams.audio != null)
                            || (audioInfo != null && !audioInfo.equals(streams.audio))) {
                        interruptCode = 1;
                    } else {
                        interruptCode = 2;
                    }
                } else if (streams != null && streams.video == null && videoInfo != null) {
                    interruptCode = 4;
                } else {
                    // Reached when the video changed or nothing was subscribed yet. With streams
                    // null, encodeSame is false, so the code becomes 5.
                    boolean encodeSame = streams != null && streams.video != null
                            && videoInfo != null && streams.video.encode == videoInfo.encode;
                    interruptCode = encodeSame ? 3 : 5;
                }
            }
        } else if (streams != null && streams.video != null) {
            interruptCode = 6;
        }
        // The new stream list is copied into currentLiveInfo before any switch below, because
        // innerSwitchQuality reads its streams through currentLiveInfo.
        updateLiveInfoMember(currentLiveInfo, newInfo);
        updateStreamInfoChangeHandler(newInfo);
        YLKLog.i(getTag(), "ic==updateLiveInfo interruptCode:" + interruptCode);
        // Codes 3, 4 and 5 re-run the whole switch. isStarted is true at this point, so the start
        // and stop callbacks are both on when video is enabled and present. The other codes take
        // the quieter branch.
        int[] noDelegate = {0, 1, 2, 6};
        List<Integer> noDelegateLst = FP.toList(noDelegate);
        if (!noDelegateLst.contains(interruptCode)) {
            innerSwitchQuality(mPlayerConfig.getQuality().gear, mPlayerConfig.getLineNum(), mPlayerConfig.getVideoSource(),
                    enableVideo && hasVideo(),
                    enableVideo && hasVideo() && isStarted);
        } else {
            // Code rates are re-sent for the subscribed stream, and the matched gear is stored so
            // getCurVideoQuality follows the new gear list.
            sendVideoCodeRateChange();
            if (bestMatch != null) {
                YLKLog.i(getTag(), "updateLiveInfo bestMatch videoQuality:" + bestMatch);
                mPlayerConfig.setQuality(bestMatch);
            }
            switch (interruptCode) {
                // Video is gone: the player re-subscribes through innerSwitchQuality and reports
                // only the stop, with no start.
                case 6:
                    innerSwitchQuality(mPlayerConfig.getQuality().gear, mPlayerConfig.getLineNum(), mPlayerConfig.getVideoSource(),
                            false, true);
                    break;
                // Audio changed, or no stream matched: re-subscribe without any state callback.
                case 0:
                case 1:
                    innerSwitchQuality(mPlayerConfig.getQuality().gear, mPlayerConfig.getLineNum(), mPlayerConfig.getVideoSource(),
                            false, false);
                    break;
                // Nothing changed: the subscription stays, and streams is only pointed at the new,
                // equal objects.
                default:
                    updateCurrentStream(newInfo);
                    break;
            }
        }
    }

    private void updateCurrentStream(LiveInfo newLiveInfo) {
        // Rebuilds streams from the video and audio sets of newLiveInfo, taking the objects equal
        // to the ones subscribed. A side with no equal object, or with nothing subscribed, becomes
        // null. The type is kept, or set to 2 for a mixed player and 0 otherwise when nothing was
        // subscribed. No re-subscription happens.
        VideoInfo videoInfo = null;
        if (streams != null && streams.video != null) {
            Set<VideoInfo> videoInfoSet = newLiveInfo.getVideoSet();
            for (VideoInfo vi : videoInfoSet) {
                if (vi.equals(streams.video)) {
                    videoInfo = vi;
                    break;
                }
            }
        }

        AudioInfo audioInfo = null;
        if (streams != null && streams.audio != null) {
            Set<AudioInfo> audioInfoSet = newLiveInfo.getAudioSet();
            for (AudioInfo ai : audioInfoSet) {
                if (ai.equals(streams.audio)) {
                    audioInfo = ai;
                    break;
                }
            }
        }
        int type = streams != null ? streams.type : (isMix ? 2 : 0);
        this.streams = new StreamInfo(videoInfo, audioInfo, type);
        YLKLog.i(getTag(), "updateCurrentStream make new StreamInfo: streams = [" + streams + "]");
    }

    @Override
    public void onUpdateStreamLineList(@Nullable final List<YLKLineInfo> streamLineList) {
        // The list is forwarded only to a mixed audience, or to a non-mixed anchor once Thunder
        // has joined; a role other than Anchor or Audience is not filtered. Handlers receive the
        // current source, the line, and the quality only when the current source has video.
        final ClientRole currentRole = this.ylkLive.getClientRole();
        final boolean thunderHasJoin = ThunderManager.ThunderState.JOIN_SUCCESS.equals(ThunderManager.getInstance().getThunderState());
        if ((currentRole == ClientRole.Anchor && (isMix || !thunderHasJoin)) || (currentRole == ClientRole.Audience && !isMix)) {
            YLKLog.i(getTag(), "onUpdateStreamLineList: no need callback, isMix:%b, role:%s, thunderHasJoin:%b", isMix, currentRole, thunderHasJoin);
            return;
        }

        YLKLog.i(getTag(), "onUpdateStreamLineList: playerConfig:%s, streamLineList:%s", mPlayerConfig, streamLineList);

        iteratePlayerEventHandlers(new CollectionUtils.Visitor<ILivePlayer.PlayerEventHandler>() {
            @Override
            public void onVisit(ILivePlayer.PlayerEventHandler eventHandler) {
                final VideoGearInfo videoGearInfo = hasVideo() ? mPlayerConfig.getQuality() : null;
                eventHandler.onLiveStreamLineInfo(LivePlayer.this, getCurLiveInfo(),
                        mPlayerConfig.getVideoSource(), mPlayerConfig.getLineNum(), videoGearInfo, streamLineList
                );
            }
        });
    }

    /**
     * 在调用{@link #startPlay}前，设置播放配置
     *
     * @param quality 分辨率
     */
    public void setVideoQuality(VideoGearInfo quality) {
        YLKLog.i(getTag(), "setVideoQuality  hashCode: " + hashCode() + " quality = [" + quality + "]");
        // A gear that is not in the list is only logged and is still cached; findBestMatch later
        // maps it to the nearest gear at or below it.
        if (!getQualities().contains(quality)) {
            YLKLog.e(getTag(), "setVideoQuality hashCode:" + hashCode() + ", quality not in list!!");
        }
        mCacheBuilder.setQuality(quality);
    }

    /**
     * 在调用startPlay前，设置播放配置
     *
     * @param lineNum 线路
     */
    public void setVideoLine(int lineNum) {
        YLKLog.i(getTag(), "setVideoLine hashCode:" + hashCode() + " lineNum = [" + lineNum + "]");
        if (!isMix && lineNum != 0) {
            YLKLog.i(getTag(), "setVideoLine isMix:" + isMix + "  changeLineNum to 0");
            lineNum = 0;
        }
        if (isMix && lineNum == 0) {
            YLKLog.i(getTag(), "setVideoLine change lineNum 0 to -1");
            lineNum = -1;
        }
        mCacheBuilder.setLineNum(lineNum);
    }

    /**
     * 流源设置
     *
     * @param videoSource 流源
     */
    public void setVideoSource(int videoSource) {
        YLKLog.i(getTag(), "setVideoSource hashCode:" + hashCode() + " videoSource = [" + videoSource + "]");
        // updateAndCheckPlayConfig treats -1 as unset. A source that is not in the set makes
        // innerChooseVideoSource fall back to the first source.
        mCacheBuilder.setVideoSource(videoSource);
    }


    // 设置播放线路
    private void innerSetVideoLine(int lineNum) {
        YLKLog.i(getTag(), "innerSetVideoLine hashCode:" + hashCode() + " lineNum = [" + lineNum + "]");
        // Writes mPlayerConfig directly, bypassing the cache; the IPlayInfoController setter
        // setCurLineNum comes through here.
        mPlayerConfig.setLineNum(lineNum);
    }

    // 设置分辨率
    private void innerSetVideoQuality(VideoGearInfo videoGearInfo) {
        YLKLog.i(getTag(), "innerSetVideoQuality hashCode:" + hashCode() + " videoGearInfo = [" + videoGearInfo + "]");
        mPlayerConfig.setQuality(videoGearInfo);
    }

    /**
     * 返回当前视频分辨率
     *
     * @return 当前视频质量
     */
    public VideoGearInfo getCurVideoQuality() {
        return mPlayerConfig.getQuality();
    }

    /**
     * 开始播放
     *
     * @param playOption playOption
     * @return 3001 已开始, 0 成功
     */
    public int startPlay(PlayOption playOption) {
        // Always asks for state callbacks.
        return this.startPlay(playOption, true);
    }

    /**
     * 开始播放
     */
    public synchronized int startPlay(PlayOption playOption, boolean needCallback) {
        // Returns 3001 when already started and no callbacks are wanted. It also returns 3001 when
        // started with an unchanged config and option, after alreadyStartHandle replays the
        // callbacks. Otherwise it returns the result of innerSwitchQuality: 0 on success, or 1 if
        // no source or stream could be chosen.
        YLKLog.i(getTag(), "spd==startPlay playOption = [" + playOption + "], needCallback = [" + needCallback + "] ,hash:" + hashCode());
        stopPlayWithAudio = false;
        // This return comes before the cache is applied, so pending settings wait for the next
        // start or live-info update.
        if (isStarted && !needCallback) {
            YLKLog.i(getTag(), " startPlay return RES_ERROR_ALREADY_START");
            return 3001;
        }
        // The flag stays in force until the next startPlay; while it is false, updated() changes
        // playState silently.
        this.needCallback.set(needCallback);

        // This is evaluated first and unconditionally, so cached settings reach mPlayerConfig even
        // when the option differs. It returns true only if nothing was changed, and
        // checkPlayOption is consulted only in that case.
        final boolean updateAndCheckRes = updateAndCheckPlayConfig();
        if (updateAndCheckRes
                && checkPlayOption(playOption)) {
            // 配置未变且已在播放时，只按需补发回调
            if (isStarted) {
                // onPlaying is replayed only when callbacks are wanted and playback had already
                // reached Playing.
                alreadyStartHandle(needCallback, needCallback && PlayState.Playing.equals(this.playState));
                return 3001;
            }
        }

        // The two flags follow the option directly: ALL turns on both, Video or Audio turns on
        // one, and any other option turns off both.
        enableVideo = PlayOption.ALL.equals(playOption) || PlayOption.Video.equals(playOption);
        enableAudio = PlayOption.ALL.equals(playOption) || PlayOption.Audio.equals(playOption);
        YLKLog.i(getTag(), "startPlay isStarted: enableVideo=" + enableVideo + " , enableAudio:" + enableAudio + " ,hash:" + hashCode());
        // Gear 2 is used when no quality is set; findBestMatch maps it to the closest available
        // gear.
        int gear = mPlayerConfig.getQuality() != null ? mPlayerConfig.getQuality().gear : 2;
        final int res = innerSwitchQuality(gear, mPlayerConfig.getLineNum(), mPlayerConfig.getVideoSource(),
                enableVideo && hasVideo() && needCallback,
                enableVideo && hasVideo() && needCallback);
        // Attaches this player for line-list updates while playing; stopPlayInner and release
        // detach it again.
        if (streamLineRepo != null) {
            streamLineRepo.setStreamLineListener(LivePlayer.this, true);
        }
        return res;
    }

    public int stopPlay() {
        YLKLog.i(getTag(), "LivePlayer stopPlay hash:" + hashCode());
        int res = stopPlayInner(false);
        return res;
    }

    public int stopPlayWithAudio() {
        YLKLog.i(getTag(), "LivePlayer stopPlayWithAudio hash:" + hashCode());
        stopPlayWithAudio = true;
        int res = stopPlayInner(false);
        return res;
    }

    public void setStopPlayWithAudioFlag(boolean flag) {
        YLKLog.i(getTag(), "setStopPlayWithAudioFlag() called with: flag = [" + flag + "]");
        stopPlayWithAudio = flag;
    }

    /**
     * Returns 1 if nothing was ever subscribed (streams still null), 3002 if not started, and 0
     * otherwise. isStarted is cleared before unsubscribing, and pending cache settings are
     * dropped. needDelay goes straight to the play manager, and both callers here pass false.
     */
    private int stopPlayInner(boolean needDelay) {
        YLKLog.i(getTag(), "LivePlayer stopPlayInner needDelay:" + needDelay);
        if (streams == null) {
            YLKLog.e(getTag(), "LivePlayer stopPlay RES_ERROR hash:" + hashCode());
            return 1;
        }
        if (!isStarted) {
            YLKLog.e(getTag(), "LivePlayer stopPlay RES_ERROR_ALREADY_STOP hash:" + hashCode());
            return 3002;
        }
        isStarted = false;
        if (streamLineRepo != null) {
            streamLineRepo.setStreamLineListener(null, false);
        }
        playManager.unSubscribe(needDelay);
        resetCacheBuilder();
        changeState(PlayState.Stopped);
        return 0;
    }


    public LiveInfo getCurLiveInfo() {
        return currentLiveInfo;
    }

    public Set<LiveInfo> getAllLiveInfo() {
        YLKLog.i(getTag(), "getAllLiveInfo size:" + FP.size(sourceLiveInfoSet) + ",hash:" + hashCode());
        // Returns a copy, so callers cannot change the player's own set.
        return new HashSet<>(sourceLiveInfoSet);
    }

    public boolean isStopPlayWithAudio() {
        return stopPlayWithAudio;
    }

    // 当前视频分辨率可选列表
    public List<VideoGearInfo> getQualities() {
        return getQualities(this.currentLiveInfo);
    }

    //获取用户偏好的分辨率
    private VideoGearInfo getPreferGear() {
        // Returns the gear that equals the YLKLive preferred gear, or else the first gear listed.
        // iterator().next() throws NoSuchElementException on an empty list, which
        // setupPlayerConfig avoids by checking first.
        List<VideoGearInfo> gearInfoList = getQualities();
        int preferGear = this.ylkLive.getPreferGear();
        for (VideoGearInfo gearInfo : gearInfoList) {
            if (gearInfo.gear == preferGear) {  // 当前清晰度可选列表已包含用户偏好的清晰度
                return gearInfo;
            }
        }
        return gearInfoList.iterator().next(); // 否则选择可选列表中的第一个
    }

    List<VideoGearInfo> getQualities(LiveInfo liveInfo) {
        // The video check is on the current LiveInfo, so the result is an empty list whenever it
        // has no video, whichever LiveInfo is passed.
        if (!hasVideo()) {
            return Collections.emptyList();
        }
        return liveInfo.getVideoQuality();
    }

    /**
     * 当前播放线路
     *
     * @return 当前线路
     */
    public int getCurLineNum() {
        final int lineNum = mPlayerConfig.getLineNum();
        YLKLog.i(getTag(), "getCurLineNum lineNum=" + lineNum + " hash=" + hashCode());
        return lineNum;
    }

    public List<YLKLineInfo> getAllLines() {
        // Returns a new empty list when there is no repo.
        if (streamLineRepo != null) {
            return streamLineRepo.getYLKLineInfo();
        }
        return new ArrayList<>();
    }

    public Set<Integer> getVideoSources() {
        // Distinct source numbers across all LiveInfos; a source shared by several entries appears
        // once.
        Set<Integer> sourceSet = new HashSet<>();
        for (LiveInfo liveInfo : sourceLiveInfoSet) {
            sourceSet.add(liveInfo.source);
        }
        YLKLog.i(getTag(), "getVideoSources sourceSet = " + sourceSet);
        return sourceSet;
    }

    /**
     * 设置播放的线路，流源以及分辨率; useHttps is only logged, the line's url is played as given
     */
    public int switchQuality(VideoGearInfo quality, Integer lineNum, Integer videoSource, boolean useHttps) {
        YLKLog.i(getTag(), "switchQuality useHttps:" + useHttps);
        return switchQuality(quality, lineNum, videoSource);
    }

    /**
     * PK画中画参数，交给CDN播放器
     */
    public void setDynamicParams(ATHJoyPkPipParameter parameter) {
        YLKLog.i(getTag(), "setDynamicParams: " + parameter);
        playManager.setDynamicParams(parameter);
    }

    /**
     * 开启/关闭媒体附加信息回调
     */
    public void enableMediaExtraInfoCallBack(boolean enable) {
        YLKLog.i(getTag(), "enableMediaExtraInfoCallBack: " + enable);
        playManager.enableMediaExtraInfoCallBack(enable);
    }

    /**
     * 当前CDN播放地址，Thunder播放或未播放时为null
     */
    public String getCurrentPlayUrl() {
        return playManager.getCurrentPlayUrl();
    }

    /**
     * 设置播放的线路，流源以及分辨率
     *
     * @param quality     播放分辨率
     * @param lineNum     播放线路
     * @param videoSource 流源
     */
    public int switchQuality(VideoGearInfo quality, Integer lineNum, Integer videoSource) {
        // Returns 1 when the current source has no video, when no LiveInfo has videoSource, or
        // when quality is not among that source's gears. Otherwise it runs innerSwitchQuality as a
        // user switch, always with a start callback and with a stop callback only while started.
        // lineNum and videoSource are unboxed, so a null value throws NullPointerException.
        YLKLog.i(getTag(), "sq==switchQuality hashCode:" + hashCode() + " ,quality = [" + quality + "], lineNum = [" + lineNum + "], videoSource = [" + videoSource + "]");
        if (!hasVideo()) { //当currentLiveInfo无视频时 视频切换未生效
            YLKLog.i(getTag(), "switchQuality hashCode:" + hashCode() + ", noVideo ignore invoke!!");
            return 1;
        }
        final LiveInfo cache = findLiveInfo(sourceLiveInfoSet, videoSource);
        if (cache == null) {    // 目标source的不存在，视为无效调用
            YLKLog.i(getTag(), "switchQuality hashCode:" + hashCode() + ", target liveInfo not in list!!");
            return 1;
        }

        if (!getQualities(cache).contains(quality)) {   // 清晰度不在列表中
            YLKLog.i(getTag(), "switchQuality hashCode:" + hashCode() + ", quality not in list!!");
            return 1;
        }

        return innerSwitchQuality(quality.gear, lineNum, videoSource, true, true, isStarted);
    }

    private void innerChooseVideoSource(final int videoSource) {
        // Makes the LiveInfo with this source current, or the first one in the set when none
        // matches, and records its source in mPlayerConfig. Changing the current info also
        // rebuilds the code-rate handler and sends its code-rate list.
        if (FP.empty(this.sourceLiveInfoSet)) {
            YLKLog.e(getTag(), "innerChooseVideoSource sourceLiveInfoSet empty");
            return;
        }
        YLKLog.i(getTag(), "innerChooseVideoSource videoSource = [" + videoSource + "]");
        LiveInfo sourceLiveInfo = findLiveInfo(this.sourceLiveInfoSet, videoSource);
        LiveInfo bestLiveInfo = sourceLiveInfo == null ? FP.first(sourceLiveInfoSet) : sourceLiveInfo;
        changedCurrentLiveInfo(bestLiveInfo);
        mPlayerConfig.setVideoSource(bestLiveInfo.source);
    }

    private StreamInfo innerChooseStreamInfo(final int videoSource, final int wannerQuality, final int lineNum) {
        // With video, returns the stream mapped to the gear findBestMatch picks from the current
        // source. The config's line and quality change only when that stream has video: a mixed
        // player uses the requested line, and other players use the repo's line for this source.
        // Without video, it returns the first stream in the list. A null result means nothing can
        // be played.
        StreamInfo beatStreamInfo;
        if (hasVideo()) {
            YLKLog.i(getTag(), "innerChooseStreamInfo wannerQuality = [" + wannerQuality + "], lineNum = [" + lineNum + "], videoSource = [" + videoSource + "]");

            List<VideoGearInfo> qualities = getQualities();
            if (FP.empty(qualities)) {
                YLKLog.e(getTag(), "innerChooseStreamInfo qualities null");
                return null;
            }

            final VideoGearInfo bestVideoQuality = findBestMatch(qualities, wannerQuality);
            // This local map shadows the streams field, which is not touched here.
            final Map<VideoGearInfo, StreamInfo> streams = this.currentLiveInfo.streamsForCurrentProperties();
            beatStreamInfo = streams.get(bestVideoQuality);

            //  如果当前LiveInfo分辨率列表中不包含请求的分辨率，就取bestVideoQuality设置给Player
            if (beatStreamInfo != null && beatStreamInfo.video != null) {
                final int lineNumber = isMix ? lineNum : lineNumBySourceIfNotMix(videoSource);
                mPlayerConfig.setLineNum(lineNumber);
                mPlayerConfig.setQuality(bestVideoQuality);
                YLKLog.i(getTag(), " innerChooseStreamInfo bestVideoQuality:" + bestVideoQuality + ", lineNum = " + lineNumber);
            }
        } else {
            YLKLog.i(getTag(), "innerChooseStreamInfo noVideo, choose first of streamInfoList");
            beatStreamInfo = FP.first(this.currentLiveInfo.streamInfoList);
        }
        return beatStreamInfo;
    }

    /**
     * 非mix场景，根据source来选择播放的线路
     */
    private int lineNumBySourceIfNotMix(final int source) {
        // Returns 0 for a single-source player, and also when the repo or its non-mix list is
        // missing or no line has this source. Otherwise it returns the number of the first
        // matching line.
        if (!this.isMultiSource) {
            YLKLog.i(getTag(), "lineNumBySource: not multi source return 0");
            return 0;
        }
        int retLineNum = 0;
        if (this.streamLineRepo != null) {
            final List<YLKLineInfo> lineInfoList = this.streamLineRepo.getNonMixYlkLineInfoList();
            if (lineInfoList != null) {
                for (YLKLineInfo info : lineInfoList) {
                    if (info.getLine().getSource() == source) {
                        YLKLog.i(getTag(), "lineNumBySource: hit line:%s, source:%d", info, source);
                        retLineNum = info.getLine().getLineNo();
                        break;
                    }
                }
            } else {
                YLKLog.e(getTag(), "lineNumBySourceIfNotMix: null lineInfoList may be bug!!!");

            }
        } else {
            YLKLog.e(getTag(), "lineNumBySourceIfNotMix: null streamlineRepo may be bug!!!");
        }
        YLKLog.i(getTag(), "lineNumBySource: result line:%d", retLineNum);

        return retLineNum;
    }

    private int innerSwitchQuality(int quality, int perferLineNum, int videoSource, boolean needStartCallback, boolean needStopCallback) {
        // A non-user switch.
        return innerSwitchQuality(quality, perferLineNum, videoSource, false, needStartCallback, needStopCallback);
    }

    /**
     * 选择streamInfo，控制音视频，控制回调
     */
    private int innerSwitchQuality(final int quality, final int perferLineNum, final int videoSource, final boolean switchByUser,
                                   final boolean needStartCallback, final boolean needStopCallback) {
        YLKLog.i(getTag(), "innerSwitchQuality() called with: quality = [" + quality + "], lineNum = [" +
                perferLineNum + "], videoSource = [" + videoSource + "], switchByUser = [" + switchByUser +
                "], needStartCallback = [" + needStartCallback + "], needStopCallback = [" + needStopCallback + "]");
        // preCheckInnerSwitch marks the player started and drops pending settings before it checks
        // the set, so both happen even when 1 is returned.
        if (!preCheckInnerSwitch()) {
            return 1;
        }

        // The source must be chosen first, because innerChooseStreamInfo reads the currentLiveInfo
        // that innerChooseVideoSource has just set.
        innerChooseVideoSource(videoSource);
        final StreamInfo si = innerChooseStreamInfo(videoSource, quality, perferLineNum);

        if (si == null) {
            YLKLog.e(getTag(), "innerSwitchQuality si is nil");
            return 1;
        } else {
            YLKLog.i(getTag(), " innerSwitchQuality wanner to play stream:" + si);

            // Stopped is set before subscribing and Connecting after it, so a re-switch while
            // Connecting or Playing reports onStop and then onStart; updated() would drop a
            // Connecting-to-Connecting change.
            if (needStopCallback) {
                changeState(PlayState.Stopped);
            }
            subscribe(si, switchByUser);
            if (needStartCallback) {
                notifyVideoStatusChange(getCurLiveInfo());
                changeState(PlayState.Connecting);
            }
        }

        return 0;
    }

    private boolean preCheckInnerSwitch() {
        // isStarted is set here for startPlay, switchQuality and live-info updates alike.
        isStarted = true;
        resetCacheBuilder();
        if (FP.empty(sourceLiveInfoSet)) { //  liveInfo为空说明频道已经离开 视频切换未生效
            YLKLog.i(getTag(), "innerSwitchQualityOnStartPlay: sourceLiveInfoSet empty");
            return false;
        }
        return true;
    }

    // 返回当前播放的流媒体信息
    public StreamInfo getCurStreamInfo() {
        // Never returns null; with nothing subscribed, the result holds null video and audio and
        // type -1.
        final VideoInfo v = streams != null ? streams.video : null;
        final AudioInfo a = streams != null ? streams.audio : null;
        final int t = streams != null ? streams.type : -1;
        // 返回副本
        return new StreamInfo(v, a, t);
    }

    // 返回当前流状态
    public PlayState getCurState() {
        return this.playState;
    }

    // 获取视频截屏
    public void getVideoScreenShot(VideoScreenShotCallback callback, Executor executor) {
        // A null callback is dropped; the executor is passed on as given.
        if (callback == null) {
            YLKLog.i(getTag(), "getVideoScreenShot: null callback");
            return;
        }
        YLKLog.i(getTag(), "getVideoScreenShot: callback:%s, executor:%s", callback, executor);
        playManager.getScreenShot(callback, executor);
    }

    public int setAudioEnable(boolean enabled) {
        // Returns 1 when the value is unchanged or playback has not started, and 0 after handing
        // the flag to the play manager. Before startPlay this has no effect, because startPlay
        // derives the flag from the PlayOption.
        YLKLog.i(getTag(), " setAudioEnable:" + enabled + " ,hash:" + hashCode());
        if (enableAudio.equals(enabled)) {
            return 1;
        }
        if (!isStarted) {
            YLKLog.e(getTag(), " enableAudio failed: isStarted=" + isStarted);
            return 1;
        }
        enableAudio = enabled;
        playManager.setAudioEnabled(enabled);
        return 0;
    }

    public boolean isVideoEnable() {
        return enableVideo;
    }

    public boolean isAudioEnable() {
        return enableAudio;
    }

    public int setVideoEnabled(boolean enabled) {
        // Uses the same return rule as setAudioEnable. The state moves to Connecting or Stopped
        // before the flag and the player change, so handlers called during that change still read
        // the old flag.
        YLKLog.i(getTag(), " setVideoEnabled:" + enabled + " ,hash:" + hashCode());
        if (enableVideo.equals(enabled)) {
            return 1;
        }
        if (!isStarted) {
            YLKLog.e(getTag(), " enableVideo failed: isStarted=" + isStarted);
            return 1;
        }

        if (enabled) {
            changeState(PlayState.Connecting);
        } else {
            changeState(PlayState.Stopped);
        }
        enableVideo = enabled;
        playManager.setVideoEnabled(enabled);

        return 0;
    }

    public int setVideoAndAudioEnabled(boolean enabled) {
        // Unlike the single setters, this has no unchanged-value check and no state change; it
        // returns 1 only when not started.
        YLKLog.i(getTag(), "setVideoAndAudioEnabled: %b, eA:%b, eV:%b", enabled, this.enableAudio, this.enableVideo);
        if (!isStarted) {
            YLKLog.e(getTag(), "setVideoAndAudioEnabled failed: isStarted=" + isStarted);
            return 1;
        }
        this.enableVideo = enabled;
        this.enableAudio = enabled;
        playManager.setVideoAudioEnabled(enabled);
        return 0;
    }

    /**
     * 设置SurfaceView置于顶层
     *
     * @param isTop 是否置顶
     */
    public void setZOrderOnTop(boolean isTop) {
        YLKLog.i(getTag(), "MediaViewProxy setZOrderOnTop:" + isTop);
        playManager.setZOrderOnTop(isTop);
    }

    /**
     * 设置SurfaceView的显示层为覆盖
     *
     * @param isMediaOverlay 是否覆盖
     */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        YLKLog.i(getTag(), "MediaViewProxy setZOrderMediaOverlay:" + isMediaOverlay);
        playManager.setZOrderMediaOverlay(isMediaOverlay);
    }

    /**
     * 设置视频缩放类型
     *
     * @param videoScale 缩放类型
     */
    public void setScale(VideoScale videoScale) {
        YLKLog.i(getTag(), "MediaViewProxy setScale:" + videoScale);
        playManager.setScale(videoScale);
    }

    /**
     * These IPlayInfoController methods expose the sources, line, quality and repo of this player,
     * which the constructor hands to MediaPlayManager.
     */
    @Override
    public Set<LiveInfo> fetchAllLiveInfoSet() {
        return getAllLiveInfo();
    }

    @Override
    public void setCurLineNum(int lineNum) {
        // Like innerSetVideoLine, this writes the live config directly, not the pending cache.
        innerSetVideoLine(lineNum);
    }

    @Override
    public void setCurQuality(VideoGearInfo videoGearInfo) {
        innerSetVideoQuality(videoGearInfo);
    }

    @Override
    public int getCurrentLineNum() {
        return getCurLineNum();
    }

    @Override
    public YLKLive getYLKLive() {
        return this.ylkLive;
    }

    @Override
    public StreamLineRepo getStreamLineRepo() {
        return this.streamLineRepo;
    }

    /**
     * The LiveEventHandler join callbacks below only log.
     */
    public void onJoining(Channel channel) {
    }

    public void onJoinSuccess(Channel channel) {
        YLKLog.i(getTag(), "onJoinSuccess: channel:%s", channel);
    }

    public void onJoinFailed(int statusCode, String message) {
        YLKLog.i(getTag(), "onJoinFailed: statusCode:%d", statusCode);
    }

    public void onLeave() {
        // Playback itself is not stopped here.
        YLKLog.i(getTag(), "onLeave: hash " + this.hashCode());
        //取消还未发出的延迟音频任务
        if (playManager != null) {
            playManager.clearDelayedAudio();
        }
    }

    @Override
    public void release() {
        // stopPlay unsubscribes through playManager, so it must run before playManager.destroy.
        // Its error code is ignored when the player was never started. The repo is detached and
        // cleared last.
        YLKLog.i(getTag(), "LivePlayer release hash: " + hashCode());
        super.release();
        stopPlayWithAudio = false;
        stopPlay();
        ylkLive.removeEventHandler(this);
        playManager.destroy();
        if (streamLineRepo != null) {
            streamLineRepo.setStreamLineListener(null, false);
            streamLineRepo.clear();
        }
        YLKLog.i(getTag(), "pc==release: person count:%d -> 0", lastPersonCount);
        lastPersonCount = 0;
    }

    public boolean hasVideo() {
        return currentLiveInfo.hasVideo();
    }

    public boolean isMultiSourcePlayer() {
        return currentLiveInfo.isMultiSource();
    }

    protected LiveInfo findLiveInfo(Set<LiveInfo> sourceSet, int source) {
        // Returns the first LiveInfo with that source in the set's iteration order, or null.
        for (LiveInfo liveInfo : sourceSet) {
            if (liveInfo.source == source) return liveInfo;
        }
        return null;
    }

    protected void setupPlayState() {
        this.playState = PlayState.Stopped;
    }

    private void notifyNoVideoLine() {
        // Tells handlers that no lines remain by passing a null line list, together with the
        // current, already removed LiveInfo and the config values.
        YLKLog.i(getTag(), "notifyNoVideoLine: ");
        iteratePlayerEventHandlers(new CollectionUtils.Visitor<ILivePlayer.PlayerEventHandler>() {
            @Override
            public void onVisit(ILivePlayer.PlayerEventHandler eventHandler) {
                int videoSource = getCurLiveInfo().source;
                int curLine = getCurLineNum();
                final VideoGearInfo videoQuality = getCurVideoQuality();
                eventHandler.onLiveStreamLineInfo(LivePlayer.this, getCurLiveInfo(), videoSource, curLine, videoQuality, null);
            }
        });

    }

    /**
     * 1）获取最新的所有liveInfo set
     * 2）调用streamLineRepo.onLiveInfoChange()
     */
    private void onLiveInfoChange() {
        YLKLog.i(getTag(), "onLiveInfoChange: startState:%b", isStarted);
        if (streamLineRepo != null) {
            this.streamLineRepo.onLiveInfoChange(getAllLiveInfo());
        }
    }

    protected void setupStreamInfoChangeHandler(final LiveInfo liveinfo) {
        // Replaces mStreamInfoChangeHandler with one bound to liveinfo. Its code-rate and encode
        // callbacks go out to every QoS handler with this player attached, wrapped in LiveKitMsg
        // objects keyed by the LiveInfo's uid.
        mStreamInfoChangeHandler = new StreamInfoChangeHandler(liveinfo, new StreamInfoChangeHandler.VideoCodeRateListener() {
            @Override
            public void onVideoCodeRateList(final LiveInfo li, final Map<VideoGearInfo, Integer> codeRateList) {
                LivePlayer.this.iterateQosEventHandlers(new CollectionUtils.Visitor<QosEventHandler>() {
                    @Override
                    public void onVisit(QosEventHandler handler) {
                        handler.onVideoCodeRateList(LivePlayer.this, li, new LiveKitMsg.VideoCodeRateInfo(li.uid, codeRateList));
                    }
                });
            }

            @Override
            public void onVideoCodeRateChange(final LiveInfo li, final VideoGearInfo to, final Integer codeRete) {
                LivePlayer.this.iterateQosEventHandlers(new CollectionUtils.Visitor<QosEventHandler>() {
                    @Override
                    public void onVisit(QosEventHandler handler) {
                        handler.onVideoCodeRateChange(LivePlayer.this, li, new LiveKitMsg.VideoCodeRateChange(li.uid, codeRete, to));
                    }
                });
            }

            @Override
            public void onVideoEncodeInfoChange(final LiveInfo li, final int width, final int height, final int encodeType) {
                LivePlayer.this.iterateQosEventHandlers(new CollectionUtils.Visitor<QosEventHandler>() {
                    @Override
                    public void onVisit(QosEventHandler handler) {
                        handler.onVideoEncodeInfoChange(LivePlayer.this, li, new LiveKitMsg.VideoEncodeInfoChange(width, height, encodeType));
                    }
                });
            }
        });
    }

    /**
     * Gives a player made on an EmptyLiveInfo (a prepared player) its real sources: the set
     * replaces the current one and its first entry becomes current. isMix and isMultiSource keep
     * the values taken from the EmptyLiveInfo.
     */
    public void setupLiveSourceSet(Set<LiveInfo> liveInfoSet) {
        // The code-rate handler is rebuilt and the config is recomputed from the new current
        // source; pending cache settings and any running playback are left as they are.
        YLKLog.i(getTag(), "setupLiveSourceSet: hashCode:" + hashCode() + ", liveInfoSet:" + liveInfoSet);
        this.sourceLiveInfoSet = new HashSet<>(liveInfoSet);
        this.currentLiveInfo = FP.first(liveInfoSet);
        updateStreamInfoChangeHandler(this.currentLiveInfo);
        setupPlayerConfig();
        onLiveInfoChange();
    }

    protected void updateStreamInfoChangeHandler(LiveInfo liveinfo) {
        // Rebuilds the handler and at once sends the code-rate list for the new LiveInfo.
        this.setupStreamInfoChangeHandler(liveinfo);
        mStreamInfoChangeHandler.sendVideoCodeRateList();
    }

    protected boolean checkPlayOption(PlayOption playOption) {
        // Returns true when the current enable flags already match what the option would set; for
        // example, Audio matches audio on and video off.
        boolean v = false;
        boolean a = false;
        switch (playOption) {
            case ALL:
                a = true;
                v = true;
                break;
            case Audio:
                v = false;
                a = true;
                break;
            case Video:
                v = true;
                a = false;
                break;
            default:
                break;
        }
        return enableAudio.equals(a) && enableVideo.equals(v);
    }

    protected boolean updateAndCheckPlayConfig() {
        // Copies each cached field that is set and differs into mPlayerConfig, and returns true
        // only when none was copied. Unset means line -1, source -1, or the DEFAULT_VGI object
        // itself; that check compares references, so an equal copy counts as set. Example: cache
        // line -1, quality DEFAULT_VGI and source 3 against config source 1 set only op3, so the
        // source becomes 3 and false is returned. The cache is not cleared here.
        boolean op1 = false, op2 = false, op3 = false;
        if ((mCacheBuilder.getLineNum() != -1)
                && !FP.eq(mCacheBuilder.getLineNum(), mPlayerConfig.getLineNum())) {
            mPlayerConfig.setLineNum(mCacheBuilder.getLineNum());
            op1 = true;
        }
        if ((mCacheBuilder.getQuality() != PlayerConfig.DEFAULT_VGI)
                && !FP.eq(mCacheBuilder.getQuality(), mPlayerConfig.getQuality())) {
            mPlayerConfig.setQuality(mCacheBuilder.getQuality());
            op2 = true;
        }
        if ((mCacheBuilder.getVideoSource() != -1)
                && !FP.eq(mCacheBuilder.getVideoSource(), mPlayerConfig.getVideoSource())) {
            mPlayerConfig.setVideoSource(mCacheBuilder.getVideoSource());
            op3 = true;
        }
        YLKLog.i(getTag(), "updateAndCheckPlayConfig op1 = " + op1 + " , op2 = " + op2 + " , op3 = " + op3 + " ;hash = " + hashCode());
        return !op1 && !op2 && !op3;
    }

    protected void sendVideoCodeRateChange() {
        // getCurStreamInfo never returns null, so this acts only when a video stream is
        // subscribed.
        final StreamInfo streamInfo = getCurStreamInfo();
        if (streamInfo != null && streamInfo.video != null) {
            mStreamInfoChangeHandler.sendVideoCodeRateChange(streamInfo.video.streamName);
            mStreamInfoChangeHandler.sendVideoEncodeInfoChange(streamInfo.video.streamName);
        }
    }

    @Override
    public boolean isStartState() {
        return isStarted;
    }

    @Override
    protected void setupMessageHandle() {
        // The listener is built once, and the same instance is registered on later calls, so
        // unSetupMessageHandle can remove it.
        if (mPlayerMessageListener == null) {
            mPlayerMessageListener = new PlayerMessageCenter.PlayerMessageListener() {

                @Override
                public Channel getChannel() {
                    return ylkLive.getChannel();
                }

                @Override
                public boolean preCheck(PlayerMessage message) {
                    // A mixed player accepts every message. Otherwise, stream status, first-frame,
                    // size, fps and bitrate messages pass only when their uid matches the current
                    // LiveInfo; any other code passes.
                    if (isMix) {
                        return true;
                    }
                    boolean result = true;
                    switch (message.what) {
                        case 100:
                        case 101:
                        case 102: {
                            PlayerMessageObj.VideoStreamStatus statusInfo = (PlayerMessageObj.VideoStreamStatus) message.msgObj;
                            result = isUidMatch(statusInfo.uid);
                            break;
                        }
                        case 300: {
                            PlayerMessageObj.FirstFrameSeeInfo firstFrameSeeInfo = (PlayerMessageObj.FirstFrameSeeInfo) message.msgObj;
                            result = isUidMatch(firstFrameSeeInfo.uid);
                            break;
                        }
                        case 302: {
                            PlayerMessageObj.VideoSizeInfo sizeInfo = (PlayerMessageObj.VideoSizeInfo) message.msgObj;
                            result = isUidMatch(sizeInfo.uid);
                            break;
                        }
                        case 307: {
                            PlayerMessageObj.FpsInfo fpsInfo = (PlayerMessageObj.FpsInfo) message.msgObj;
                            result = isUidMatch(fpsInfo.uid);
                            break;
                        }
                        case 308: {
                            PlayerMessageObj.BitRateInfo bitRateInfo = (PlayerMessageObj.BitRateInfo) message.msgObj;
                            result = isUidMatch(bitRateInfo.uid);
                            break;
                        }
                        default:
                            break;
                    }
                    if (Env.instance().isTestEnv()) {
                    }
                    return result;
                }

                @Override
                public void onReceiveMessage(final PlayerMessage message) {

                    // Each code becomes a state change or a handler callback. 100 re-sends code
                    // rates, and 101 to 103 move the state to Playing, Stopped or PlayFail. 104
                    // reports a failed quality switch, 200 and 201 go to viewer handlers, 300 to
                    // 308 go to QoS handlers, and 600 and 601 go to player handlers; unknown codes
                    // are ignored.
                    switch (message.what) {
                        case 100:
                            YLKLog.i(getTag(), "onReceiveMessage: onVideoStart");
                            sendVideoCodeRateChange();
                            break;
                        case 101:
                            YLKLog.i(getTag(), "onReceiveMessage: onVideoPlaying");
                            changeState(PlayState.Playing);
                            break;
                        case 102:
                            YLKLog.i(getTag(), "onReceiveMessage: onVideoStop");
                            changeState(PlayState.Stopped);
                            break;
                        case 103:
                            changeState(PlayState.PlayFail, (CdnPlayFailEvent) message.msgObj);
                            break;
                        case 104:
                            iteratePlayerEventHandlers(new CollectionUtils.Visitor<ILivePlayer.PlayerEventHandler>() {
                                @Override
                                public void onVisit(ILivePlayer.PlayerEventHandler handler) {
                                    handler.onSwitchQualityFail();
                                }
                            });
                            break;
                        case 200:
                            iterateViewerEventHandlers(new CollectionUtils.Visitor<ViewerEventHandler>() {
                                @Override
                                public void onVisit(ViewerEventHandler handler) {
                                    handler.onVideoViewerStatNotify(LivePlayer.this, (PlayerMessageObj.VideoViewerStatInfo) message.msgObj);
                                }
                            });
                            break;
                        case 201:
                            iterateViewerEventHandlers(new CollectionUtils.Visitor<ViewerEventHandler>() {
                                @Override
                                public void onVisit(ViewerEventHandler handler) {
                                    handler.onLiveStreamSeiData(LivePlayer.this, getCurLiveInfo(), (PlayerMessageObj.LiveStreamSeiData) message.msgObj);
                                }
                            });
                            break;
                        case 300:
                            iterateQosEventHandlers(new CollectionUtils.Visitor<QosEventHandler>() {
                                @Override
                                public void onVisit(QosEventHandler handler) {
                                    handler.onFirstFrameRenderNotify(LivePlayer.this, getCurLiveInfo(), (PlayerMessageObj.FirstFrameSeeInfo) message.msgObj);
                                }
                            });
                            break;
                        case 301:
                            iterateQosEventHandlers(new CollectionUtils.Visitor<QosEventHandler>() {
                                @Override
                                public void onVisit(QosEventHandler handler) {
                                    handler.onVideoDecoderNotify(LivePlayer.this, getCurLiveInfo(), (PlayerMessageObj.VideoDecoderInfo) message.msgObj);
                                }
                            });
                            break;
                        case 302:
                            iterateQosEventHandlers(new CollectionUtils.Visitor<QosEventHandler>() {
                                @Override
                                public void onVisit(QosEventHandler handler) {
                                    handler.onVideoSizeChanged(LivePlayer.this, getCurLiveInfo(), (PlayerMessageObj.VideoSizeInfo) message.msgObj);
                                }
                            });
                            break;
                        case 303:
                            iterateQosEventHandlers(new CollectionUtils.Visitor<QosEventHandler>() {
                                @Override
                                public void onVisit(QosEventHandler handler) {
                                    PlayerMessageObj.VideoPlayDelayInfo info = (PlayerMessageObj.VideoPlayDelayInfo) message.msgObj;
                                    LiveInfo curInfo = getCurLiveInfo();
                                    // The uid is 0 when there is no current LiveInfo.
                                    long uid = (curInfo != null) ? curInfo.uid : 0;
                                    handler.onVideoPlayDelayInfoEvent(uid, info.playDelay);
                                }
                            });
                            break;
                        case 307:
                            iterateQosEventHandlers(new CollectionUtils.Visitor<QosEventHandler>() {
                                @Override
                                public void onVisit(QosEventHandler handler) {
                                    handler.onUpdateVideoFps(LivePlayer.this, getCurLiveInfo(), (PlayerMessageObj.FpsInfo) message.msgObj);
                                }
                            });
                            break;
                        case 308:
                            iterateQosEventHandlers(new CollectionUtils.Visitor<QosEventHandler>() {
                                @Override
                                public void onVisit(QosEventHandler handler) {
                                    handler.onUpdateVideoBitrate(LivePlayer.this, getCurLiveInfo(), (PlayerMessageObj.BitRateInfo) message.msgObj);
                                }
                            });
                            break;
                        case 600:
                            iteratePlayerEventHandlers(new CollectionUtils.Visitor<ILivePlayer.PlayerEventHandler>() {
                                @Override
                                public void onVisit(ILivePlayer.PlayerEventHandler handler) {
                                    handler.onCdnPlayerLineDebugInfo(LivePlayer.this, (PlayerMessageObj.CdnPlayLineInfo) message.msgObj);
                                }
                            });
                            break;
                        case 601:
                            iteratePlayerEventHandlers(new CollectionUtils.Visitor<ILivePlayer.PlayerEventHandler>() {
                                @Override
                                public void onVisit(ILivePlayer.PlayerEventHandler handler) {
                                    handler.onCdnIpInfo(LivePlayer.this, (PlayerMessageObj.CdnIpInfo) message.msgObj);
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        YLKLog.i(getTag(), "setupMessageHandle: %s", mPlayerMessageListener);
        PlayerMessageCenter.INSTANCE.register(mPlayerMessageListener);
    }

    @Override
    protected void unSetupMessageHandle() {
        YLKLog.i(getTag(), "unSetupMessageHandle: %s", mPlayerMessageListener);
        PlayerMessageCenter.INSTANCE.unRegister(mPlayerMessageListener);
    }


    protected void notifyVideoStatusChange(final LiveInfo liveInfo) {
        // Reports to each QoS handler whether the given LiveInfo has video; needCallback is not
        // checked here.
        iterateQosEventHandlers(new CollectionUtils.Visitor<QosEventHandler>() {
            @Override
            public void onVisit(QosEventHandler handler) {
                handler.onVideoStatusChange(LivePlayer.this, liveInfo, liveInfo.hasVideo());
            }
        });
    }


    protected void subscribe(StreamInfo streamInfo, boolean switchByUser) {
        // streams is recorded before the play manager subscribes, so state callbacks fired during
        // the subscribe already carry the new stream. The enable flags are synced first, so the
        // manager starts with the current audio and video choice. A null stream changes nothing.
        if (streamInfo != null) {
            streams = streamInfo;
            playManager.syncVideoAudioEnableVal(enableVideo, enableAudio);
            playManager.subscribe(streamInfo, switchByUser);
            YLKLog.i(getTag(), "LivePlayer subscribe, enableAudio:" + enableAudio + ",enableVideo:" + enableVideo);
        } else {
            YLKLog.e(getTag(), "LivePlayer subscribe streamInfo = null");
        }
    }

    private boolean isUidMatch(String uid) {
        // Returns false without a current LiveInfo and true when it is mixed; otherwise it
        // compares the LiveInfo's uid, as a decimal string, with the message's uid.
        if (currentLiveInfo == null) {
            return false;
        }
        if (currentLiveInfo.isMix) {
            return true;
        }
        return String.valueOf(currentLiveInfo.uid).equals(uid);
    }

    protected boolean isContain(String streamName) {
        // Checks whether any stream of the current LiveInfo has a video or an audio stream with
        // this name.
        if (FP.empty(currentLiveInfo.streamInfoList)) {
            return false;
        }
        for (StreamInfo streamInfo : currentLiveInfo.streamInfoList) {
            if ((streamInfo.video != null && streamName.equals(streamInfo.video.streamName))
                    || (streamInfo.audio != null && streamName.equals(streamInfo.audio.streamName))) {
                return true;
            }
        }
        return false;
    }

    protected VideoInfo findVideoInfo(String streamName) {
        // Returns the first video in the current LiveInfo with this stream name, or null.
        if (FP.empty(currentLiveInfo.getVideoSet())) {
            return null;
        }
        for (VideoInfo v : currentLiveInfo.getVideoSet()) {
            if (v.streamName.equals(streamName)) {
                return v;
            }
        }
        return null;
    }

    private void changeState(final PlayState state) {
        changeState(state, null);
    }

    private void changeState(final PlayState state, final CdnPlayFailEvent playFailEvent) {
        // The previous state is logged here, before updated() replaces it.
        YLKLog.i(getTag(), "changeState: %s to %s, playFailEvent:%s", playState, state, playFailEvent);
        updated(playState, state, playFailEvent);
    }

    private void updated(final PlayState from, final PlayState to, final CdnPlayFailEvent playFailEvent) {
        YLKLog.i(getTag(), "playState change  needCallback:" + needCallback + ", from:" + from + ", to:" + to + " ,hash:" + hashCode());
        // Equal states are dropped except PlayFail, so each repeated failure still reaches
        // handlers.
        if ((from == to) && from != PlayState.PlayFail) {
            return;
        }
        // playState changes even when callbacks are off; only the handler calls below are skipped.
        this.playState = to;

        if (!needCallback.get()) {
            return;
        }

        // Each state maps to one callback that carries the current LiveInfo and the subscribed
        // streams; PlayFail also carries its event, which is null unless it came from message 103.
        switch (to) {
            case Connecting:
                iteratePlayerEventHandlers(new CollectionUtils.Visitor<ILivePlayer.PlayerEventHandler>() {
                    @Override
                    public void onVisit(ILivePlayer.PlayerEventHandler handler) {
                        handler.onStart(LivePlayer.this, getCurLiveInfo(), streams);
                    }
                });
                break;
            case Playing:
                iteratePlayerEventHandlers(new CollectionUtils.Visitor<ILivePlayer.PlayerEventHandler>() {
                    @Override
                    public void onVisit(ILivePlayer.PlayerEventHandler handler) {
                        handler.onPlaying(LivePlayer.this, getCurLiveInfo(), streams);
                    }
                });
                break;
            case Stopped:
                iteratePlayerEventHandlers(new CollectionUtils.Visitor<ILivePlayer.PlayerEventHandler>() {
                    @Override
                    public void onVisit(ILivePlayer.PlayerEventHandler handler) {
                        handler.onStop(LivePlayer.this, getCurLiveInfo(), streams);
                    }
                });
                break;
            case PlayFail:
                iteratePlayerEventHandlers(new CollectionUtils.Visitor<ILivePlayer.PlayerEventHandler>() {
                    @Override
                    public void onVisit(ILivePlayer.PlayerEventHandler handler) {
                        handler.onPlayFail(LivePlayer.this, getCurLiveInfo(), streams, playFailEvent);
                    }
                });
                break;
            default:
                break;
        }
    }

    private String getTag() {
        // Falls back to the bare TAG if hashCode throws.
        try {
            return TAG + hashCode();
        } catch (Throwable t) {
            YLKLog.e(TAG, "getTag: exception:", t);
            return TAG;
        }
    }

    protected void alreadyStartHandle(boolean needStartCallback, boolean needPlayCallback) {
        // Replays callbacks for a player that is already playing the requested config, and does
        // nothing without video or gears. With needStartCallback and video enabled, the state goes
        // to Connecting and, if asked, back to Playing, so a Playing player emits onStart and then
        // onPlaying again. The encode info, code rate and code-rate list of the best-match stream
        // are re-sent either way.
        if (currentLiveInfo.hasVideo()) {
            YLKLog.i(getTag(), "alreadyStartHandle invoke curSetQuality:" + mPlayerConfig.getQuality());
            List<VideoGearInfo> qualities = getQualities();
            if (FP.empty(qualities)) {
                YLKLog.e(getTag(), "alreadyStartHandle innerSwitchQuality qualities null");
                return;
            }
            YLKLog.i(getTag(), "alreadyStartHandle invoke needStartCallback:" + needStartCallback + ",needPlayCallback:" + needPlayCallback);
            if (needStartCallback) {
                notifyVideoStatusChange(getCurLiveInfo());
                if (enableVideo) {
                    changeState(PlayState.Connecting);
                    if (needPlayCallback) {
                        changeState(PlayState.Playing);
                    }
                }
            }

            VideoGearInfo bestMatch = findBestMatch(qualities, mPlayerConfig.getQuality().gear);
            final Map<VideoGearInfo, StreamInfo> vqToStream = currentLiveInfo.streamsForCurrentProperties();
            final StreamInfo si = vqToStream.get(bestMatch);
            if (si != null && si.video != null) {
                mStreamInfoChangeHandler.sendVideoEncodeInfoChange(si.video.streamName);
                mStreamInfoChangeHandler.sendVideoCodeRateChange(si.video.streamName);
                mStreamInfoChangeHandler.sendVideoCodeRateList();
            }
        }
    }

    protected void changedCurrentLiveInfo(LiveInfo newInfo) {
        // Swaps currentLiveInfo and rebuilds the code-rate handler, which sends the new source's
        // code-rate list; the caller sets the source in mPlayerConfig.
        YLKLog.i(getTag(), "changedCurrentLiveInfo newInfo = [" + newInfo + "]");
        this.currentLiveInfo = newInfo;
        updateStreamInfoChangeHandler(this.currentLiveInfo);
    }

    protected void resetCacheBuilder() {
        // Replacing the builder discards every pending setting; this runs at construction, on each
        // switch and on stop.
        mCacheBuilder = new PlayerConfig.Builder();
    }
}
