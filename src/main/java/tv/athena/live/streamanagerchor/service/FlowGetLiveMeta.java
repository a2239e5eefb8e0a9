/*
 * Fetches the anchor's live stream metadata for a uid and channel and reports the outcome through
 * a Completion callback. run creates an anonymous Flow and launches an OpAnchorGetMediaMeta with a
 * ForLiveMeta purpose. That purpose parses the config and calls back didGetLiveMeta or
 * didFailGettingMediaMeta on the same Flow object. A launch failure reports reason 2 and a
 * metadata failure reports reason 5. On success the requested channel is attached before the meta
 * is passed on.
 */
package tv.athena.live.streamanagerchor.service;

import protocol.stream_manager.nano.StreamAnchor2CThunder;

import tv.athena.live.streamanagerchor.AnchorLogWrapper;
import tv.athena.live.streamanagerchor.bean.LiveMeta;
import tv.athena.live.streambase.model.Channel;
import tv.athena.live.streambase.services.LaunchCompletionWrapper;
import tv.athena.live.streambase.services.OpAnchorGetMediaMeta;
import tv.athena.live.streambase.services.OpGetMediaMeta;
import tv.athena.live.streambase.services.Service;
import tv.athena.live.streambase.services.base.LaunchFailure;

public class FlowGetLiveMeta {
    private static final String TAG = "FlowGetLiveMeta";

    public  static void run(final long uid, final Channel channel, final Completion completion) {
        new Flow() {
            void start() {
                //先获取thunder meta信息
                final OpAnchorGetMediaMeta operation = new OpAnchorGetMediaMeta(uid, channel ,new OpGetAnchorMeta.ForLiveMeta(this), this);
                Service.instance().launch(operation, new LaunchCompletionWrapper<StreamAnchor2CThunder.GetStreamConfigResp>() {
                    public Class<StreamAnchor2CThunder.GetStreamConfigResp> responseClassType() {
                        return StreamAnchor2CThunder.GetStreamConfigResp.class;
                    }

                    @Override
                    public void onLaunchFailed(LaunchFailure failure, String msg) {
                        super.onLaunchFailed(failure, msg);
                        // Reason 2 goes with a network-timeout message and is kept apart from
                        // reason 5, which is used when metadata parsing fails.
                        completion.didFailGettingLiveMeta(2, "网络连接超时");
                    }
                });
            }


            @Override
            public void didGetLiveMeta(LiveMeta liveMeta) {
                AnchorLogWrapper.i(TAG, "didGetLiveMeta liveMeta:" + liveMeta);
                // ForLiveMeta builds the LiveMeta without a channel, so the requested channel is
                // filled in here before the caller sees it.
                liveMeta.channel = channel;
                completion.didGetLiveMeta(liveMeta);
            }

            public void didFailGettingMediaMeta() {
                completion.didFailGettingLiveMeta(5, "服务器内部错误");
            }
        }.start();
    }

    /**
     * Combines the parse-result callback with the failure callback, so one anonymous object can
     * receive every outcome of the request.
     */
    private interface Flow extends OpGetAnchorMeta.ForLiveMeta.Completion, OpGetMediaMeta.Failure {

    }

    public interface Completion {

        void didGetLiveMeta(LiveMeta liveMeta);

        void didFailGettingLiveMeta(int reason, String message);
    }
}
