// Stand-in for the YY protocol SDK's request base.
package com.yyproto.base;

public class ProtoReq extends ProtoPacket {
}
