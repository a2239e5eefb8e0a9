// Stand-in for the UDB auth SDK: the login state (real or anonymous uid) and the auth watchers.
// The UDB server is a plain in-process stand-in: serverLogin is the one call through which the
// example and the tests log a uid in; it answers a login success for that uid to the watchers on
// the main looper. No network.
package com.yy.udbauth;

import android.os.Handler;
import android.os.Looper;

import com.yy.udbauth.yyproto.base.IAuthWatcher;
import com.yy.udbauth.yyproto.outlet.AuthLoginEvent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.CopyOnWriteArrayList;

public class AuthSDK {
    private static final Login sLogin = new Login();
    private static volatile long sRealUid;
    private static volatile long sAnonyUid;

    public static Login getLogin() {
        return sLogin;
    }

    public static long getRealUid() {
        return sRealUid;
    }

    public static long getAnonyUid() {
        return sAnonyUid;
    }

    /** The auth server accepted a login of uid: it becomes the real uid and the watchers hear success. */
    public static void serverLogin(final long uid) {
        sRealUid = uid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AuthLoginEvent.LoginResNGEvent evt = new AuthLoginEvent.LoginResNGEvent();
                evt.uSrvResCode = 200;
                evt.strAuthData = String.valueOf(uid).getBytes(StandardCharsets.UTF_8);
                for (IAuthWatcher w : sLogin.mWatchers) {
                    w.onEvent(evt);
                }
            }
        });
    }

    /** The login module: its watchers and the password hash. */
    public static class Login {
        final CopyOnWriteArrayList<IAuthWatcher> mWatchers = new CopyOnWriteArrayList<>();

        public void watch(IAuthWatcher watcher) {
            if (watcher != null && !mWatchers.contains(watcher)) {
                mWatchers.add(watcher);
            }
        }

        public void revoke(IAuthWatcher watcher) {
            if (watcher != null) {
                mWatchers.remove(watcher);
            }
        }

        /** SHA-1 of the password's UTF-8 bytes; null for a null password. */
        public byte[] getPasswdSha1(String passwd) {
            if (passwd == null) {
                return null;
            }
            try {
                return MessageDigest.getInstance("SHA-1").digest(passwd.getBytes(StandardCharsets.UTF_8));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
