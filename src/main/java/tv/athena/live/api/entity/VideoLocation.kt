/*
 * Immutable pixel rectangle plus index for one video area. toAthLocation copies all five values
 * into a new AthThunderMultiVideoViewCoordinate, so changing that copy leaves this object
 * untouched.
 */
package tv.athena.live.api.entity

import tv.athena.live.thunderapi.entity.AthThunderMultiVideoViewCoordinate

/**
 * 多人连麦拉流中一个视频区域在容器内的坐标(px)和序号
 */
data class VideoLocation(val x: Int, val y: Int, val width: Int, val height: Int, val index: Int) {

    fun toAthLocation(): AthThunderMultiVideoViewCoordinate {
        return AthThunderMultiVideoViewCoordinate().also {
            it.mX = x
            it.mY = y
            it.mWidth = width
            it.mHeight = height
            it.mIndex = index
        }
    }
}
