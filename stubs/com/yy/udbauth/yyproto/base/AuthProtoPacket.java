// Stand-in for the UDB auth SDK's packet base: uri, length and result code of a packet.
package com.yy.udbauth.yyproto.base;

public class AuthProtoPacket {
    private int mUri;
    private int mLen;
    private int mRes = 200;

    public int getUri() {
        return mUri;
    }

    public int getLen() {
        return mLen;
    }

    public int getRes() {
        return mRes;
    }
}
