package tv.athena.live.streambase.config.system.entity

/**
 * Publisher heartbeat intervals in seconds: video, audio only, and audio only on the base template.
 */
data class HeartbeatIntervalSec(
    val video: Long,
    val audioOnly: Long,
    val baseAudioOnly: Long
)
