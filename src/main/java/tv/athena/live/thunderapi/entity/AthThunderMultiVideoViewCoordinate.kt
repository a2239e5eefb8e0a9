package tv.athena.live.thunderapi.entity

/**
 * One seat of a multi video view: its position, size and index.
 */
class AthThunderMultiVideoViewCoordinate {
    @JvmField
    var mX: Int = 0

    @JvmField
    var mY: Int = 0

    @JvmField
    var mWidth: Int = 0

    @JvmField
    var mHeight: Int = 0

    @JvmField
    var mIndex: Int = 0

    override fun toString(): String {
        return "AthThunderMultiVideoViewCoordinate(mX=$mX, mY=$mY, mWidth=$mWidth, mHeight=$mHeight, mIndex=$mIndex)"
    }
}
