/*
 * Bundles the outcome of one channel join for the ChannelCallback of IChannelApi.join and for
 * AbsChannelEventHandler.onJoinChannelResultEvent. It holds an operator string plus three answer
 * slots, all set once in the constructor and only read afterwards.
 */
package tv.athena.live.channel.api;

import com.yy.mobile.sdkwrapper.yylive.event.JoinResEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.JoinTimeoutEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MultiKickOffResEventArgs;

/**
 * 加入频道的结果: exactly one of the join answer, the multi-kick answer and the timeout is set.
 */
public class JoinResult {
    private final String operator;
    private final JoinResEventArgs joinRes;
    private final MultiKickOffResEventArgs kickoffRes;
    private final JoinTimeoutEventArgs timeoutRes;

    /**
     * Stores all four values as given, with no null check and no check that only one answer is
     * set. A reader therefore tests each answer getter for null to find which answer arrived.
     */
    public JoinResult(String operator, JoinResEventArgs joinRes, MultiKickOffResEventArgs kickoffRes,
                      JoinTimeoutEventArgs timeoutRes) {
        this.operator = operator;
        this.joinRes = joinRes;
        this.kickoffRes = kickoffRes;
        this.timeoutRes = timeoutRes;
    }

    public String getOperator() {
        return operator;
    }

    public JoinResEventArgs getJoinRes() {
        return joinRes;
    }

    public MultiKickOffResEventArgs getKickoffRes() {
        return kickoffRes;
    }

    public JoinTimeoutEventArgs getTimeoutRes() {
        return timeoutRes;
    }

    @Override
    public String toString() {
        return "JoinResult{operator='" + operator + "', joinRes=" + joinRes + ", kickoffRes=" + kickoffRes
                + ", timeoutRes=" + timeoutRes + '}';
    }
}
