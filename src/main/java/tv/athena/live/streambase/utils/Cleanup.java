/*
 * Collects named cleanup actions and runs them in reverse order of registration when flushed. push
 * stacks an Operation, and addFilter marks names to skip during the next flush. flush pops every
 * entry. For each name not in the filter set it runs the action and reports the name to an
 * optional callback. It then clears the filters, so they affect only one flush. A null name is
 * logged and filtered as the empty string.
 */
package tv.athena.live.streambase.utils;

import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.services.utils.FP;

/**
 * Cleanup Tools
 *
 */
public class Cleanup {

    private static final String TAG = "Cleanup";
    private final String groupName;

    public interface FlushCallback {
        void onFlushOperation(String name);
    }

    /**
     * A stack makes flush run the last pushed action first; for example, pushing A then B runs B,
     * then A.
     */
    private final Stack<Operation> cleanings = new Stack<>();

    /**
     * Filtered entries are still popped, so a filtered action is thrown away, not kept for a later
     * flush.
     */
    private final Set<String> filterSet = new HashSet<>();

    public Cleanup(String groupName) {
        this.groupName = groupName;
    }

    public void push(String name, Runnable cleanup) {
        cleanings.push(new Operation(name, cleanup));
    }

    public void addFilter(String name) {
        filterSet.add(name);
    }

    public void flush(FlushCallback callback) {
        YLKLog.i(TAG, "flush() called with: cleanings = [" + FP.size(cleanings) + "]");
        while (!cleanings.isEmpty()) {
            Operation op = cleanings.pop();
            String cleanupName = op.name;
            if (op.name == null) {
                cleanupName = "";
            }
            YLKLog.i(TAG, " flush " + groupName + " | " + cleanupName);
            if (!filterSet.contains(cleanupName)) {
                op.runnable.run();
                if (callback != null) {
                    // The callback receives the original name, which may be null, while the filter
                    // lookup above used the empty-string substitute.
                    callback.onFlushOperation(op.name);
                }
            }
        }
        filterSet.clear();
    }

    private class Operation  {

        Operation(String groupName, Runnable runnable) {
            this.name = groupName;
            this.runnable = runnable;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            final Operation operation = (Operation) o;
            return name.equals(operation.name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        final private String name;
        final private Runnable runnable;

    }
}
