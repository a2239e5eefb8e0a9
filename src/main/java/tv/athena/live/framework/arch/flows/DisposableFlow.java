package tv.athena.live.framework.arch.flows;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its steps in the order they were concatenated: each step's output is the next step's input
 * (the first step keeps the input it was given), an error stops the flow, and {@link #cancel} stops
 * it where it is. Each {@link #subscribe} runs the steps once more from the first.
 */
public class DisposableFlow {

    private final List<Step<?, ?>> mSteps = new ArrayList<>();
    private Run mRun;

    public static DisposableFlow create() {
        return new DisposableFlow();
    }

    public DisposableFlow concat(Step<?, ?> step) {
        mSteps.add(step);
        return this;
    }

    public void subscribe(Observer observer) {
        Run run;
        synchronized (this) {
            if (mRun != null) {
                mRun.cancel();
            }
            run = new Run(observer, new ArrayList<>(mSteps));
            mRun = run;
        }
        run.next(0, run.steps.isEmpty() ? null : run.steps.get(0).mInput);
    }

    public void cancel() {
        Run run;
        synchronized (this) {
            run = mRun;
            mRun = null;
        }
        if (run != null) {
            run.cancel();
        }
    }

    private static final class Run implements Step.StepListener {
        final Observer observer;
        final List<Step<?, ?>> steps;
        volatile boolean cancelled;
        private int mIndex = -1;

        Run(Observer observer, List<Step<?, ?>> steps) {
            this.observer = observer;
            this.steps = steps;
        }

        void next(int index, Object input) {
            if (cancelled) {
                return;
            }
            if (index >= steps.size()) {
                observer.onAllStepComplete(input);
                return;
            }
            mIndex = index;
            Step<?, ?> step = steps.get(index);
            observer.onOneStepBegin(step);
            step.start(input, this);
        }

        void cancel() {
            cancelled = true;
            int index = mIndex;
            if (index >= 0 && index < steps.size()) {
                steps.get(index).cancel();
            }
        }

        @Override
        public void onResult(Step<?, ?> step, Object output) {
            if (cancelled) {
                return;
            }
            observer.onOneStepComplete(step);
            next(steps.indexOf(step) + 1, output);
        }

        @Override
        public void onError(Step<?, ?> step, int code, String msg, Object errorResult) {
            if (cancelled) {
                return;
            }
            observer.onOneStepError(step, code, msg, errorResult);
        }
    }
}
