/*
 * Base protocol event reporting type 1 and unknown module 10001 until subclasses, such as the
 * login and report events, override both.
 */
package tv.athena.live.signalapi.entity;

import tv.athena.live.signalapi.constant.AthProtoModType;

public class AthProtoEvent extends AthProtoPacket {
    final static int INVALID_EVENT = 1;

    public int eventType() {
        return INVALID_EVENT;
    }

    public int modType() {
        return AthProtoModType.MODE_TYPE_UNKNOW;
    }
}
