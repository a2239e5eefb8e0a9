/*
 * Mutable holder for one frame's face data. updateFacePoints overwrites the count, score and point
 * array together and leaves mFrameData untouched.
 */
package tv.athena.live.component.videoeffect.thunderbolt.face;

import com.orangefilter.OrangeFilter;

/**
 * 一帧的人脸点: 人脸数, 每张脸的点, 给 OrangeFilter 的帧数据, 及首张脸的分数
 */
public class FacePointInfo {
    public OrangeFilter.OF_FrameData mFrameData;
    public int mFaceCount;
    public float[][] mFacePoints;
    public float mFaceScore;

    public void updateFacePoints(int faceCount, float faceScore, float[][] facePoints) {
        mFaceCount = faceCount;
        mFaceScore = faceScore;
        mFacePoints = facePoints;
    }
}
