/*
 * Identifies a two-channel ordinary stream by its multi-source flag, mic number and mix flag.
 * Preparation is allowed only for mixed streams.
 */
package tv.athena.live.component.player.playerkey;

import tv.athena.live.streamaudience.model.LiveInfo;

/**
 * 双通道普通流的key，需包含足够的参数区分流地址
 */
public class DoubleSourcePlayerKey implements IPlayerKey {
    public LiveInfo mLiveInfo;
    public boolean isMultiSource;
    public int micNo;
    public boolean isMix;

    public DoubleSourcePlayerKey(LiveInfo mLiveInfo, boolean isMultiSource, int micNo, boolean isMix) {
        this.mLiveInfo = mLiveInfo;
        this.isMultiSource = isMultiSource;
        this.micNo = micNo;
        this.isMix = isMix;
    }

    @Override
    public boolean allowPrepare() {
        return isMix;
    }

    @Override
    public String toString() {
        return "DoubleSourcePlayerKey{" +
                "mLiveInfo=" + mLiveInfo +
                ", isMultiSource=" + isMultiSource +
                ", micNo=" + micNo +
                ", isMix=" + isMix +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DoubleSourcePlayerKey that = (DoubleSourcePlayerKey) o;

        // Equality ignores mLiveInfo, so two keys that differ only in LiveInfo but share the flags
        // and micNo are equal.
        if (isMultiSource != that.isMultiSource) return false;
        if (micNo != that.micNo) return false;
        return isMix == that.isMix;
    }

    @Override
    public int hashCode() {
        // The hash combines the same three fields as equals. For example, (true, 2, true) gives
        // ((1*31)+2)*31+1 = 1024.
        int result = (isMultiSource ? 1 : 0);
        result = 31 * result + micNo;
        result = 31 * result + (isMix ? 1 : 0);
        return result;
    }
}
