// Stand-in for the YY protocol SDK's local session queries: the mic info of a channel (its mic
// list and the time left on the top mic), read back from YYSdk.queryInfo in its wire form.
package com.yyproto.outlet;

import com.yyproto.base.ProtoPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class SessQuery {

    public static class SessMicInfo extends ProtoPacket {
        public List<Long> uids = new ArrayList<>();
        public int time;

        @Override
        protected void marshallBody(ByteBuffer buffer) {
            buffer.putInt(uids.size());
            for (Long uid : uids) {
                buffer.putLong(uid);
            }
            buffer.putInt(time);
        }

        @Override
        protected void unmarshallBody(ByteBuffer buffer) {
            int count = buffer.getInt();
            uids = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                uids.add(buffer.getLong());
            }
            time = buffer.getInt();
        }
    }
}
