/*
 * Process-wide mutable settings read by LpfRevenueService: the service types whose data gets
 * decoded, plus URI lists for unicast and broadcast. All lists start empty. Setters store the
 * caller's list reference instead of a copy, and the synchronized accessors guard only that
 * reference swap, so later edits to a passed or returned list are seen directly here.
 */
package tv.athena.live.streambase.services.revenue;

import java.util.ArrayList;
import java.util.List;

/**
 * @Descripiton：替换为理想的业务参数;
 */
public class RevenueServiceParams {

    /**
     * These header constants are public and non-final, so any caller can reassign them at runtime.
     */
    public static long YY_REQUEST_HREADER_URI = 4041273699L;
    public static long YY_RESPONSE_HREADER_URI = 4040225123L;

    private static List<Integer> seqHandleSvcType = new ArrayList<>();
    private static List<Long> seqHandlerUnicastUri = new ArrayList<>();
    private static List<Long> seqHandlerBroUri = new ArrayList<>();

    public synchronized static List<Integer> getSeqHandleSvcType() {
        return seqHandleSvcType;
    }

    public synchronized static void setSeqHandleSvcType(List<Integer> seqHandleSvcType) {
        RevenueServiceParams.seqHandleSvcType = seqHandleSvcType;
    }

    public synchronized static List<Long> getSeqHandlerBroUri() {
        return seqHandlerBroUri;
    }

    public synchronized static void setSeqHandlerBroUri(List<Long> seqHandlerBroUri) {
        RevenueServiceParams.seqHandlerBroUri = seqHandlerBroUri;
    }

    public synchronized static List<Long> getSeqHandlerUnicastUri() {
        return seqHandlerUnicastUri;
    }

    public synchronized static void setSeqHandlerUnicastUri(List<Long> seqHandlerUnicastUri) {
        RevenueServiceParams.seqHandlerUnicastUri = seqHandlerUnicastUri;
    }
}
