package tv.athena.live.api.wath

/**
 * 观众端CDN状态 (audienceCdnStatus 0:END 1:WAIT 2:READY)
 */
enum class AudienceCDNStatus {
    END, WAIT, READY
}
