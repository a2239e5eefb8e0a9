/*
 * Base request reporting module 10001 and request type -1 until subclasses override them.
 */
package tv.athena.live.signalapi.entity;

public class AthProtoReq extends AthProtoPacket {

    public AthProtoReq() {

    }

    public int modType() {
        return 10001;
    }

    public int reqType() {
        return -1;
    }
}
