// Stand-in for the media player SDK's VideoExtraInfo: one user's extra information carried in the video.
package com.yy.transvod.player.common;

public class VideoExtraInfo {
    public String mPayload;
    public String mUid;
    public String mStrExtraInfo;
}
