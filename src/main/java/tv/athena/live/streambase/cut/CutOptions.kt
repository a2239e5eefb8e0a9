/*
 * Declares three distinct top-level Int codes, numbered 1001 through 1003.
 */
package tv.athena.live.streambase.cut

val CUT_THREAD = 1001

val CUT_VOD_INIT = 1002

val CUT_MEDIA_DOWNLOADER = 1003
