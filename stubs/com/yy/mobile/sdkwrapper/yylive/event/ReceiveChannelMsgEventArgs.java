// Stand-in for the YY mobile SDK wrapper's event args: a channel text message received.
package com.yy.mobile.sdkwrapper.yylive.event;

import android.util.SparseArray;

public class ReceiveChannelMsgEventArgs {
    private final long topSid;
    private final long aSid;
    private final String ctx;
    private final long sid;
    private final long uid;
    private final String uuid;
    private final String nickname;
    private final String text;
    private final long timestamp;
    private final String bdMCastId;
    private final SparseArray<byte[]> extInfo;

    public ReceiveChannelMsgEventArgs(long topSid, long aSid, String ctx, long sid, long uid, String uuid, String nickname, String text, long timestamp, String bdMCastId, SparseArray<byte[]> extInfo) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.ctx = ctx;
        this.sid = sid;
        this.uid = uid;
        this.uuid = uuid;
        this.nickname = nickname;
        this.text = text;
        this.timestamp = timestamp;
        this.bdMCastId = bdMCastId;
        this.extInfo = extInfo;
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

    public long getSid() {
        return sid;
    }

    public long getUid() {
        return uid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getBdMCastId() {
        return bdMCastId;
    }

    public SparseArray<byte[]> getExtInfo() {
        return extInfo;
    }
}
