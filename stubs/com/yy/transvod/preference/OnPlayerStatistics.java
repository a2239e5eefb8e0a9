// Stand-in for the media player SDK's OnPlayerStatistics: statistics lines of a play (task), by type.
package com.yy.transvod.preference;

public interface OnPlayerStatistics {
    void onStatistics(int taskId, int type, String text);
}
