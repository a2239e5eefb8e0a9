// Stand-in for the media framework SDK's CameraUtils: camera facing values.
package com.yy.mediaframework;

public class CameraUtils {
    public enum CameraFacing {
        FacingFront,
        FacingBack
    }
}
