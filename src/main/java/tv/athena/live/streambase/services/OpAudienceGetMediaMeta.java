/*
 * An audience-side media metadata request that reuses the whole OpGetMediaMeta flow and differs
 * from the anchor variant only in the job number it returns.
 */
package tv.athena.live.streambase.services;

import tv.athena.live.streambase.model.Channel;

public class OpAudienceGetMediaMeta extends OpGetMediaMeta {
    public OpAudienceGetMediaMeta(final long uid,
        final Channel channel,
        final Purpose purpose,
        final Failure failure) {
        super(uid, channel, purpose, failure);
    }

    public int serviceNumber() {
        return 9700;
    }

    public int jobNumber() {
        return 61;
    }
}
