// Stand-in for the YY protocol SDK's packet interface: the wire form of a packet.
package com.yyproto.base;

public interface IProtoPacket {
    byte[] marshall();

    void unmarshall(byte[] data);
}
