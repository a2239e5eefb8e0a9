/*
 * Builds a stream-config request for a user and channel, sends it as a protobuf
 * GetStreamConfigReq, and hands the returned config map to the caller's Purpose. Purpose supplies
 * the requested keys and extra parameters, which are merged into a JSON block of device and
 * version details. Failure is called when the response carries no config. Subclasses set the
 * service and job numbers; the pack type and service type are the same for all of them.
 */
package tv.athena.live.streambase.services;

import android.os.Build;

import com.google.protobuf.nano.MessageNano;

import java.util.Map;

import org.json.JSONObject;

import protocol.stream_manager.nano.StreamAnchor2CThunder;

import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.services.base.Operation;
import tv.athena.live.streambase.services.core.Pack;
import tv.athena.live.streambase.services.core.Unpack;
import tv.athena.live.streambase.services.utils.FP;
import tv.athena.live.streambase.utils.StreamReqHeadMaker;

public abstract class OpGetMediaMeta extends Operation {
    private static final String TAG = "OpGetMediaMeta";
    private final Channel channel;
    private final long uid;
    private final Purpose purpose;
    private final Failure failure;

    /**
     * key() becomes the requested app keys, lvalue() adds or overrides JSON parameters, and
     * process() receives the config map when a response carries one.
     */
    public interface Purpose {
        String[] key();

        Map<String, Object> lvalue();

        void process(Map<String, String> map);
    }

    public interface Failure {
        void didFailGettingMediaMeta();
    }

    public OpGetMediaMeta(final long uid,
        final Channel channel,
        final Purpose purpose,
        final Failure failure) {
        this.uid = uid;
        this.channel = channel;
        this.purpose = purpose;
        this.failure = failure;
    }

    public int serviceType() {
        return Env.STREAM_SERVICE_REQ_ROUTER;
    }

    @Override
    public Channel channel() {
        return channel;
    }

    public PackType type() {
        return PackType.Normal;
    }

    /**
     * Returns the sequence number from the generated head. Any throwable while building or pushing
     * is logged, and -10000 is returned instead.
     */
    @Override
    public long packRequest(Pack pack) {
        try {
            final StreamAnchor2CThunder.GetStreamConfigReq request =
                    new StreamAnchor2CThunder.GetStreamConfigReq();
            request.head = StreamReqHeadMaker.make(uid, channel);
            request.appkeys = purpose.key();
            // The JSON text is sent as UTF-8 bytes.
            request.params = lvalueFactors(purpose.lvalue()).getBytes("UTF-8");
            byte[] bytes = MessageNano.toByteArray(request);
            pack.pushNoTag(bytes);
            YLKLog.i(TAG, "OpGetMediaMeta   " + "[ serviceType:" + serviceType() + " ]  "
                + "[ streamConfigReq " + request.toString() + " ] ");
            return request.head.seq;
        } catch (Throwable t) {
            YLKLog.e(TAG, "OpGetMediaMeta packRequest Throwable:" + t);
        }
        return -10000;
    }

    @Override
    public void processResponse(int responseType, Unpack unpack) {
        final StreamAnchor2CThunder.GetStreamConfigResp response =
                new StreamAnchor2CThunder.GetStreamConfigResp();
        byte[] bytes = unpack.toArray();
        // A decode failure is only logged, and processing continues with whatever fields were set;
        // if config is still empty, the Failure callback fires below.
        try {
            MessageNano.mergeFrom(response, bytes);
        } catch (Throwable t) {
            YLKLog.e(TAG, "OpGetMediaMeta processResponse Throwable:" + t);
        }
        YLKLog.i(TAG, "OpGetMediaMeta response ret:" + response.ret);
        // The ret code is logged but never checked; only an empty config decides failure.
        if (FP.empty(response.config)) {
            YLKLog.e(TAG, "OpGetMediaMeta processResponse config null");
            failure.didFailGettingMediaMeta();
            return;
        }

        purpose.process(response.config);
    }

    /**
     * Starts from fixed defaults, then copies in the caller's entries. JSONObject.put replaces
     * existing keys, so lvalue {"width": 1280} sends width 1280 instead of 0, while new keys are
     * simply added.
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
            jsonObject.put("bitrate", 0);
            jsonObject.put("width", 0);
            jsonObject.put("framerate", 0);
            jsonObject.put("height", 0);
            if (!FP.empty(lvalue)) {
                for (Map.Entry<String, Object> entry : lvalue.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
            YLKLog.i(TAG, "OpGetMediaMeta lvalueFactors lvalue = [" + jsonObject.toString() + "]");
        } catch (Throwable t) {
            YLKLog.e(TAG, "OpGetMediaMeta lvalueFactors Throwable:" + t);
        }

        return jsonObject.toString();
    }
}
