/*
 * Holds a stream transfer config as an immutable value: equals and hashCode both use uid,
 * channelId and metaData, so instances can key maps or sit in sets.
 */
package tv.athena.live.streamaudience.model;

import tv.athena.live.streambase.model.MetaData;

/**
 * A transfer config of the channel's streams: the uid it belongs to, its channel id and the
 * business meta data.
 */
public class TransConfig {

    public final long uid;
    public final int channelId;
    public final MetaData metaData;

    public TransConfig(long uid, int channelId, MetaData metaData) {
        this.uid = uid;
        this.channelId = channelId;
        this.metaData = metaData;
    }

    @Override
    public String toString() {
        return "TransConfig{" +
                "uid=" + uid +
                ", channelId=" + channelId +
                ", metaData=" + metaData +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TransConfig that = (TransConfig) o;

        if (uid != that.uid) return false;
        if (channelId != that.channelId) return false;
        // metaData is compared through MetaData's own equals; two null metaData values count as
        // equal.
        return metaData != null ? metaData.equals(that.metaData) : that.metaData == null;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit uid into an int by XORing its high and low halves, e.g. uid 0x100000002
        // gives 1 ^ 2 = 3.
        int result = (int) (uid ^ (uid >>> 32));
        result = 31 * result + channelId;
        result = 31 * result + (metaData != null ? metaData.hashCode() : 0);
        return result;
    }
}
