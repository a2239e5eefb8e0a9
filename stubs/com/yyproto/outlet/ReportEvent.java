// Stand-in for the YY protocol SDK's report module events (module 3).
package com.yyproto.outlet;

import com.yyproto.base.ProtoEvent;

public class ReportEvent {

    public static class ReportBaseEvent extends ProtoEvent {
        @Override
        public int modType() {
            return 3;
        }
    }

    public static class ETReportTimeout extends ReportBaseEvent {
        public String context = "";
        public String opentracingContext = "";

        @Override
        public int eventType() {
            return 4;
        }
    }
}
