/*
 * Encodes outgoing service requests into a binary pack and decodes three shapes of incoming
 * responses. encodeRequest writes a major and minor type, a Uint16-keyed string map of device, app
 * and host metadata taken from a static ServiceParamsBuilder, then the payload either plainly or
 * in a 64k layout with optional zlib compression. decodeResponse reads that same layout back,
 * while decodeResponseUri and decodeResponseSeq read a 10-byte header of length, uri and code and
 * pass the rest to their handlers. The builder and the compression flag are static and shared by
 * every call, so they should be set before requests are encoded. The decoders catch exceptions and
 * report onDecodeFailed rather than throw.
 */
package tv.athena.live.streambase.services.core;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.json.JSONObject;

import tv.athena.live.streambase.services.ServiceParamsBuilder;
import tv.athena.live.streambase.services.logutil.SLog;
import tv.athena.live.streambase.services.revenue.RevenueServiceParams;

/**
 * MOB 消息编解码
 */
public class Mob {

    private static final String TAG = "Mob";

    /**
     * 上报信息mapKey
     * 频道号
     */
    private static final Uint16 SubChannelIdKey = new Uint16(1);
    /**
     * 上报信息mapKey
     * 平台类型 1=android
     */
    private static final Uint16 PlatformKey = new Uint16(2);
    /**
     * 上报信息mapKey
     * 设备ID
     */
    private static final Uint16 DeviceIDKey = new Uint16(3);
    /**
     * 上报信息mapKey
     * 透传字段
     */
    private static final Uint16 AppDataKey = new Uint16(5);
    /**
     * 上报信息mapKey
     * 版本号
     */
    private static final Uint16 VersionKey = new Uint16(6);
    /**
     * 上报信息mapKey
     * 设备型号
     */
    private static final Uint16 DevModelKey = new Uint16(7);
    /**
     * 上报信息mapKey
     * App ID
     */
    private static final Uint16 AppIDKey = new Uint16(65012);
    /**
     * 上报信息mapKey
     * 请求类型
     */
    private static final Uint16 RequestType = new Uint16(10);
    /**
     * 上报信息mapKey
     * HDID
     */
    private static final Uint16 HDID = new Uint16(65011);

    /**
     * 用于打印trace
     */
    private static final Uint16 Trace_Key = new Uint16(25);

    /**
     * host 版本号
     */
    private static final Uint16 HostVersion_Key = new Uint16(6666);

    /**
     * host 名称
     */
    private static final Uint16 HostName_Key = new Uint16(6667);

    /**
     * host id
     */
    private static final Uint16 HostId_Key = new Uint16(6668);
    /**
     * Value sent under PlatformKey for every request.
     */
    private static final String PlatformAndroid = "1";
    /**
     * Value sent under RequestType for every request.
     */
    private static final String ProtoBuf = "protobuf";
    /**
     * Source of all metadata values in the request map; while it is null every getter below
     * returns an empty string.
     */
    private static ServiceParamsBuilder mBuilder;

    /**
     * 是否进行zlib压缩
     */
    private static boolean sCompressRequest = false;

    /**
     * Only the 64k branch of encodeRequest reads this flag, and being static it applies to all
     * later requests; decoding does not use it, because the response carries its own compression
     * flag.
     */
    public static void zLibCompress(boolean zLibCompress) {
        sCompressRequest = zLibCompress;
    }

