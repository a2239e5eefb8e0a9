/*
 * Runs registered PeriodicJobs from a Pulse, which is a TimerPulse built on first use unless one
 * is passed in. On each tick, TriggerRunner walks the shared job list under its lock. It fires
 * every job that is Idle, whose condition passes, and whose interval has elapsed or that has been
 * invalidated. The completion callback then rearms the job or removes it. addJob, removeJob and
 * removeWithCondition lock the same list, so list changes never interleave with a runner pass.
 * stop clears every job before stopping the pulse.
 */
package tv.athena.live.streambase.trigger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.services.utils.FP;

/**
 * 线程安全的定时触发器
 */
public class PeriodicTrigger {
    private static final String TAG = "PeriodicTrigger";
    /**
     * One synchronized list shared with triggerRunner; compound operations must still lock it
     * explicitly, as every method here does.
     */
    private final List<PeriodicJob> jobs;
    private TriggerRunner triggerRunner;
    private Pulse pulse;
    /**
     * Passed to the lazily built TimerPulse as its tick interval; the no-argument constructor
     * keeps 1000 ms.
     */
    private long retryTime = 1000;
    private String pulseName = TimerPulse.DEFAULT_NAME;

    /**
     * 更新设置TimerPulse参数
     * @param tickerName tickerName + "-Timer" 组成最终的线程名
     * @param retryTime 定时器触发间隔
     */
    public PeriodicTrigger(String tickerName, long retryTime) {
        YLKLog.i(TAG, "PeriodicTrigger tickerName = " + tickerName +" retryTime = " + retryTime);
        this.pulseName = tickerName;
        this.retryTime = retryTime;
        jobs = Collections.synchronizedList(new ArrayList<PeriodicJob>());
        triggerRunner = new TriggerRunner(jobs);
    }

    public PeriodicTrigger() {
        YLKLog.i(TAG, "PeriodicTrigger");
        jobs = Collections.synchronizedList(new ArrayList<PeriodicJob>());
        triggerRunner = new TriggerRunner(jobs);
    }

    /**
     * Runs on the given pulse instead of a TimerPulse made on first use.
     */
    public PeriodicTrigger(Pulse pulse) {
        this();
        this.pulse = pulse;
    }

    /**
     * isAlive and stop also go through here, so calling either one before start still builds a
     * TimerPulse.
     */
    private Pulse getValidTicker() {
        if (pulse == null) {
            pulse = new TimerPulse(pulseName,retryTime);
        }
        return pulse;
    }

    public void start() {
        YLKLog.i(TAG, "PeriodicTrigger start called");
        getValidTicker().start(triggerRunner);
    }

    public void stop() {
        YLKLog.i(TAG, "PeriodicTrigger stop called");
        // Jobs are dropped before the pulse stops, so a later start begins with an empty list.
        if (!FP.empty(jobs)) {
            jobs.clear();
        }
        getValidTicker().stop();
    }

    public boolean isAlive() {
        return getValidTicker().isAlive();
    }

    public void addJob(PeriodicJob job) {
        // Setting lastFire equal to lastInvalidate makes the job stale but not charged. For
        // example, with intervalMillis 3000 and a 1000 ms pulse, it first fires on the first tick
        // at least 3000 ms after it is added, unless invalidate is called.
        long now = System.currentTimeMillis();
        job.lastInvalidate = now;
        job.lastFire = now;
        job.state = PeriodicJob.State.Idle;

        synchronized (jobs) {
            boolean ret = jobs.add(job);
            YLKLog.i(TAG, "addJob called with:" + Thread.currentThread().getId() + " job = [" + job + "], ret = [" + ret + "]"
                    + " jobSize=" + FP.size(jobs));
        }
    }

    public void removeJob(PeriodicJob job) {
        YLKLog.i(TAG, "removeJob called with: job = [" + job + "]");
        synchronized (jobs) {
            // Matches by identity through PeriodicJob.equals, so only the same instance is
            // removed.
            boolean isSuccess = jobs.remove(job);
            YLKLog.i(TAG, "removeJob result:" + isSuccess + ", jobList=" + jobs);
        }
    }

