// Stand-in for the UDB auth SDK's event base, handed to the auth watchers.
package com.yy.udbauth.yyproto.base;

public class AuthProtoEvent extends AuthProtoPacket {
    public int eventType() {
        return -1;
    }
}
