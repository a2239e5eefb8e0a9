// Stand-in for the YY mobile SDK wrapper's role list of a channel user: read from the user's roles
// value (key 0x6a), little-endian: a 4-byte count, then per sub channel a 4-byte unsigned sub
// channel id and a 2-byte role.
package com.yy.mobile.sdkwrapper.yylive;

import com.yy.mobile.bizmodel.live.ChannelUserStruct;
import com.yy.mobile.bizmodel.live.SubChannelRole;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class ChannelRoleList {
    private static final int ROLES = 0x6a;
    private final List<SubChannelRole> subChannelRoleList = new ArrayList<>();

    public static ChannelRoleList parse(ChannelUserStruct user) {
        ChannelRoleList list = new ChannelRoleList();
        byte[] buf = user != null ? user.getStrVal(ROLES) : null;
        if (buf != null && buf.length >= 4) {
            ByteBuffer buffer = ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN);
            try {
                int count = buffer.getInt();
                for (int i = 0; i < count; i++) {
                    long subSid = buffer.getInt() & 0xffffffffL;
                    int role = buffer.getShort();
                    list.subChannelRoleList.add(new SubChannelRole(subSid, role));
                }
            } catch (BufferUnderflowException e) {
                // a short value keeps the roles read so far
            }
        }
        return list;
    }

    public List<SubChannelRole> getSubChannelRoleList() {
        return subChannelRoleList;
    }
}
