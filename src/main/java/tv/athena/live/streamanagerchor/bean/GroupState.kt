/*
 * Three group publish states with no failure state, unlike AudioState.
 */
package tv.athena.live.streamanagerchor.bean

/**
 * 副播房（组播）推流状态
 */
enum class GroupState {
    Idle,
    Pending,
    Publishing
}
