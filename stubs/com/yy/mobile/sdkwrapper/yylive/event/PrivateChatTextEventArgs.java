// Stand-in for the YY mobile SDK wrapper's event args: a private chat message received.
package com.yy.mobile.sdkwrapper.yylive.event;

public class PrivateChatTextEventArgs {
    public String baiduNick = "";
    public String tiebaNick = "";
    private final long topSid;
    private final long aSid;
    private final String ctx;
    private final long from;
    private final String nick;
    private final String text;
    private final String yyId;

    public PrivateChatTextEventArgs(long topSid, long aSid, String ctx, long from, String nick, String text, String yyId) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.ctx = ctx;
        this.from = from;
        this.nick = nick;
        this.text = text;
        this.yyId = yyId;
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

    public long getFrom() {
        return from;
    }

    public String getNick() {
        return nick;
    }

    public String getText() {
        return text;
    }

    public String getYyId() {
        return yyId;
    }
}
