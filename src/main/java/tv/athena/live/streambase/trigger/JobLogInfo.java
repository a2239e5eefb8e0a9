/*
 * Carries per-job logging settings: PeriodicTrigger's runner logs a skipped job only when
 * shouldPrint is true, while jobTag appears only in toString.
 */
package tv.athena.live.streambase.trigger;

/**
 * PeriodicTrigger的job的日志使用说明
 */
public class JobLogInfo {
    public boolean shouldPrint;
    public String  jobTag;

    public JobLogInfo(boolean shouldPrint, String jobTag) {
        this.shouldPrint = shouldPrint;
        this.jobTag = jobTag;
    }

    @Override
    public String toString() {
        return "JobLogInfo{" +
                "shouldPrint=" + shouldPrint +
                ", jobTag='" + jobTag + '\'' +
                '}';
    }
}
