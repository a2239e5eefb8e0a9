/*
 * Process-wide static registries of service types and of broadcast and unicast URIs, plus two
 * request and response header URI values. Each add method appends to its list and keeps
 * duplicates. Each getter returns the live list, so callers holding it see entries added later.
 */
package tv.athena.live.streambase.services;

import java.util.ArrayList;
import java.util.List;

public class RevenueServiceBuilder {

    /**
     * These header URIs are public and non-final, so any code can reassign them at runtime.
     */
    public static long YY_REQUEST_HREADER_URI = 4041273699L;
    public static long YY_RESPONSE_HREADER_URI = 4040225123L;

    private static List<Integer> seqHandleSvcType = new ArrayList<>();

    public static void addSeqHandleSvcType(int seqHandleSvcType) {
        RevenueServiceBuilder.seqHandleSvcType.add(seqHandleSvcType);
    }

    public static List<Integer> getSeqHandleSvcType() {
        return seqHandleSvcType;
    }

    private static List<Long> seqHandlerBroUri = new ArrayList<>();

    public static void addSeqHandlerBroUri(long uri) {
        RevenueServiceBuilder.seqHandlerBroUri.add(uri);
    }

    public static List<Long> getSeqHandlerBroUri() {
        return seqHandlerBroUri;
    }

    private static List<Long> seqHandlerUnicastUri = new ArrayList<>();

    public static void addSeqHandlerUnicastUri(long uri) {
        RevenueServiceBuilder.seqHandlerUnicastUri.add(uri);
    }

    public static List<Long> getSeqHandlerUnicastUri() {
        return seqHandlerUnicastUri;
    }

}
