/*
 * Fetches the anchor's live stream names as a LiveMeta and reports either success or a numbered
 * failure to the caller's Completion. run builds one anonymous Flow object that serves as both the
 * ForLiveMeta completion and the OpGetMediaMeta failure callback. It then launches an
 * OpGetMediaMeta whose ForLiveMeta purpose parses the config. The outcome reaches the caller
 * through one of three paths: a parsed meta, a launch failure (code 2) or a config failure (code
 * 5).
 */
package tv.athena.live.streamanagerchor.service;

import protocol.stream_manager.nano.StreamAnchor2CThunder;

import tv.athena.live.streamanagerchor.AnchorLogWrapper;
import tv.athena.live.streamanagerchor.bean.LiveMeta;
import tv.athena.live.streambase.config.system.OpGetMediaMeta;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.services.LaunchCompletionWrapper;
import tv.athena.live.streambase.services.Service;

public class FlowGetLiveMeta {

    private static final String TAG = "FlowGetLiveMeta";

    private interface Flow extends OpGetAnchorMeta.ForLiveMeta.Completion, OpGetMediaMeta.Failure {
    }

    public interface Completion {
        void didGetLiveMeta(LiveMeta meta);
        void didFailGettingLiveMeta(int reason, String errMsg);
    }

    public static void run(final long uid, final Channel channel, final Completion completion) {

        // start is not part of Flow, so it can only be called here, directly on the creation
        // expression.
        new Flow() {
            void start() {
                Service.instance().launch(
                        new OpGetMediaMeta(uid, channel, new OpGetAnchorMeta.ForLiveMeta(this), this),
                        new LaunchCompletionWrapper<StreamAnchor2CThunder.GetStreamConfigResp>() {
                            @Override
                            public Class<StreamAnchor2CThunder.GetStreamConfigResp> responseClassType() {
                                return StreamAnchor2CThunder.GetStreamConfigResp.class;
                            }

                            @Override
                            public void onLaunchFailed(Service.LaunchFailure failure, String msg) {
                                // Any launch failure is reported as code 2 with a fixed message,
                                // whatever failure and msg hold.
                                completion.didFailGettingLiveMeta(2, "网络连接超时");
                            }
                        });
            }

            @Override
            public void didGetLiveMeta(LiveMeta liveMeta) {
                AnchorLogWrapper.i(TAG, "didGetLiveMeta liveMeta:" + liveMeta);
                // Reached from ForLiveMeta.process after "stream" and a complete "default" entry
                // were found.
                completion.didGetLiveMeta(liveMeta);

            }

            @Override
            public void didFailGettingMediaMeta() {
                // Covers both OpGetMediaMeta failures and ForLiveMeta's own parse failures (no
                // "stream" node or no "default" entry), all reported as code 5.
                completion.didFailGettingLiveMeta(5, "服务器内部错误");
            }

        }.start();
    }

}
