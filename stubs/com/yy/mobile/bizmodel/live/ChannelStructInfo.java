// Stand-in for the YY mobile SDK's channel info record: the channel's values by key (256 name,
// 257 sid, 275 style, ...); a missing value reads as empty.
package com.yy.mobile.bizmodel.live;

import android.util.SparseArray;

public class ChannelStructInfo {
    private final SparseArray<byte[]> strVal;

    public ChannelStructInfo(SparseArray<byte[]> strVal) {
        this.strVal = strVal != null ? strVal : new SparseArray<byte[]>();
    }

    public byte[] getDescriptionByKey(short key) {
        byte[] val = strVal.get(key & 0xffff);
        return val != null ? val : new byte[0];
    }
}
