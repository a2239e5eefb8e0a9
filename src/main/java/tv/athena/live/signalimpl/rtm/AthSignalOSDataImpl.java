package tv.athena.live.signalimpl.rtm;

import tv.athena.live.signalapi.rtm.IAthSignalOSData;
import tv.athena.live.signalapi.utils.AthLogUtil;

/**
 * IAthSignalOSData 实现类: keeps the rtm business id that the channel join sets.
 */
public class AthSignalOSDataImpl implements IAthSignalOSData {
    private static final String TAG = "sgl_AthSignalOSDataImpl";

    private volatile int mRtmBusinessId = 0;

    @Override
    public void setRtmBusinessId(int businessId) {
        AthLogUtil.INSTANCE.info(TAG, "--setRtmBusinessId, businessId:" + businessId);
        mRtmBusinessId = businessId;
    }
}
