/*
 * Data holder pairing a lag flag with the uid it refers to.
 */
package tv.athena.live.streamanagerchor.bean

data class OnPublisherLag(val lag : Boolean, val uid : String)
