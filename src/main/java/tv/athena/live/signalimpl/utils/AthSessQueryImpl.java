/*
 * Registers a SessMicInfo subclass with AthSessQuery whose unmarshall decodes bytes through the
 * SessQuery protocol type and hands the result to ProtoReqConverter.
 */
package tv.athena.live.signalimpl.utils;

import com.yyproto.outlet.SessQuery;

import tv.athena.live.signalapi.entity.AthSessQuery;

public class AthSessQueryImpl {
    public static void register() {
        AthSessQuery.registerImpl(AthSessQuery.SessMicInfo.class, new SessMicInfoImpl());
    }

    public static class SessMicInfoImpl extends AthSessQuery.SessMicInfo {
        @Override
        public void unmarshall(byte[] data) {
            // Decode with the protocol type, then copy its fields into this entity
            SessQuery.SessMicInfo sessMicInfo = new SessQuery.SessMicInfo();
            sessMicInfo.unmarshall(data);
            // Passes this entity as the conversion target instead of returning a new object.
            ProtoReqConverter.convert(sessMicInfo, this);
        }
    }
}
