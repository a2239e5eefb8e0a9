/*
 * Keeps a static registry that maps a packet class to one shared parser instance, and a mic-queue
 * query packet that decodes through it. SessMicInfo.unmarshall looks up the instance registered
 * for SessMicInfo.class, lets it parse the bytes, then copies its uids and time. registerImpl must
 * therefore run first.
 */
package tv.athena.live.signalapi.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AthSessQuery {
    private static Map<Class<? extends AthProtoPacket>, AthProtoPacket> implMap = new HashMap<>();

    public static void registerImpl(Class<? extends AthProtoPacket> api, AthProtoPacket impl) {
        // HashMap.put replaces any earlier entry for the same class.
        implMap.put(api, impl);
    }

    public static final int SESS_QUERY_MIC_INFO = 1;
    public static final int SESS_QUERY_MUTI_MIC_INFO = 2;

    /**
     * 查询频道麦序信息
     */
    public static class SessMicInfo extends AthProtoPacket {
        public List<Long> uids;
        public int time;

        public SessMicInfo() {
            this.uids = new ArrayList<>();
        }

        public void apply(SessMicInfo rhd) {
            if (rhd != null) {
                super.apply(rhd);
                // Copies the list reference, so this packet and the registered instance then share
                // one uids list.
                this.uids = rhd.uids;
                this.time = rhd.time;
            }
        }

        // 交给已注册的实现解析，再拷贝结果
        @Override
        public void unmarshall(byte[] data) {
            AthProtoPacket info = implMap.get(SessMicInfo.class);
            // instanceof is false for null, so if nothing is registered the data is ignored and
            // the fields keep their values.
            if (info instanceof SessMicInfo) {
                info.unmarshall(data);
                apply((SessMicInfo) info);
            }
        }
    }
}
