// Stand-in for the media player SDK's MixAudioExtraInfo: one user's volume in a mixed audio.
package com.yy.transvod.player.common;

public class MixAudioExtraInfo {
    public String uid;
    public int volume;
}
