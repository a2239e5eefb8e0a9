/*
 * Operation that sends one GetStreamConfigReq for the keys a Purpose names and hands the returned
 * key-to-JSON config map back to that Purpose. packRequest fills the request head from uid and
 * channel, the app keys from Purpose.key(), and the params from a JSON of device factors merged
 * with Purpose.lvalue(). processResponse decodes the reply and calls either Purpose.process or the
 * Failure callback, depending on whether any config came back.
 */
package tv.athena.live.streambase.config.system;

import tv.athena.live.streambase.services.base.Operation;
import android.os.Build;

import com.google.protobuf.nano.MessageNano;
import com.yyproto.utils.FP;

import java.util.Map;

import org.json.JSONObject;

import protocol.stream_manager.nano.StreamAnchor2CThunder;

import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.services.Service;
import tv.athena.live.streambase.services.core.Pack;
import tv.athena.live.streambase.services.core.Unpack;
import tv.athena.live.streambase.utils.StreamReqHeadMaker;

/**
 * Requests stream config entries for the keys given by a {@link Purpose}.
 */
public class OpGetMediaMeta extends Operation {

    private static final String TAG = "OpGetMediaMeta";
    private final long uid;
    private final Channel channel;
    private final Purpose purpose;
    private final Failure failure;

    public interface Failure {
        void didFailGettingMediaMeta();
    }

    /**
     * key() lists the config entries to request, lvalue() adds request factors, and process()
     * receives the returned map of entry name to raw string.
     */
    public interface Purpose {
        String[] key();
        Map<String, Object> lvalue();
        void process(Map<String, String> config);
    }

    public OpGetMediaMeta(long uid, Channel channel, Purpose purpose, Failure failure) {
        this.uid = uid;
        this.channel = channel;
        this.purpose = purpose;
        this.failure = failure;
    }

    @Override
    public int serviceType() {
        return 10588;
    }

    @Override
    public int serviceNumber() {
        return 9700;
    }

    @Override
    public int jobNumber() {
        return 51;
    }

    @Override
    public Channel channel() {
        return this.channel;
    }

    @Override
    public Operation.PackType type() {
        return Operation.PackType.Normal;
    }

    /**
     * Returns the sequence number from the generated head, or -1 when building or serialising the
     * request throws.
     */
    @Override
    public long packRequest(Pack pack) {
        try {
            StreamAnchor2CThunder.GetStreamConfigReq streamConfigReq = new StreamAnchor2CThunder.GetStreamConfigReq();

            streamConfigReq.head = StreamReqHeadMaker.make(uid, channel);
            streamConfigReq.appkeys = purpose.key();
            // Params travel as the UTF-8 bytes of the JSON string built by lvalueFactors.
            streamConfigReq.params = lvalueFactors(purpose.lvalue()).getBytes("UTF-8");

            byte[] mp_body_byte = MessageNano.toByteArray(streamConfigReq);
            pack.pushNoTag(mp_body_byte);
            YLKLog.i(TAG, "OpGetMediaMeta   [ serviceType:" + serviceType() + " ]  [ streamConfigReq " + streamConfigReq.toString() + " ] ");

            return streamConfigReq.head.seq;

        } catch (Throwable e) {
            YLKLog.e(TAG, "OpGetMediaMeta packRequest Throwable:" + e);

        }

        return -1;
    }


    @Override
    public void processResponse(int originUri, Unpack unpack) {

        StreamAnchor2CThunder.GetStreamConfigResp streamConfigResp = new StreamAnchor2CThunder.GetStreamConfigResp();
        byte[] reqByte = unpack.toArray();
        // A decode failure is only logged and the empty check below then decides. A response that
        // failed to decode counts as a failure only if no config entries were merged.
        try {
            MessageNano.mergeFrom(streamConfigResp, reqByte);
        } catch (Throwable e) {
            YLKLog.e(TAG, "OpGetMediaMeta processResponse Throwable:" + e);
        }

        YLKLog.i(TAG, "OpGetMediaMeta response ret:" + streamConfigResp.ret);
        // The ret code is logged but not checked; an empty config map alone triggers the Failure
        // callback.
        if (FP.empty(streamConfigResp.config)) {
            YLKLog.e(TAG, "OpGetMediaMeta processResponse config null");
            failure.didFailGettingMediaMeta();
            return;
        }
        purpose.process(streamConfigResp.config);
    }


    /**
     * Builds the base device and version factors first, then copies the Purpose entries over them,
     * so a Purpose key such as bitrate with 1200 replaces the base 0. The media fields are sent as
     * 0 unless overridden.
     */
    private String lvalueFactors(Map<String, Object> lvalue) {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("version", Env.instance().configsVersion());
            jsonObject.put("model", Build.MODEL.toLowerCase());
            jsonObject.put("os", "android");
            jsonObject.put("osversion", Build.VERSION.RELEASE);
            jsonObject.put("ismac", false);
            jsonObject.put("electric_quantity", 0);
            jsonObject.put("power_source", 0);
            jsonObject.put("terminalType", 0);
            jsonObject.put("bitrate", 0); //码率
            jsonObject.put("width", 0);//实际像素宽
            jsonObject.put("framerate", 0); //帧率
            jsonObject.put("height", 0);//实际像素高


            if (!FP.empty(lvalue)) {
                for (Map.Entry<String, Object> entry : lvalue.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }

            YLKLog.i(TAG, "OpGetMediaMeta lvalueFactors lvalue = [" + jsonObject.toString() + "]");
        } catch (Throwable e) {
            // On a JSON error the string built up to that point is still returned.
            YLKLog.e(TAG, "OpGetMediaMeta lvalueFactors Throwable:" + e);
        }

        return jsonObject.toString();
    }


}
