package tv.athena.live.framework.arch.flows;

/**
 * Follows a {@link DisposableFlow} as it runs its steps.
 */
public interface Observer {

    /**
     * The step is about to process its input.
     */
    void onOneStepBegin(Step<?, ?> step);

    /**
     * The step produced its output, which becomes the next step's input.
     */
    void onOneStepComplete(Step<?, ?> step);

    /**
     * The step failed; the flow stops here and runs no further step.
     */
    void onOneStepError(Step<?, ?> step, int code, String msg, Object errorResult);

    /**
     * Every step completed; result is the last step's output.
     */
    void onAllStepComplete(Object result);
}
