/*
 * Declares one method returning a nullable FacePointInfo for the current frame.
 */
package tv.athena.live.component.videoeffect.thunderbolt.face

/**
 * 人脸点的提供者
 */
interface FaceDetectionProducer {
    fun getFacePointInfo(): FacePointInfo?
}
