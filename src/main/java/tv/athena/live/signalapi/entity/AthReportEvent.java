/*
 * Report-module events: event type codes, a mapping from those codes to AthYYMessage.ReportMessage
 * ids, and event classes that report module 3. ETReportTimeout fixes its type to 4 and carries a
 * context string and an opentracing context string.
 */
package tv.athena.live.signalapi.entity;

import tv.athena.live.signalapi.constant.AthProtoModType;
import tv.athena.live.signalapi.constant.AthYYMessage.ReportMessage;

public class AthReportEvent {

    public static class EvtType {
        public static final int ETREPORT_CRASH_SIG = 1;
        public static final int ETREPORT_WRITE_LOG = 2;
        public static final int ETREPORT_STATUS = 3;
        public static final int ETREPORT_PROTO_TO = 4;
        public static final int ETREPORT_SENDHTTP_DATA = 5;
        public static final int ETREPORT_LINK_NOT_READY = 6;                    // 上下行不可用
        public static final int ETREPORT_USER_ACTIVE_STATS = 7;                // 统计用户活跃
        public static final int ETREPORT_SERVICE_HIIDO_REPORT = 10;            // 上报服务端数据
        public static final int ETREPORT_FIRST_AP_REPORT = 11;                // 上报首个AP数据
        public static final int ETREPORT_PING_REPORT = 12;                        // 上报Ping数据
    }

    /**
     * Only five of the ten codes are mapped; codes 2, 5, 10, 11 and 12, and any unknown code, fall
     * through to 0. For example, 4 (ETREPORT_PROTO_TO) gives 30004, ReportMessage.onTimeout.
     */
    public static int getMessageIdByEventId(int eventId) {
        int messageId = 0;

        switch (eventId) {
            case EvtType.ETREPORT_CRASH_SIG:
                messageId = ReportMessage.onCrash;
                break;

            case EvtType.ETREPORT_STATUS:
                messageId = ReportMessage.onStatus;
                break;

            case EvtType.ETREPORT_PROTO_TO:
                messageId = ReportMessage.onTimeout;
                break;

            case EvtType.ETREPORT_LINK_NOT_READY:
                messageId = ReportMessage.onLinkNotReady;
                break;

            case EvtType.ETREPORT_USER_ACTIVE_STATS:
                messageId = ReportMessage.onUserActiveStats;
                break;

        }

        return messageId;
    }

    public static class ReportBaseEvent extends AthProtoEvent {
        /**
         * Package-private with no setter, so only classes in this package set it, as
         * ETReportTimeout does in its constructor; left unset, it is 0.
         */
        int mEvtType;

        @Override
        public int eventType() {
            return mEvtType;
        }

        @Override
        public int modType() {
            return AthProtoModType.MOD_TYPE_REPORT;
        }
    }

    public static class ETReportTimeout extends ReportBaseEvent {
        public ETReportTimeout() {
            mEvtType = EvtType.ETREPORT_PROTO_TO;
        }

        /**
         * Public fields with no setters, unlike the login events, and null until assigned.
         */
        public String context;
        public String opentracingContext;
    }

}