    /**
     * Layout is Uint16 major, Uint16 minor, the metadata map, then either the raw payload or the
     * 64k trailer of Uint16 0, Uint32 compression flag, Uint32 original length and the possibly
     * compressed payload. svcType is used only for logging.
     */
    public static byte[] encodeRequest(final int majorType, final int minorType, final long subCID, final String appData, boolean is64kData, int svcType, byte[] requestData) {
        Pack pack = new Pack();
        pack.push(new Uint16(majorType));
        pack.push(new Uint16(minorType));

        // Generated once so the value put in the map and the one logged below match.
        final String traceId = getTraceId();
        Map<Uint16, String> map = new HashMap<Uint16, String>() {{
            put(AppDataKey, appData);
            put(SubChannelIdKey, String.valueOf(subCID));
            put(PlatformKey, PlatformAndroid);
            put(RequestType, ProtoBuf);
            put(Trace_Key, traceId);
            put(DevModelKey, getDevModel());
            put(DeviceIDKey, getDeviceId());
            put(VersionKey, getVersion());
            put(AppIDKey, getAppId());
            put(HDID, getHidid());
            // host版本信息
            put(HostVersion_Key, getHostVersion());
            // host名称
            put(HostName_Key, getHostName());
            put(HostId_Key, getHostId());
        }};
        MarshalContainer.marshalMapUint16String(pack, map);

        if (is64kData) {
            // In the 64k layout decodeResponse pops a byte field (oldData) at this position before
            // the flag, so this slot keeps encoder and decoder aligned.
            pack.push(new Uint16(0));
            pack.push(new Uint32(sCompressRequest ? 1 : 0));
            // The length is taken before compression, so a 5000-byte payload that compresses to
            // 1200 bytes still records 5000.
            pack.push(new Uint32(requestData.length));

            int beforeZipLength = requestData.length;
            long current = System.currentTimeMillis();
            if (sCompressRequest) {
                requestData = compress(requestData);
            }
            long cost = System.currentTimeMillis() - current;
            int afterZipLength = requestData.length;

            // Read back in decodeResponse with popBytes32, after the flag and length fields pushed
            // above.
            pack.pushString32(requestData);

            SLog.i(TAG, "encodeRequest64k >>>>> svcType: " + svcType + ", majorType: " + majorType + ", minorType: " + minorType + ", sCompressRequest: " + sCompressRequest
                    + ", beforeZipLength: " + beforeZipLength + ", afterZipLength: " + afterZipLength + ", compress cost: " + cost + ", subCID: " + subCID
                    + ", traceId:" + traceId + ", versionKey: " + getVersion() + ", appIdKey: " +
                    getAppId() + ", hostId:" + getHostId());
        } else {
            // Plain layout: decodeResponse reads this back with popBytes when is64kData is false.
            pack.push(requestData);
            SLog.i(TAG, "encodeRequest traceKey: " + traceId + ", svcType=" + svcType + ", majorType: " + majorType + ", minorType: " + minorType + ", versionKey: " + getVersion() + ", appIdKey: " + getAppId() + ", hostId=" + getHostId());
        }

        byte[] data = pack.toBytes();
        return data;
    }

    /**
     * Replaces the shared builder; requests encoded earlier keep the values they were built with.
     */
    public static void setServiceParamsBuilder(ServiceParamsBuilder builder) {
        SLog.i(TAG, "setServiceParamsBuilder " + builder);
        mBuilder = builder;
    }

    /**
     * Unlike most getters below, this one also turns a null value from the builder into an empty
     * string.
     */
    private static String getDeviceId() {
        if (mBuilder == null) {
            return "";
        }

        String id = mBuilder.getDeviceId();
        if (id == null) {
            return "";
        }

        return id;
    }

    private static String getDevModel() {
        if (mBuilder == null) {
            return "";
        }

        String model = mBuilder.getDevModel();
        if (model == null) {
            return "";
        }

        return model;
    }

    /**
     * UUID text, a hyphen, then the current epoch milliseconds, so ids differ even when two are
     * made in the same millisecond.
     */
    public static String getTraceId() {
        return UUID.randomUUID() + "-" + System.currentTimeMillis();
    }

    /**
     * Logs an error when no builder is set; otherwise it returns the builder's value as is,
     * without a null check.
     */
    private static String getVersion() {
        if (mBuilder == null) {
            SLog.e(TAG, "getVersion but mBuilder == null");
            return "";
        }

        return mBuilder.getAppVersion();
    }

    private static String getHidid() {
        if (mBuilder == null) {
            SLog.e(TAG, "getHidid but mBuilder == null");
            return "";
        }

        return mBuilder.getHidid();
    }

    private static String getAppId() {
        if (mBuilder == null) {
            SLog.e(TAG, "getAppId but mBuilder == null");
            return "";
        }

        return mBuilder.getAppId();
    }

