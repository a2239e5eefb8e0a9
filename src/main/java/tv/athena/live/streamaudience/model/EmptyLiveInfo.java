package tv.athena.live.streamaudience.model;

import java.util.ArrayList;
import java.util.List;

public class EmptyLiveInfo extends LiveInfo {

    /**
     * ctor
     */
    public EmptyLiveInfo() {
        // Placeholder: -1 for uid, mic number and source, no streams, marked as mix.
        this(-1, -1, -1, new ArrayList<StreamInfo>(0), true);
    }

    /**
     * Ctor
     *
     * @param uid            uid
     * @param micNo          mic No
     * @param source         source
     * @param streamInfoList stream info list
     * @param isMix          if or not should mix
     */
    public EmptyLiveInfo(long uid, int micNo, int source, List<StreamInfo> streamInfoList, boolean isMix) {
        super(uid, micNo, source, streamInfoList, isMix);
    }

    @Override
    public String toString() {
        // LiveInfo.hashCode uses only uid, isMix, source and the multi-source flag, so every
        // default instance prints the same value.
        return "EmptyLiveInfo@" + this.hashCode();
    }

    @Override
    public String toStringAll() {
        return toString();
    }
}
