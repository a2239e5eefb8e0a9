// Stand-in for the effect renderer SDK's OrangeFilter: the face data types handed to the renderer.
package com.orangefilter;

public class OrangeFilter {

    public static class OF_FaceFrameData {
        public float[] facePoints;
    }

    public static class OF_FrameData {
        public OF_FaceFrameData[] faceFrameDataArr;
    }
}