    private static String getHostVersion() {
        if (mBuilder == null) {
            SLog.e(TAG, "getHostVersion but mBuilder == null");
            return "";
        }
        return mBuilder.getHostVersion();
    }

    private static String getHostName() {
        if (mBuilder == null) {
            SLog.e(TAG, "getHostName but mBuilder == null");
            return "";
        }
        return mBuilder.getHostName();
    }

    private static String getHostId() {
        if (mBuilder == null) {
            SLog.e(TAG, "getAppId but mBuilder == null");
            return "";
        }

        return mBuilder.getHostId();
    }

    /**
     * Reads the encodeRequest layout back: both types, the metadata map, then the payload in the
     * plain or 64k form chosen by is64kData, which must match how the sender packed it.
     */
    public static void decodeResponse(byte[] binResponseData, boolean is64kData, int svcType, ResponseHandler handler) {
        int majorType = 0;
        int minorType = 0;
        try {
            Unpack unpack = new Unpack(binResponseData);
            majorType = unpack.popUint16().intValue();
            minorType = unpack.popUint16().intValue();
            Map<Uint16, String> map = new HashMap<>();
            UnmarshalContainer.unmarshalMapUint16String(unpack, map);

            String appData = map.get(AppDataKey);
            // An empty appData is turned into null, so the handler sees null whether the key was
            // missing or blank.
            if (appData != null && appData.isEmpty()) {
                appData = null;
            }

            byte[] data;
            if (is64kData) {
                // This leading field is read only to keep the position right; only its length is
                // logged.
                byte[] oldData = unpack.popBytes();
                // Only the value 1 means compressed; any other value leaves the payload as it is.
                boolean zLibCompress = unpack.popUint32().longValue() == 1L;
                Uint32 beforeUnZipLength = unpack.popUint32();
                data = unpack.popBytes32();

                int realLength = data.length;
                long current = System.currentTimeMillis();
                if (zLibCompress) {
                    data = deCompress(data);
                    // deCompress signals failure with null; the exception is caught below and ends
                    // in onDecodeFailed.
                    if (data == null) {
                        throw new DataFormatException("zlib decompress failed");
                    }
                }
                long cost = System.currentTimeMillis() - current;
                int afterUnZipLength = data.length;
                SLog.i(TAG,
                        "decodeResponse64k <<<<< svcType:" + svcType + ", majorType:" + majorType
                                + ", minorType:" + minorType + ", zLibCompress:" + zLibCompress
                                + ", beforeUnZipLength:" + beforeUnZipLength + ", realLength:" + realLength
                                + ", deCompress cost:" + cost + ", afterUnZipLength:" + afterUnZipLength
								+ "，oldData size:" + oldData.length);
            } else {
                data = unpack.popBytes();
            }

            // The callback runs inside the try, so an exception thrown by the handler is also
            // logged and followed by onDecodeFailed.
            handler.onDecodeSuccess(majorType, minorType, appData, data);
        } catch (Exception e) {
            // majorType and minorType stay 0 if the failure happened before the header was read,
            // so the log shows 0.0.
            SLog.e(TAG, "decodeResponse >>> byte length:" + binResponseData.length
                    + ",max.min=" + majorType + "." + minorType
                    + ",is64kData:" + is64kData + ",svcType:" + svcType + ",error", e);
            handler.onDecodeFailed();
        }
    }


