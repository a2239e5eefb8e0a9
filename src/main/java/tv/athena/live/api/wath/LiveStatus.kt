package tv.athena.live.api.wath

/**
 * 麦位流的直播状态 (liveStatus 0:END 1:LIVING)
 */
enum class LiveStatus {
    END, LIVING
}
