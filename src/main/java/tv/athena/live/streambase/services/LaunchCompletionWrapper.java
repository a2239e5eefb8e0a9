/*
 * Turns a raw success response into a typed protobuf nano message and reports the outcome through
 * a shared report utility. Subclasses name the message class and receive the parsed object in
 * onLaunchWrapperSuccess. A parse failure goes to onLaunchFailed instead, and launchTime records
 * the time for each operation id so the same utility can use it.
 */
package tv.athena.live.streambase.services;

import com.google.protobuf.nano.MessageNano;

import tv.athena.live.streambase.hiidoreport.SMServerReportUtil;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.services.base.LaunchCompletion;
import tv.athena.live.streambase.services.base.LaunchFailure;
import tv.athena.live.streambase.services.core.Unpack;

public abstract class LaunchCompletionWrapper<T extends MessageNano> extends LaunchCompletion {
    private static final String TAG = "LaunchCompletionWrapper";

    @Override
    public void launchTime(int opId) {
        super.launchTime(opId);
        SMServerReportUtil smServerReportUtil = SMServerReportUtil.INSTANCE;
        smServerReportUtil.recordTimeByOpId(opId, responseClassType());
    }

    public abstract Class<T> responseClassType();

    public void onLaunchSuccess(int opId, int responseNumber, Unpack response) {
        T object;
        try {
            // The message class needs an accessible no-argument constructor. Reflection errors and
            // malformed bytes both end up in the catch below.
            object = responseClassType().newInstance();
            byte[] data = response.toArray();
            MessageNano.mergeFrom(object, data);
        } catch (Exception e) {
            e.printStackTrace();
            YLKLog.i(TAG, "onLaunchSuccess mergeFrom failed " + e.getMessage());
            // Reports a response error with a fixed message and returns, so neither the success
            // report nor the success handler runs.
            onLaunchFailed(LaunchFailure.ResponseError, "实体类解析失败");
            return;
        }
        SMServerReportUtil.INSTANCE.reportSuccess(opId, object);
        // A throw from the success handler is logged here; it is no failure of the request.
        try {
            onLaunchWrapperSuccess(opId, responseNumber, object);
        } catch (Exception e) {
            YLKLog.e(TAG, "onLaunchWrapperSuccess exception " + e);
        }
    }

    public void onLaunchWrapperSuccess(int opId, int responseNumber, T result) {

    }

    /**
     * An override that skips super loses this error log and the failure report.
     */
    public void onLaunchFailed(LaunchFailure reason, String errorMessage){
        YLKLog.e(TAG, "onLaunchFailed failure:%s, msg:%s", reason, errorMessage);
        SMServerReportUtil.INSTANCE.reportFailed(reason, responseClassType());
    }
}
