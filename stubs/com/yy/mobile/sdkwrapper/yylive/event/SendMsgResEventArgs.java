// Stand-in for the YY mobile SDK wrapper's event args: the answer to a channel text message.
package com.yy.mobile.sdkwrapper.yylive.event;

import com.yy.mobile.bizmodel.live.ChannelChatMsgResProps;

public class SendMsgResEventArgs {
    private final long topSid;
    private final long aSid;
    private final String ctx;
    private final long chTopSid;
    private final long sid;
    private final long uid;
    private final String text;
    private final int reason;
    private final ChannelChatMsgResProps props;

    public SendMsgResEventArgs(long topSid, long aSid, String ctx, long chTopSid, long sid, long uid, String text, int reason, ChannelChatMsgResProps props) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.ctx = ctx;
        this.chTopSid = chTopSid;
        this.sid = sid;
        this.uid = uid;
        this.text = text;
        this.reason = reason;
        this.props = props;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getASid() {
        return aSid;
    }

    public String getCtx() {
        return ctx;
    }

    public long getChTopSid() {
        return chTopSid;
    }

    public long getSid() {
        return sid;
    }

    public long getUid() {
        return uid;
    }

    public String getText() {
        return text;
    }

    public int getReason() {
        return reason;
    }

    public ChannelChatMsgResProps getProps() {
        return props;
    }
}
