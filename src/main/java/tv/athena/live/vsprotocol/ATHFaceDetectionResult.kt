/*
 * Holds one face-detection result: whether none, one or several faces were found, the data for
 * each face with its rect, and the video frame bytes.
 */
package tv.athena.live.vsprotocol

/**
 * 人脸检测结果: 人脸类型, 每张脸的数据, 及对应的视频帧
 */
class ATHFaceDetectionResult {

    var faceType: FaceType = FaceType.NONE
    var faceDatas: List<FaceData>? = null
    var videoFrameByteArray: ByteArray? = null

    enum class FaceType {
        NONE, SINGLE, MULTI
    }

    enum class FaceDetection {
        NONE
    }

    class FaceData(val faceDetection: FaceDetection, val faceRect: FloatArray?)
}
