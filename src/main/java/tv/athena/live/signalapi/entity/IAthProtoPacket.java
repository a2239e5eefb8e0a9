/*
 * Two-way serialization contract: writes to or reads from a ByteBuffer or a byte array.
 */
package tv.athena.live.signalapi.entity;

import java.nio.ByteBuffer;

public interface IAthProtoPacket {
    void unmarshall(ByteBuffer byteBuffer);

    void marshall(ByteBuffer byteBuffer);

    void unmarshall(byte[] data);

    byte[] marshall();
}
