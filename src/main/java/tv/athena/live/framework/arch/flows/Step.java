package tv.athena.live.framework.arch.flows;

/**
 * One step of a {@link DisposableFlow}: it gets its input (set with {@link #input} or handed on from
 * the previous step's output), does its work in {@link #process} and ends, now or later from a
 * callback, with either {@link #consumeResult} or {@link #consumeError}. Only the first of these
 * counts, and none after the flow is cancelled.
 *
 * @param <I> input type
 * @param <O> output type
 */
public abstract class Step<I, O> {

    protected I mInput;
    private O mOutput;
    private StepListener mListener;

    /**
     * Sets this step's input; returns the step so it can be handed to {@link DisposableFlow#concat}.
     */
    public Step<I, O> input(I input) {
        mInput = input;
        return this;
    }

    public O getOutput() {
        return mOutput;
    }

    public abstract String name();

    protected abstract void process(I input);

    /**
     * The flow was cancelled while this step was running.
     */
    protected abstract void onCancel();

    /**
     * The step ended, with a result or an error.
     */
    protected abstract void onFinish();

    protected void consumeResult(O output) {
        StepListener listener = mListener;
        if (listener == null) {
            return;
        }
        mListener = null;
        mOutput = output;
        onFinish();
        listener.onResult(this, output);
    }

    protected void consumeError(int code, String msg, Object errorResult) {
        StepListener listener = mListener;
        if (listener == null) {
            return;
        }
        mListener = null;
        onFinish();
        listener.onError(this, code, msg, errorResult);
    }

    @SuppressWarnings("unchecked")
    void start(Object input, StepListener listener) {
        mInput = (I) input;
        mOutput = null;
        mListener = listener;
        process(mInput);
    }

    void cancel() {
        if (mListener != null) {
            mListener = null;
            onCancel();
        }
    }

    interface StepListener {
        void onResult(Step<?, ?> step, Object output);

        void onError(Step<?, ?> step, int code, String msg, Object errorResult);
    }
}
