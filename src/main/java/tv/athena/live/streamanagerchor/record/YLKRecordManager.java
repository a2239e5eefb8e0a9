/*
 * Drives server-side recording: it asks for a task id, then sends a start heartbeat right away and
 * every 10 seconds, and sends a stop when asked. The taskId, programId and uid fields are shared
 * between the response callback, the timer job and stopVideoServerRecord. recordSeq ties each
 * record-id response to the start that asked for it, so a stop or a newer start makes older
 * replies ineffective. The timer runs only while heartbeatJob is non-null.
 */
package tv.athena.live.streamanagerchor.record;

import android.text.TextUtils;

import tv.athena.live.streambase.YLKLive;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.services.Service;
import tv.athena.live.streambase.trigger.PeriodicJob;
import tv.athena.live.streambase.trigger.PeriodicTrigger;
import tv.athena.live.streambase.trigger.TimerPulse;

public class YLKRecordManager {
    private static final String TAG = "YLKRecordManager";

    //录制使用
    private String programId;
    private long uid;
    private volatile String taskId;
    /**
     * Incremented by each start and stop so a record id response for an earlier request is ignored.
     */
    private volatile int recordSeq;
    /**
     * Non-null only while the heartbeat timer is registered; startTime and stopTime use it as the
     * running flag.
     */
    private PeriodicJob heartbeatJob;
    private final PeriodicTrigger trigger = new PeriodicTrigger(new TimerPulse("YLKRecordManager"));
    private YLKLive ylkLive;

    public YLKRecordManager(YLKLive ylkLive) {
        this.ylkLive = ylkLive;
    }

    public void startVideoServerRecord(long uid, String programId) {
        YLKLog.i(TAG, "startVideoServerRecord uid:" + uid + " programId:" + programId);
        this.uid = uid;
        this.programId = programId;
        // Captured so the callback can tell whether another start or stop has happened since this
        // request was sent.
        final int seq = ++recordSeq;

        Service.instance().launch(new OpGetRecordId(ylkLive.getChannel(), uid, programId, new OpGetRecordId.Completion() {
            @Override
            public void didGetRecordId(String taskId) {
                // Example: start sets seq 1, a stop bumps recordSeq to 2, and the reply tagged 1
                // then arrives; 1 != 2, so it is dropped and no heartbeats begin.
                if (seq != recordSeq) {
                    YLKLog.i(TAG, "didGetRecordId ignored, request no longer current");
                    return;
                }
                setTaskId(taskId);
                // Sends the first heartbeat right away, because the timer only fires after its
                // first period.
                timerSendHeartbeat();
                startTime();
            }
        }));
    }

    public void stopVideoServerRecord() {
        //停止对应的录制
        recordSeq++;
        stopTime();

        // If the reply has not arrived yet, nothing is sent to the server, and the sequence bump
        // above keeps that late reply from starting heartbeats.
        if (TextUtils.isEmpty(taskId) ) {
            YLKLog.i(TAG, "stopVideoServerRecord taskId invalid");
            return;
        }

        Service.instance().launch(new OpStopRecord(ylkLive.getChannel(), uid, programId, taskId), null, null);
        YLKLog.i(TAG, "stopVideoServerRecord uid:" + uid + " taskId:" + taskId);
        // Cleared so that a heartbeat still running sees an empty id and skips sending.
        taskId = null;
    }


    private void startTime() {

        // 如果已经在定时，不再继续，不新拉定时器
        if (heartbeatJob == null) {
            // 10 * 1000 ms gives one heartbeat every 10 seconds; the condition always returns
            // true, so every tick fires.
            heartbeatJob = new PeriodicJob(10 * 1000, true, new PeriodicJob.Condition() {
                @Override
                public Boolean shouldTrigger() {
                    return true;
                }
            }, new PeriodicJob.Action() {
                @Override
                public void onTrigger(PeriodicJob job, PeriodicJob.Completion completion) {
                    timerSendHeartbeat();
                    // Reports the tick as done, so the trigger can schedule the next one.
                    completion.onComplete(job, true);
                }
            });

            trigger.addJob(heartbeatJob);
            trigger.start();
        }
    }

    private void stopTime() {
        //停止定时
        if (heartbeatJob != null) {
            // Stops the trigger before removing the job, so the job is not fired again while it is
            // being removed.
            trigger.stop();
            trigger.removeJob(heartbeatJob);
            heartbeatJob = null;
        }
    }

    private void timerSendHeartbeat() {
        // Guards both the first send and the timer ticks, so nothing is launched before a task id
        // exists or after a stop.
        if (TextUtils.isEmpty(taskId) ) {
            YLKLog.i(TAG, "timerSendHeartbeat taskId invalid");
            return;
        }

        Service.instance().launch(new OpStartRecord(ylkLive.getChannel(), uid, programId, taskId), null, null);
        YLKLog.i(TAG, "timerSendHeartbeat uid:" + uid + " taskId:" + taskId);
    }

    private void setTaskId(String taskId) {
        YLKLog.i(TAG, "setTaskId = " + taskId);
        this.taskId = taskId;
    }

}
