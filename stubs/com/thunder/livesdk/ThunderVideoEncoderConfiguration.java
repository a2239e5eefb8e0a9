// Stand-in for the RTC media engine SDK's ThunderVideoEncoderConfiguration: play type and publish mode of the local video.
package com.thunder.livesdk;

public class ThunderVideoEncoderConfiguration {
    public int playType;
    public int publishMode;

    public ThunderVideoEncoderConfiguration(int playType, int publishMode) {
        this.playType = playType;
        this.publishMode = publishMode;
    }
}
