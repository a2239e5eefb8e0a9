/*
 * Drives the subscription to one radio group through Thunder compat parameters. addGroupInfo picks
 * the current group, and removeGroupInfo or release drop it after calling stop. play and stop each
 * queue an operation with MethodHoldingCaller under the Thunder-join key. That operation runs
 * subscribeGroup or unSubscribeGroup, then reports opDone with the name it was handed. isPlaying
 * changes as soon as play or stop is called, not when the queued operation runs, and equality and
 * hash depend only on the current group.
 */
package tv.athena.live.streamaudience.audience;

import android.support.annotation.NonNull;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

import tv.athena.live.streamaudience.model.GroupInfo;
import tv.athena.live.streambase.YLKLive;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.thunder.ThunderCompat;
import tv.athena.live.streambase.thunder.ThunderManager;
import tv.athena.live.streambase.utils.MethodHoldingCaller;

public class RadioPlayer {
    private static final String TAG = "RadioPlayer";

    /**
     * Source of the media mode, which is read again each time a subscribe or unsubscribe runs.
     */
    private YLKLive ylkLive;
    /**
     * Set by addGroupInfo and read by the queued play operation when it executes, so a group
     * change made between play() and that moment is the one subscribed.
     */
    private GroupInfo curGroupInfo;
    /**
     * True from play() until stop(): the subscribe is queued or done.
     */
    private boolean isPlaying = false;
    /**
     * App id of the group subscription, set before play(); only logged with the subscribe.
     */
    private int subAppId = 0;

    /**
     * Shared by all instances, so every play operation gets a distinct name; for example the first
     * two are opRadioPlayerPlay0 and opRadioPlayerPlay1, and stopCount does the same for stops.
     */
    private static int playCount = 0;
    private static int stopCount = 0;

    public RadioPlayer(@NonNull YLKLive ylkLive) {
        YLKLog.i(TAG, "RadioPlayer: construct");
        this.ylkLive = ylkLive;
    }

    /**
     * add group info
     */
    public void addGroupInfo(Set<GroupInfo> groupInfos) {
        YLKLog.i(TAG, "addGroupInfo | registerGroup:" + groupInfos);
        // Only the first group of type 3 in iteration order is kept. If none matches, curGroupInfo
        // stays as it was, and the set must not be null or the loop throws.
        for (GroupInfo info : groupInfos) {
            // 3 为电台组类型
            if (info.type == 3) {
                curGroupInfo = info;
                break;
            }
        }
    }

    /**
     * remove group info
     */
    public void removeGroupInfo(Set<GroupInfo> groupInfos) {
        YLKLog.i(TAG, "removeGroupInfo | unregisterGroup:" + groupInfos);
        for (GroupInfo info : groupInfos) {
            if (info.equals(curGroupInfo)) {
                stop();
                // unSubscribeGroup never reads curGroupInfo, so clearing it right after queuing
                // stop does not change what the stop sends; only the stop log may then show null.
                curGroupInfo = null;
                break;
            }
        }
    }

    /**
     * 订阅组 RadioPlayer
     */
    public void play() {
        YLKLog.i(TAG, "prepare play");
        // The flag is set before queuing, so isPlaying() returns true even while the subscribe is
        // still waiting to run.
        isPlaying = true;
        String opName = "opRadioPlayerPlay" + playCount;
        playCount++;
        MethodHoldingCaller.INSTANCE.opStart(MethodHoldingCaller.INSTANCE.getKeyThunderJoin(), new MethodHoldingCaller.OpInfo(opName, new MethodHoldingCaller.Op() {
            @Override
            public void execute(@NotNull String name) {
                YLKLog.i(TAG, "play:" + curGroupInfo);

                subscribeGroup();

                // Completion is reported with the same key and with the name passed to execute,
                // after the subscribe calls return.
                MethodHoldingCaller.INSTANCE.opDone(MethodHoldingCaller.INSTANCE.getKeyThunderJoin(), name);
            }
        }));
    }

