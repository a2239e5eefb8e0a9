// Stand-in for the YY protocol SDK's request base.
package com.yyproto.base;

public class ProtoReq extends ProtoPacket {
    public int modType() {
        return -1;
    }

    public int reqType() {
        return -1;
    }
}
