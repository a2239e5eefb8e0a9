/*
 * Builds and parses the binary frames of a request/response protocol. encodeRequest writes two
 * uint16 type codes, then a uint16-keyed string header map filled from Env and device helpers,
 * then the raw body, in that order. decodeResponse reads that same layout back in the same order.
 * decodeResponseUri handles a different frame that starts with a fixed 10-byte header. Results
 * reach the caller through the two handler interfaces, and decode errors are reported through
 * onDecodeFailed instead of being thrown.
 */
package tv.athena.live.streambase.services.core;

import com.yy.hiidostatis.api.HiidoSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.utils.RuntimeKit;

public class Mob {
    private static final String TAG = "Mob";


    /**
     * Receives decodeResponse results; appData arrives as null when the header map lacks the key
     * or holds an empty string.
     */
    public interface ResponseHandler {
        void onDecodeSuccess(int majorType, int minorType, String appData, byte[] data);

        void onDecodeFailed();
    }

    public interface ResponseUriHandler {
        void onDecodeSuccess(int uri, byte[] data);

        void onDecodeFailed();
    }

    /**
     * subCID is sent as its decimal string. A fresh trace id is generated on every call, written
     * into the header map and logged, so a log line can be matched to the request that carried it.
     */
    static public byte[] encodeRequest(int majorType, int minorType, final long subCID, final String appData, byte[] bodyData) {
        Pack pack = new Pack();
        pack.push(new Uint16(majorType)).push(new Uint16(minorType));
        final String traceId = getTraceId();
        MarshalContainer.marshalMapUint16String(pack, new HashMap<Uint16, String>() {{
            put(AppDataKey, appData);
            put(SubChannelIdKey, String.valueOf(subCID));
            put(PlatformKey, PlatformAndroid);
            put(DeviceIDKey, getDeviceId());
            put(VersionKey, getVersion());
            put(AppIDKey, String.valueOf(Env.instance().appIDs().ent));
            put(RequestType, ProtoBuf);

            // HDID is added only when Env holds a context, so requests encoded without one carry
            // no HDID entry at all.
            if (Env.instance().context() != null) {
                String hdID = HiidoSDK.instance().getHdid(Env.instance().context());
                put(HDID, hdID);
            }
            put(Trace_Key, traceId);
        }});
        pack.push(bodyData);
        YLKLog.i(TAG, "encodeRequest traceKey: %s, majorType: %d , minorType: %d", traceId, majorType, minorType);
        return pack.toBytes();
    }

    /**
     * Any exception is caught and turned into onDecodeFailed, whether it comes from parsing or
     * from the handler's own onDecodeSuccess.
     */
    static public void decodeResponse(byte[] data, ResponseHandler handler) {
        try {
            Unpack pack = new Unpack(data);
            int majorType = pack.popUint16().intValue();
            int minorType = pack.popUint16().intValue();
            Map<Uint16, String> map = new HashMap<>();
            UnmarshalContainer.unmarshalMapUint16String(pack, map);
            String appData = map.get(AppDataKey);
            // An empty appData is turned into null, so handlers only need to test for null.
            if (appData != null) {
                if (appData.isEmpty())
                    appData = null;
            }
            byte[] payload = pack.popBytes();
            handler.onDecodeSuccess(majorType, minorType, appData, payload);
        } catch (Exception e) {
            handler.onDecodeFailed();
        }
    }

    static public void decodeResponseUri(byte[] data, ResponseUriHandler handler) {
        try {
            Unpack pack = new Unpack(data);
            // The header is uint32 len, uint32 uri and uint16 resCode, 4 + 4 + 2 = 10 bytes; len
            // and resCode are only logged.
            int len = pack.popUint32().intValue();
            int uri = pack.popUint32().intValue();
            int resCode = pack.popUint16().intValue();
            // The payload is copied straight from data after byte 10 rather than popped, so a
            // 14-byte frame yields a 4-byte payload and a frame of exactly 10 bytes is reported as
            // a failure.
            if (data.length > 10) {
                byte[] payload = new byte[data.length - 10];
                System.arraycopy(data, 10, payload, 0, payload.length);
                handler.onDecodeSuccess(uri, payload);
                YLKLog.i(TAG, String.format("decodeResponseUri len=%d, uri=%d, resCode=%d, payload.length=%d", len, uri, resCode, payload.length));
            } else {

                handler.onDecodeFailed();
            }
        } catch (Throwable e) {
            YLKLog.e(TAG, "[decodeResponseUri] throwable " + e);
            handler.onDecodeFailed();
        }
    }

    private static String getDeviceId() {
        // A null unique id becomes an empty string, so the device id header never holds null.
        String s = RuntimeKit.uniqueID(Env.instance().context());
        if (s == null)
            s = "";
        return s;
    }

    public static String getTraceId() {
        return UUID.randomUUID() + "-" + System.currentTimeMillis();
    }

    private static String getVersion() {
        return RuntimeKit.appVersion(Env.instance().context());
    }

    /**
     * Header map keys written by encodeRequest; decodeResponse reads back only AppDataKey.
     */
    private static final Uint16 SubChannelIdKey = new Uint16(1);
    private static final Uint16 PlatformKey = new Uint16(2);
    private static final Uint16 DeviceIDKey = new Uint16(3);

    // 请求与应答中携带 appData 的键
    private static final Uint16 AppDataKey = new Uint16(5);
    private static final Uint16 VersionKey = new Uint16(6);
    private static final Uint16 AppIDKey = new Uint16(65012);


    // 请求包的请求类型：protobuf
    private static final Uint16  RequestType = new Uint16(10);
    private static final String  ProtoBuf = "protobuf";

    // 设备 HDID 的键
    private static final Uint16 HDID = new Uint16(65011);

    private static final Uint16 Trace_Key = new Uint16(25);

    private static final String PlatformAndroid = "1";

}
