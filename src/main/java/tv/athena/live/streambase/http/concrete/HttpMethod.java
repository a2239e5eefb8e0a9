package tv.athena.live.streambase.http.concrete;

/**
 * The request method of an HttpOperation.
 */
public enum HttpMethod {
    GET,
    POST
}
