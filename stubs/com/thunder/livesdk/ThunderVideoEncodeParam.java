// Stand-in for the RTC media engine SDK's ThunderVideoEncodeParam: the encoder settings the engine uses for a configuration.
package com.thunder.livesdk;

public class ThunderVideoEncodeParam {
    public int width;
    public int height;
    public int codecType;
    public int encodedType;
    public int frameRate;
    public int codeRate;
}