    /**
     * Removes through the iterator while holding the lock, so removing several jobs in one pass
     * does not disturb the iteration.
     */
    public void removeWithCondition(Condition condition) {
        YLKLog.i(TAG, "removeWithCondition() called with: condition = [" + condition + "]");
        synchronized (jobs) {
            Iterator<PeriodicJob> it = jobs.iterator();
            while (it.hasNext()) {
                PeriodicJob object = it.next();
                if (condition.satisfy(object)) {
                    YLKLog.i(TAG, "removeWithCondition() called with: Object = [" + object + "]");
                    it.remove();
                }
            }
        }
    }

    class TriggerRunner implements Runnable {
        List<PeriodicJob> jobs;

        public TriggerRunner(List<PeriodicJob> jobs) {
            this.jobs = jobs;
        }

        @Override
        public void run() {
            // The lock is held for the whole pass, action calls included, so a slow or blocking
            // onTrigger delays every add and remove.
            synchronized (jobs) {
                Iterator<PeriodicJob> iterator = jobs.iterator();
                while (iterator.hasNext()) {
                    PeriodicJob job = iterator.next();
                    Boolean shouldTrigger = job.condition.shouldTrigger();

                    if (job.state != PeriodicJob.State.Firing && shouldTrigger) {
                        final long now = System.currentTimeMillis();

                        // lastFire <= lastInvalidate: 上次执行时间不大于上次失效时间才可以重新被调用
                        final Boolean stale = job.lastFire <= job.lastInvalidate;
                        // 定时时间到了: 当前时间 - 上次失效时间 >= 时间间隔
                        final Boolean charged = now - job.lastInvalidate >= job.intervalMillis;

                        // Worked case: lastInvalidate 10000, intervalMillis 5000, now 14000 gives
                        // charged false, so the job fires only if immediately is set; at now 15000
                        // it fires.
                        if (stale && (charged || job.immediately)) {
                            job.state = PeriodicJob.State.Firing;
                            // Marks whether completion happens inside onTrigger, while the
                            // iterator is still active; there the job must leave through
                            // iterator.remove to avoid a ConcurrentModificationException.
                            final boolean[] inTrigger = {true};
                            job.action.onTrigger(job, new PeriodicJob.Completion() {
                                @Override
                                public void onComplete(PeriodicJob job, Boolean success) {
                                    if (success) {
                                        job.immediately = false;
                                        // Uses the time captured before onTrigger, so the next
                                        // interval of an autoRepeat job is measured from the
                                        // trigger and not from completion.
                                        job.lastFire = now;
                                        if (job.autoRepeat) {
                                            // job repeat
                                            job.lastInvalidate = now;
                                        } else {
                                            // 非重复的job执行成功后清掉
                                            synchronized (jobs) {
                                                if (inTrigger[0]) {
                                                    iterator.remove();
                                                } else {
                                                    // Completion came after this pass moved on, so the
                                                    // job is removed by identity; the lock is reentrant,
                                                    // so a same-thread call does not deadlock.
                                                    jobs.remove(job);
                                                }
                                            }
                                        }
                                    }
                                    // Runs after failures too; a failed job keeps its old
                                    // lastInvalidate, so it stays charged and is retried on the
                                    // very next tick.
                                    job.state = PeriodicJob.State.Idle;
                                }
                            });
                            inTrigger[0] = false;
                        } else {
                            // Logs only jobs that are due but blocked, which means a non-stale
                            // job, since charged is true here.
                            if ((charged && (job.jobLogInfo != null)) && job.jobLogInfo.shouldPrint) {
                                YLKLog.i(TAG, "!!no callback job = %s, stale = %s, charged = %s", job, stale, charged);
                            }
                        }
                    } else {
                        if ((job.jobLogInfo != null) && job.jobLogInfo.shouldPrint) {
                            YLKLog.i(TAG, "state  =" + job.state + ", shouldTrigger = " + shouldTrigger);
                        }
                    }
                }
            }
        }
    }

    /**
     * Predicate used by removeWithCondition to pick jobs to drop.
     */
    public interface Condition<T extends PeriodicJob> {
        boolean satisfy(T object);
    }
}
