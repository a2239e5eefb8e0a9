/*
 * Builds log tags by prefixing a name with "RoomInfo-", so "Foo" gives "RoomInfo-Foo".
 */
package tv.athena.live.component.roominfo

object RoomInfoTag {

    private const val BaseTag = "RoomInfo-"

    fun createTag(tag: String): String {
        return "$BaseTag$tag"
    }
}
