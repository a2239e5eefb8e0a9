// Stand-in for the media player SDK's OnP2pShareStatsListener: statistics of the peer-to-peer sharing.
package com.yy.transvod.p2p;

public interface OnP2pShareStatsListener {
    void onJsonContent(int playTaskId, int cbKey, String json);

    void onShareStats(int playTaskId, int shareUpStreamFlow, int shareDownStreamFlow, int serverDownStreamFlow);
}