    /**
     * 退订组 RadioPlayer
     */
    public void stop() {
        YLKLog.i(TAG, "prepare stop");
        isPlaying = false;
        String opName = "opRadioPlayerStop" + stopCount;
        stopCount++;
        MethodHoldingCaller.INSTANCE.opStart(MethodHoldingCaller.INSTANCE.getKeyThunderJoin(), new MethodHoldingCaller.OpInfo(opName, new MethodHoldingCaller.Op() {
            @Override
            public void execute(@NotNull String name) {
                YLKLog.i(TAG, "stop:" + curGroupInfo);

                unSubscribeGroup();

                MethodHoldingCaller.INSTANCE.opDone(MethodHoldingCaller.INSTANCE.getKeyThunderJoin(), name);
            }
        }));
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setSubAppId(int subAppId) {
        YLKLog.i(TAG, "setSubAppId: " + subAppId);
        this.subAppId = subAppId;
    }

    public void release() {
        YLKLog.i(TAG, "release RadioPlayer!");
        // Queues an unsubscribe first, then forgets the group, same as removeGroupInfo does for a
        // matching group.
        stop();
        curGroupInfo = null;
    }

    /**
     * 订阅组
     * 仅音频模式下走 subscribeGroupInThunder，否则走 joinWithSubscribe
     */
    private void subscribeGroup() {
        // 是否是仅音频模式
        boolean onlyAudio = ylkLive.getMediaMode() == YLKLive.MediaMode.ONLY_AUDIO;
        // The field is snapshotted once so the null check and the calls below see the same group;
        // with no group nothing is sent apart from the log.
        GroupInfo groupInfo = curGroupInfo;
        YLKLog.i(TAG, "subscribeGroup: onlyAudio:%b, groupInfo:%s, subAppId:%d", onlyAudio, groupInfo, subAppId);
        if (groupInfo == null) {
            return;
        }

        // The custom stream parameter naming the group is set before the subscribe switch is
        // turned on.
        String customStreamJson = ThunderCompat.makeCustomStreamJson(groupInfo.name, null, null);
        ThunderManager.getInstance().setCompatParameter(customStreamJson);

        if (onlyAudio) {
            String subscribeGroupInThunderJson = ThunderCompat.makeSubscribeGroupInThunderJson(true);
            ThunderManager.getInstance().setCompatParameter(subscribeGroupInThunderJson);
        } else {
            String subscribeWithoutVideoJson = ThunderCompat.makeJoinWithSubscribeJson(true);
            ThunderManager.getInstance().setCompatParameter(subscribeWithoutVideoJson);
        }
    }

    /**
     * 退订组
     */
    private void unSubscribeGroup() {
        // 是否是仅音频模式
        boolean onlyAudio = ylkLive.getMediaMode() == YLKLive.MediaMode.ONLY_AUDIO;
        YLKLog.i(TAG, "unSubscribeGroup: onlyAudio:%b", onlyAudio);

        // The mode is read again here, so the false flag goes to whichever parameter the current
        // mode selects.
        if (onlyAudio) {
            String subscribeGroupInThunderJson = ThunderCompat.makeSubscribeGroupInThunderJson(false);
            ThunderManager.getInstance().setCompatParameter(subscribeGroupInThunderJson);
        } else {
            String subscribeWithoutVideoJson = ThunderCompat.makeJoinWithSubscribeJson(false);
            ThunderManager.getInstance().setCompatParameter(subscribeWithoutVideoJson);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RadioPlayer that = (RadioPlayer) o;

        // Two players are equal when their current groups are equal or both null; ylkLive,
        // isPlaying and subAppId play no part.
        return curGroupInfo != null ? curGroupInfo.equals(that.curGroupInfo) : that.curGroupInfo == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null group hashes to 0, otherwise the group's own hash is used.
        return curGroupInfo != null ? curGroupInfo.hashCode() : 0;
    }
}
