/*
 * Collects named teardown steps and runs them in the reverse order of registration when flushed.
 * push adds a step to the stack, and addFilter names steps to skip in the next flush. flush pops
 * every step, runs those whose name is not filtered, reports each step it runs to an optional
 * callback, and then clears the filters. Skipped steps are removed as well, so each step is used
 * at most once.
 */
package tv.athena.live.streambase.services.base;

import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

import tv.athena.live.streambase.services.logutil.SLog;
import tv.athena.live.streambase.services.utils.FP;

public class Cleanup {
    private static final String TAG = "Cleanup";

    // region Operations Stack
    private final String groupName;

    private class Operation {
        private final String name;
        private final Runnable runnable;

        Operation(String name, Runnable runnable) {
            this.name = name;
            this.runnable = runnable;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Operation operation = (Operation) o;
            // Equality uses only the name, so two steps with the same name count as equal even if
            // their runnables differ.
            return name.equals(operation.name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }
    }

    private final Stack<Operation> cleanings = new Stack<Operation>();
    private final Set<String> filterSet = new HashSet<String>();
    //endregion

    public interface FlushCallback {
        void onFlushOperation(String operationName);
    }

    public Cleanup(String groupName) {
        this.groupName = groupName;
    }

    public void push(String name, Runnable runnable) {
        cleanings.push(new Operation(name, runnable));
    }

    public void addFilter(String name) {
        filterSet.add(name);
    }

    public void flush(FlushCallback callback) {
        SLog.i(TAG, "flush() called with: cleanings = [" + FP.size(cleanings) + "]");

        while (!cleanings.isEmpty()) {
            Operation op = cleanings.pop();
            // A null name is compared against the filters as the empty string.
            String opName = op.name == null ? "" : op.name;
            SLog.i(TAG, " flush " + groupName + " | " + opName);
            if (!filterSet.contains(opName)) {
                op.runnable.run();
                if (callback != null) {
                    // The callback receives the step's own name, which may be null.
                    callback.onFlushOperation(op.name);
                }
            }
        }

        // Filters apply to a single flush only and must be added again before the next one.
        filterSet.clear();
    }
}
