/*
 * Lazily created singleton that forwards the message of signal write-log events to YLKLog and logs
 * any other event type as an error.
 */
package tv.athena.live.streambase.log;

import com.yyproto.base.ProtoEvent;
import com.yyproto.outlet.LoginEvent;

public class SignalLogDelegate {
    public boolean shouldSignalWriteLog = false;

    public void writeLog(ProtoEvent event) {
        if (event instanceof LoginEvent.ETWriteLog){
            LoginEvent.ETWriteLog et = (LoginEvent.ETWriteLog) event;
            YLKLog.i("SignalLog", et.msg);
        } else{
            YLKLog.e("SignalLog","print signal failed, event: %s", event);
        }
    }

    private SignalLogDelegate() {
    }

    public static SignalLogDelegate getInstance() {
        return SignalLogDelegate.Holder.INSTANCE;
    }

    /**
     * The JVM initialises Holder only on the first getInstance call, which gives lazy, thread-safe
     * creation without locking.
     */
    private static class Holder {
        private static final SignalLogDelegate INSTANCE = new SignalLogDelegate();

        private Holder() {
        }
    }
}
