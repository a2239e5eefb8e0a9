// Stand-in for the YY protocol SDK's event base: an answer or broadcast handed to the watchers.
package com.yyproto.base;

public class ProtoEvent extends ProtoPacket {
    public int modType() {
        return -1;
    }

    public int eventType() {
        return -1;
    }
}
