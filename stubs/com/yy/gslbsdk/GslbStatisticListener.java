// Stand-in for the DNS SDK's statistics callback: facts about one resolution, by name ("host", "rsIp").
package com.yy.gslbsdk;

import java.util.Map;

public interface GslbStatisticListener {
    void onStatistic(Map<String, String> stats);
}
