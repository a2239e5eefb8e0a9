package tv.athena.live.streambase.services.base;

/**
 * Why a launched Operation ended without a response.
 */
public enum LaunchFailure {
    RequestTimeout,
    ResponseError,
    SvcUnReady,
    RequestError,
}
