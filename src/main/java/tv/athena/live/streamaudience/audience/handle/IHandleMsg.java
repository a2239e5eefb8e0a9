/*
 * Single-method contract for consuming one message of type T.
 */
package tv.athena.live.streamaudience.audience.handle;

public interface IHandleMsg<T> {
    void handle(T msg);
}
