// Stand-in for the YY mobile SDK's extra values of a channel text answer, by key.
package com.yy.mobile.bizmodel.live;

import android.util.SparseArray;

public class ChannelChatMsgResProps {
    private final SparseArray<byte[]> strVal;

    public ChannelChatMsgResProps(SparseArray<byte[]> strVal) {
        this.strVal = strVal;
    }
}
