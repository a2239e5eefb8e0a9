/*
 * Base for auth events, reporting event type 1 and module 10001 until a subclass overrides both.
 */
package tv.athena.live.signalapi.entity;

import tv.athena.live.signalapi.constant.AthAuthModType;

public class AthAuthProtoEvent extends AthProtoPacket {
    final static int INVALID_EVENT = 1;

    public int eventType() {
        return INVALID_EVENT;
    }

    public int modType() {
        return AthAuthModType.MODE_TYPE_UNKNOW;
    }
}
