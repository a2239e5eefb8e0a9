/*
 * Two-step message rule: preCheck decides whether process should run.
 */
package tv.athena.live.streamaudience.audience.handle;

public interface Option<T> {
    boolean preCheck(T msg);
    void process(T msg);
}
