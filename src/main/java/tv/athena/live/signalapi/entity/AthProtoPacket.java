/*
 * Base packet holding a uri, a length and a result code, which default to 0, 0 and 200. apply
 * copies those three header fields from another packet. The marshall and unmarshall methods do
 * nothing at this level, and marshall() returns an empty array.
 */
package tv.athena.live.signalapi.entity;

import java.nio.ByteBuffer;

public class AthProtoPacket implements IAthProtoPacket {
    private int mUri;
    private int mLen;
    private short mRes;

    public AthProtoPacket() {
        mUri = 0;
        mLen = 0;
        // 200 is the result code a packet carries unless setRes or apply changes it.
        mRes = 200;
    }

    public void setUri(int uri) {
        this.mUri = uri;
    }

    public int getUri() {
        return this.mUri;
    }

    public void setRes(short res) {
        mRes = res;
    }

    public short getRes() {
        return this.mRes;
    }

    public void setLen(int len) {
        mLen = len;
    }

    public int getLen() {
        return this.mLen;
    }


    public void apply(AthProtoPacket packet) {

        // A null source leaves this packet unchanged.
        if (null != packet) {
            setUri(packet.getUri());
            setLen(packet.getLen());
            setRes(packet.getRes());
        }

    }

    public byte[] marshall() {
        return new byte[0];
    }

    public void unmarshall(byte[] buffer) {

    }


    public void marshall(ByteBuffer buffer) {

    }

    public void unmarshall(ByteBuffer buffer) {

    }

}
