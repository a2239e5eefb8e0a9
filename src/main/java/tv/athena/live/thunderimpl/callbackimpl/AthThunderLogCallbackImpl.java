/*
 * Forwards Thunder SDK log lines to an application IAthThunderLogCallback; construction also hands
 * the same callback to ThunderLogWrapper.
 */
package tv.athena.live.thunderimpl.callbackimpl;

import com.thunder.livesdk.IThunderLogCallback;

import tv.athena.live.thunderapi.callback.IAthThunderLogCallback;
import tv.athena.live.thunderimpl.ThunderLogWrapper;

public class AthThunderLogCallbackImpl implements IThunderLogCallback {
    private IAthThunderLogCallback callback;

    public AthThunderLogCallbackImpl(IAthThunderLogCallback callback) {
        this.callback = callback;
        ThunderLogWrapper.INSTANCE.setLogCallback(callback);
    }

    @Override
    public void onThunderLogWithLevel(int level, String tag, String msg) {
        // A null callback drops log lines here but is still registered with the wrapper.
        if (callback != null) {
            callback.onThunderLogWithLevel(level, tag, msg);
        }
    }
}
