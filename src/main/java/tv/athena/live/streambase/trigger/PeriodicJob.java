/*
 * Describes one unit of work for PeriodicTrigger: a Condition that gates each tick, an Action that
 * runs the work and reports back through a Completion, and the timing fields that the trigger
 * reads and updates. addJob sets state, lastFire and lastInvalidate. The trigger's runner sets
 * state to Firing before it calls the action. The completion callback then records the fire time,
 * clears the immediately flag, rearms or removes the job, and returns it to Idle.
 */
package tv.athena.live.streambase.trigger;

/**
 * 周期性工作
 */
public class PeriodicJob {
    /**
     * Creation time in milliseconds, and the only field hashCode uses. equals compares identity, so
     * two jobs created in the same millisecond share a hash code but stay distinct.
     */
    public final long id = System.currentTimeMillis();
    public final Condition condition;
    public final Action action;
    public final boolean autoRepeat;

    /**
     * Null until addJob sets it to Idle; while it is Firing, the runner skips the job.
     */
    public State state;
    public long intervalMillis;
    /**
     * Trigger-side timestamp of the last successful run; the job can fire again only while this is
     * not after lastInvalidate.
     */
    long lastFire;
    /**
     * Start of the current interval; addJob sets it, and a successful autoRepeat run moves it to
     * that run's trigger time.
     */
    long lastInvalidate;
    /**
     * Lets the job fire before its interval ends; only a successful completion clears it, so a
     * failed run keeps it set.
     */
    boolean immediately = false;
    JobLogInfo jobLogInfo;
    /**
     * Builds a one-shot job whose condition always passes, so the trigger removes it after its
     * first successful completion.
     */
    public PeriodicJob(long intervalMillis, Action action) {
        this(intervalMillis, false, new Condition() {
            @Override
            public Boolean shouldTrigger() {
                return true;
            }
        }, action);
    }

    public PeriodicJob(long intervalMillis, boolean autoRepeat, Condition condition, Action action) {
        this.intervalMillis = intervalMillis;
        this.condition = condition;
        this.action = action;
        this.autoRepeat = autoRepeat;
    }

    /**
     * Same as the four-argument constructor, but also attaches the log settings that the runner
     * checks before it logs a skipped job.
     */
    public PeriodicJob(long intervalMillis, boolean autoRepeat, Condition condition, Action action, JobLogInfo logInfo) {
        this.intervalMillis = intervalMillis;
        this.condition = condition;
        this.action = action;
        this.autoRepeat = autoRepeat;
        this.jobLogInfo = logInfo;
    }

    /**
     * This skips only the interval check; the runner still needs lastFire <= lastInvalidate and an
     * Idle state.
     */
    public void invalidate() {
        immediately = true; // 下一次心拍时立即回调,不再等待时间间隔
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PeriodicJob that = (PeriodicJob) o;
        // Identity comparison, so removeJob and removal inside the runner match only this exact
        // instance.
        return this == that;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR-ing its high and low halves.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "PeriodicJob{" +
                "id=" + id +
                ", autoRepeat=" + autoRepeat +
                ", state=" + (state == null ? "null" : state.name()) +
                ", intervalMillis=" + intervalMillis +
                ", lastFire=" + lastFire +
                ", lastInvalidate=" + lastInvalidate +
                ", immediately=" + immediately +
                ", jobLogInfo=" + (jobLogInfo == null ? "null" : jobLogInfo.toString()) +
                '}';
    }

    public interface Condition {
        Boolean shouldTrigger();
    }

    public interface Action {
        /**
         * 执行job, 执行结果通过completion回调返回
         *
         * @param job 被触发的job
         * @param completion 完成回调
         */
        void onTrigger(PeriodicJob job, Completion completion);
    }

    /**
     * 完成性回调
     */
    public interface Completion {
        /**
         * 完成性回调
         *
         * @param job 被触发的job
         * @param success 执行结果
         */
        void onComplete(PeriodicJob job, Boolean success);
    }

    public enum State {
        Idle, Firing
    }
}
