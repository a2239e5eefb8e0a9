// Stand-in for the YY mobile SDK wrapper's event args: what a user may say in a sub channel.
package com.yy.mobile.sdkwrapper.yylive.event;

public class QueryUserForbiddenResEventArgs {
    private final long uid;
    private final long sid;
    private final long subSid;
    private final boolean isForbiddenToText;
    private final boolean isForbiddenToVoice;
    private final boolean isInSpeakWhiteList;
    private final boolean isForbitAllTexts;
    private final boolean isForbitVisitorTexts;

    public QueryUserForbiddenResEventArgs(long evtTopSid, long aSid, String ctx, long uid, long sid, long subSid, boolean isForbiddenToText, boolean isForbiddenToVoice, boolean isInSpeakWhiteList, boolean isForbitAllTexts, boolean isForbitVisitorTexts) {
        this.uid = uid;
        this.sid = sid;
        this.subSid = subSid;
        this.isForbiddenToText = isForbiddenToText;
        this.isForbiddenToVoice = isForbiddenToVoice;
        this.isInSpeakWhiteList = isInSpeakWhiteList;
        this.isForbitAllTexts = isForbitAllTexts;
        this.isForbitVisitorTexts = isForbitVisitorTexts;
    }

    public long getUid() {
        return uid;
    }

    public long getSid() {
        return sid;
    }

    public long getSubSid() {
        return subSid;
    }

    public boolean isForbiddenToText() {
        return isForbiddenToText;
    }

    public boolean isForbiddenToVoice() {
        return isForbiddenToVoice;
    }

    public boolean isInSpeakWhiteList() {
        return isInSpeakWhiteList;
    }

    public boolean isForbitAllTexts() {
        return isForbitAllTexts;
    }

    public boolean isForbitVisitorTexts() {
        return isForbitVisitorTexts;
    }
}
