/*
 * Adapts a service launch callback to a typed protobuf-nano response. A subclass names the
 * response class, the reply bytes are decoded into a fresh instance of it, and timing, success and
 * failure are each reported to SMServerReportUtil together with that class.
 */
package tv.athena.live.streambase.services;

import com.google.protobuf.nano.MessageNano;

import tv.athena.live.streambase.hiidoreport.SMServerReportUtil;
import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.services.core.Unpack;

public abstract class LaunchCompletionWrapper<T extends MessageNano> extends Service.LaunchCompletion {

    private static final String TAG = "LaunchCompletionWrapper";

    @Override
    public void launchTime(int taskId) {
        super.launchTime(taskId);

        SMServerReportUtil.INSTANCE.recordTimeByOpId(taskId,responseClassType());

    }

    /**
     * Must name a concrete class with an accessible no-argument constructor, because
     * onLaunchSuccess builds the response through newInstance; otherwise the failure path with
     * ResponseError runs instead.
     */
    public abstract Class<T> responseClassType();

    @Override
    public void onLaunchSuccess(int callId, int answerId, Unpack unPack) {

        // A decode failure is routed to onLaunchFailed as ResponseError. A throw from
        // onLaunchWrapperSuccess is only logged, after reportSuccess.
        T response;
        try {
            response = responseClassType().newInstance();

            byte[] bytes = unPack.toArray();
            MessageNano.mergeFrom(response, bytes);
        } catch (Exception e) {

            e.printStackTrace();

            YLKLog.i(TAG, "onLaunchSuccess mergeFrom failed " + e.getMessage());

            onLaunchFailed(Service.LaunchFailure.ResponseError,"实体类解析失败");
            return;
        }

        SMServerReportUtil.INSTANCE.reportSuccess(callId, response);
        try {
            onLaunchWrapperSuccess(callId, answerId, response);
        } catch (Exception e) {
            YLKLog.e(TAG, "onLaunchWrapperSuccess exception " + e);
        }

    }

    /**
     * Empty by default; subclasses override it to receive the decoded response.
     */
    public void onLaunchWrapperSuccess(int callId, int answerId, T response) {

    }

    @Override
    public void onLaunchFailed(Service.LaunchFailure failure, String reason) {
        // A decode failure in onLaunchSuccess also reaches this method through virtual dispatch,
        // so an override that skips super skips the failure report too.
        SMServerReportUtil.INSTANCE.reportFailed(failure,responseClassType());
    }
}