    /**
     * decode protocol uri response
     */
    public static void decodeResponseUri(byte[] binResponseData, ResponseUriHandler handler) {
        // The header is Uint32 len, Uint32 uri and Uint16 resCode, 10 bytes in all; the payload is
        // copied straight from the original array after offset 10, so a 25-byte response gives a
        // 15-byte payload. A response of 10 bytes or fewer is reported as a failure.
        try {
            Unpack upk = new Unpack(binResponseData);

            int len = upk.popUint32().intValue();
            int uri = upk.popUint32().intValue();
            int resCode = upk.popUint16().intValue();

            if (binResponseData.length > 10) {
                byte[] payloadData = new byte[binResponseData.length - 10];
                System.arraycopy(binResponseData, 10, payloadData, 0, payloadData.length);
                handler.onDecodeSuccess(uri, payloadData);
                // Logged after the handler runs, so an exception from the handler skips this line
                // and ends in onDecodeFailed.
                SLog.i(TAG, String.format("decodeResponseUri len=%d, uri=%d, resCode=%d, payload.length=%d", len, uri, resCode, payloadData.length));
            } else {
                handler.onDecodeFailed();
            }
        } catch (Throwable t) {
            SLog.e(TAG, "[decodeResponseUri] throwable " + t);
            handler.onDecodeFailed();
        }
    }

    /**
     * 按uri分发：响应、广播、单播
     **/
    public static void decodeResponseSeq(byte[] binResponseData, ResponseSeqHandler handler) {
        // The header is decoded from a copy, while the broadcast and unicast handlers get the
        // original array, header included. A uri that matches no branch is only logged and no
        // callback is made.
        try {
            byte[] copyData = new byte[binResponseData.length];
            System.arraycopy(binResponseData, 0, copyData, 0, binResponseData.length);

            Unpack upk = new Unpack(copyData);
            // 协议包长度
            long size = upk.popUint32().longValue();
            // uri
            long uri = upk.popUint32().longValue();
            // 协议结果
            int code = upk.popUint16().intValue();
            SLog.d(TAG, "decodeResponseSeq size: %s uri: %s code: %s", size, uri, code);
            // Response packets continue in decodeResponseSeqData from the same Unpack, just after
            // the 10-byte header.
            if (uri == RevenueServiceParams.YY_RESPONSE_HREADER_URI) {
                SLog.i(TAG, "decode type response uri:" + uri);
                decodeResponseSeqData(upk, handler);
            } else if (RevenueServiceParams.getSeqHandlerBroUri().contains(uri)) {
                SLog.i(TAG, "decode type bro uri:" + uri);
                handler.onProtocolBroSuccess(binResponseData, uri);
            } else if (RevenueServiceParams.getSeqHandlerUnicastUri().contains(uri)) {
                SLog.i(TAG, "decode type unicast uri:" + uri);
                handler.onProtocolUnicastSuccess(binResponseData, uri);
            } else {
                SLog.i(TAG, "decode type not renvene Protocol uri:" + uri);
            }
        } catch (Exception e) {
            SLog.e(TAG, "decode type error Exception " + e);
            handler.onDecodeFailed();
        }
    }

    /**
     * After the header it reads Uint16 result, Uint8 version, Uint16 appId and Uint16 cmd, then a
     * body popped with popBytes32. The whole body is parsed as UTF-8 JSON to get "seq", which
     * optString gives as an empty string when missing. result, version and appId are only logged,
     * and the handler gets the body array, not the copy. Failures are handled here, so the
     * caller's catch is not reached.
     */
    private static void decodeResponseSeqData(Unpack upk, ResponseSeqHandler handler) {
        try {
            // result
            int result = upk.popUint16().intValue();// 应答码
            //version
            int version = upk.popUint8().intValue(); // uint8, appData版本
            // appid
            int appId = upk.popUint16().intValue(); // uint_16, appid
            // 请求的命令字
            int cmd = upk.popUint16().intValue(); // uint_16，请求的命令字

            // 解析返回的json串
            byte[] data = upk.popBytes32();// 响应包体
            SLog.d(TAG, "decodeResponseSeqData-----result:" + result + "--version:" + version + "--appId:" + appId + "--cmd:" + cmd);
            byte[] copyData = new byte[data.length];
            System.arraycopy(data, 0, copyData, 0, data.length);
            ByteBuffer bBuf = ByteBuffer.wrap(copyData);
            bBuf.order(ByteOrder.LITTLE_ENDIAN);
            String responseJson = popStingWithOutLength(bBuf);
            JSONObject jsonObject = new JSONObject(responseJson);
            String seq = jsonObject.optString("seq");
            SLog.d(TAG, "decodeResponseSeqData seq:" + seq);
            handler.onDecodeResponseSuccess(cmd, seq, data);
        } catch (Exception e) {
            SLog.e(TAG, "[decodeResponseSeqData] Exception " + e);
            handler.onDecodeFailed();
        }
    }


