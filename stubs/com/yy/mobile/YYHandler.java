// Stand-in for the YY mobile framework's handler: a Handler on a looper whose methods annotated
// with @MessageHandler receive the protocol events of that message id (see YYHandlerMgr).
package com.yy.mobile;

import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class YYHandler extends Handler {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface MessageHandler {
        int message();
    }

    public YYHandler(Looper looper) {
        super(looper);
    }
}
