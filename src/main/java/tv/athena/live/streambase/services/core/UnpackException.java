package tv.athena.live.streambase.services.core;

/**
 * Thrown when an Unpack reads past its data or cannot decode a field.
 */
public class UnpackException extends RuntimeException {
    public UnpackException() {
        super();
    }

    public UnpackException(String message) {
        super(message);
    }

    public UnpackException(Throwable cause) {
        super(cause);
    }
}
