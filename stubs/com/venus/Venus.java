// Stand-in for the face detection SDK's Venus: a detector device that keeps the handles it creates and answers
// success. It loads no model, so every frame it is given comes back with no face found.
package com.venus;

import java.util.HashSet;
import java.util.Set;

public class Venus {

    public static class VN_FaceFrameData {
        public float[] facePoints;
        public float scores;
        public float[] faceRect;
    }

    public static class VN_FaceFrameDataArr {
        public int faceCount;
        public VN_FaceFrameData[] faceItemArr;
    }

    private static final Set<Integer> sHandles = new HashSet<>();
    private static int sNextHandle;

    /**
     * Returns a new detector handle (0 or more), or -1 when no model path is given.
     */
    public static synchronized int createFaceCpu(String[] modelPaths, int flags) {
        if (modelPaths == null || modelPaths.length == 0) {
            return -1;
        }
        int handle = sNextHandle++;
        sHandles.add(handle);
        return handle;
    }

    public static synchronized void destroyFaceCpu(int handle) {
        sHandles.remove(handle);
    }

    /**
     * Detects faces in one frame into result: 0 with the result filled in, -1 for an unknown handle or no data.
     */
    public static synchronized int applyFaceCpu2(int handle, int format, int direction, int width, int height,
                                                 byte[] data, VN_FaceFrameDataArr result) {
        if (!sHandles.contains(handle) || data == null || result == null) {
            return -1;
        }
        result.faceCount = 0;
        result.faceItemArr = new VN_FaceFrameData[0];
        return 0;
    }

    /**
     * Turns the points of the faces found to the screen's orientation; the stand-in finds none, so nothing moves.
     */
    public static void processFaceResult(VN_FaceFrameDataArr result, boolean isFrontCamera, int direction) {
    }
}
