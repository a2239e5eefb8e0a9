/*
 * Orders the three stages of a channel join, from not joined to joined.
 */
package tv.athena.live.channel.api

/**
 * 频道加入状态
 */
enum class JoinStatus {
    UN_JOIN,
    JOINING,
    JOINED
}
