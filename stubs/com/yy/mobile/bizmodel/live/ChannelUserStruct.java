// Stand-in for the YY mobile SDK's channel user record: integer values (1 uid, 3 gender, ...) and
// string values (100 nick, 101 sign, 0x6a roles, ...) by key; a missing value reads as -1 / empty.
package com.yy.mobile.bizmodel.live;

import android.util.SparseArray;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class ChannelUserStruct {
    private static final int UID = 1;
    private static final int NICK = 100;

    private final HashMap<Integer, Long> intVal;
    private final SparseArray<byte[]> strVal;

    public ChannelUserStruct(HashMap<Integer, Long> intVal, SparseArray<byte[]> strVal) {
        this.intVal = intVal != null ? intVal : new HashMap<Integer, Long>();
        this.strVal = strVal != null ? strVal : new SparseArray<byte[]>();
    }

    public long getLongVal(int key) {
        Long val = intVal.get(key);
        return val != null ? val : -1L;
    }

    public byte[] getStrVal(int key) {
        byte[] val = strVal.get(key);
        return val != null ? val : new byte[0];
    }

    public SparseArray<byte[]> getStrVal() {
        return strVal;
    }

    public long getUid() {
        return getLongVal(UID);
    }

    public String getNickName() {
        return new String(getStrVal(NICK), StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return "ChannelUserStruct{uid=" + getUid() + ", nick=" + getNickName() + "}";
    }
}
