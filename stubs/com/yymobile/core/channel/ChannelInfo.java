// Stand-in for the YY mobile SDK's channel record: the state of the channel joined (ids, names,
// mode, text and guest limits, ...), filled by the channel layer; Serializable so it can be cloned.
package com.yymobile.core.channel;

import java.io.Serializable;

public class ChannelInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum ChannelMode {
        Free_Mode, ADMIN_Mode, MicQueue_Mode
    }

    public enum ChannelType {
        NULL_TYPE
    }

    /** The channel's general style (its style1 setting). */
    public static class ChannelGeneralStyle {
        /** The name of a general style: its number as text. */
        public static String getName(int style) {
            return String.valueOf(style);
        }
    }

    public long topSid;
    public long topASid;
    public long subSid;
    public long parentSid;
    public boolean isRootChannel;
    public long enterChannelTime;
    public ChannelMode channelMode = ChannelMode.MicQueue_Mode;
    public ChannelType channelType = ChannelType.NULL_TYPE;
    public boolean isControlMic;
    public boolean isDisableMic;
    public String channelName = "";
    public String channelTopName = "";
    public String channelLogo = "";
    public String channelStyle1 = "";
    public String channelStyle2 = "";
    public String templateid = "";
    public long sitOwner;
    public long sitMicorTime;
    public int closeReason;
    public int onlineCount;
    public int order;
    public boolean hasPassWord;
    public boolean disableAllText;
    public boolean disableVisitorText;
    public boolean isGuestLimited;
    public int guestWaitingTime;
    public int guestMaxLength;
    public boolean needBindMobile;
    public boolean forbidGuestSendUrl;
    public boolean forbidMemberSendUrl;
    public boolean forbidGuestVoice;
    public boolean guestJoinMaixu;
    public boolean isTxtLimit;
    public int txtLimitTime;
    public boolean guestTxtLimit;

    /** The order type of the channel's rooms (from its order setting). */
    public int channelOrderType() {
        return order;
    }

    /** Back to the state of no channel joined. */
    public void reset() {
        ChannelInfo empty = new ChannelInfo();
        topSid = empty.topSid;
        topASid = empty.topASid;
        subSid = empty.subSid;
        parentSid = empty.parentSid;
        isRootChannel = empty.isRootChannel;
        enterChannelTime = empty.enterChannelTime;
        channelMode = empty.channelMode;
        channelType = empty.channelType;
        isControlMic = empty.isControlMic;
        isDisableMic = empty.isDisableMic;
        channelName = empty.channelName;
        channelTopName = empty.channelTopName;
        channelLogo = empty.channelLogo;
        channelStyle1 = empty.channelStyle1;
        channelStyle2 = empty.channelStyle2;
        templateid = empty.templateid;
        sitOwner = empty.sitOwner;
        sitMicorTime = empty.sitMicorTime;
        closeReason = empty.closeReason;
        onlineCount = empty.onlineCount;
        order = empty.order;
        hasPassWord = empty.hasPassWord;
        disableAllText = empty.disableAllText;
        disableVisitorText = empty.disableVisitorText;
        isGuestLimited = empty.isGuestLimited;
        guestWaitingTime = empty.guestWaitingTime;
        guestMaxLength = empty.guestMaxLength;
        needBindMobile = empty.needBindMobile;
        forbidGuestSendUrl = empty.forbidGuestSendUrl;
        forbidMemberSendUrl = empty.forbidMemberSendUrl;
        forbidGuestVoice = empty.forbidGuestVoice;
        guestJoinMaixu = empty.guestJoinMaixu;
        isTxtLimit = empty.isTxtLimit;
        txtLimitTime = empty.txtLimitTime;
        guestTxtLimit = empty.guestTxtLimit;
    }

    @Override
    public String toString() {
        return "ChannelInfo{topSid=" + topSid + ", topASid=" + topASid + ", subSid=" + subSid
                + ", name=" + channelName + ", mode=" + channelMode + ", online=" + onlineCount + "}";
    }
}