    /**
     * Returns every byte from the buffer's current position to its limit as one UTF-8 string and
     * moves the position to the limit; no length prefix is read.
     */
    public static String popStingWithOutLength(ByteBuffer bBuf) throws Exception {
        int size = bBuf.remaining();
        byte[] buf = new byte[size];

        if (bBuf == null) {
            throw new Exception("call supper unmarshall before pop data");
        } else {
            if (bBuf.capacity() - bBuf.position() < size) {
                throw new Exception("cause stack overflow exception when unmarshall the pack");
            }

            bBuf.get(buf);
            return new String(buf, "UTF-8");
        }
    }


    /**
     * Uses a default Deflater, which writes zlib-wrapped output, and drains it through a 1 KB
     * buffer until finished. If writing fails the input array is returned unchanged. end() frees
     * the native compressor state.
     */
    private static byte[] compress(byte[] src) {
        Deflater compressor = new Deflater();
        compressor.reset();

        compressor.setInput(src);
        compressor.finish();

        byte[] output = src;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(src.length);
        try {
            byte[] buf = new byte[1024];
            while (!compressor.finished()) {
                int i = compressor.deflate(buf);
                bos.write(buf, 0, i);
            }

            output = bos.toByteArray();
        } catch (Throwable t) {
            SLog.e(TAG, "compress write error:", t);
        } finally {
            try {
                bos.close();
            } catch (Throwable t) {
                SLog.e(TAG, "compress close error:", t);
            }
        }

        compressor.end();

        return output;
    }

    /**
     * Inflates through a 1 KB buffer until the stream reports finished and returns null on any
     * error.
     */
    private static byte[] deCompress(byte[] src) {
        Inflater decompressor = new Inflater();
        decompressor.reset();

        decompressor.setInput(src);

        byte[] output = src;
        ByteArrayOutputStream o = new ByteArrayOutputStream(src.length);
        try {
            byte[] buf = new byte[1024];
            while (!decompressor.finished()) {
                int i = decompressor.inflate(buf);
                // A truncated stream, or one that needs a preset dictionary, makes inflate return
                // 0 over and over without ever finishing; without this check the loop would never
                // end.
                if (i == 0 && (decompressor.needsInput() || decompressor.needsDictionary())) {
                    throw new DataFormatException("incomplete zlib stream");
                }
                o.write(buf, 0, i);
            }

            output = o.toByteArray();
        } catch (Throwable t) {
            SLog.e(TAG, "compress write error:", t);
            output = null;
        } finally {
            try {
                o.close();
            } catch (Throwable t) {
                SLog.e(TAG, "compress close error:", t);
            }
        }

        decompressor.end();
        return output;
    }

    /**
     * Callbacks for decodeResponseSeq: response packets go to onDecodeResponseSuccess with the cmd
     * and seq, broadcast and unicast uris go to their own methods with the full packet, and decode
     * errors go to onDecodeFailed.
     */
    public interface ResponseSeqHandler {
        void onDecodeResponseSuccess(int cmd, String seq, byte[] data);

        void onProtocolUnicastSuccess(byte[] bytes, long uri);

        void onProtocolBroSuccess(byte[] bytes, long uri);

        void onDecodeFailed();
    }

    /**
     * Callbacks for decodeResponseUri: the uri and the bytes after the 10-byte header on success,
     * or onDecodeFailed when the data is too short or cannot be read.
     */
    public interface ResponseUriHandler {
        void onDecodeSuccess(int uri, byte[] payLoad);

        void onDecodeFailed();
    }

    /**
     * Mob 解码（含64k）
     */
    public interface ResponseHandler {
        /**
         * appData is null when the key was missing or empty; data has already been decompressed
         * when the 64k flag asked for it.
         */
        void onDecodeSuccess(int majorType, int minorType, String appData, byte[] data);

        void onDecodeFailed();
    }

}
