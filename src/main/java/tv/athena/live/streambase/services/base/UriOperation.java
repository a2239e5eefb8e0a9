package tv.athena.live.streambase.services.base;

/**
 * An Operation whose response is matched by its protocol uri instead of appData.
 */
public interface UriOperation {
    int uriOpId();
}
