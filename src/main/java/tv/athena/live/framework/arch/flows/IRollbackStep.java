package tv.athena.live.framework.arch.flows;

/**
 * A step whose effect can be undone. The steps combination keeps every such step that began and,
 * when the flow fails or is stopped, rolls them back newest first.
 */
public interface IRollbackStep {

    void rollback();
}
