/*
 * Immutable description of one line: its sort position, number, name and source.
 */
package tv.athena.live.streamaudience.audience.streamline

data class YLKLine(
    val lineSort: Int,
    val lineNo: Int,
    val lineName: String?,
    val source: Int
)
