/*
 * Bridges Ath auth watchers to the AuthSDK login. watch wraps each IAthAuthWatcher in an
 * IAuthWatcher adapter that converts AuthProtoEvent into AthAuthProtoEvent, stores the pair in a
 * concurrent map, and registers the adapter. revoke removes the pair and unregisters that same
 * adapter object. Password hashing and the logged-in check go straight to AuthSDK.
 */
package tv.athena.live.signalimpl.login;

import com.yy.udbauth.AuthSDK;
import com.yy.udbauth.yyproto.base.AuthProtoEvent;
import com.yy.udbauth.yyproto.base.IAuthWatcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.athena.live.signalapi.entity.AthAuthProtoEvent;
import tv.athena.live.signalapi.login.IAthAuthLogin;
import tv.athena.live.signalapi.utils.AthLogUtil;
import tv.athena.live.signalapi.watcher.IAthAuthWatcher;
import tv.athena.live.signalimpl.utils.ProtoEventConverter;

/**
 * 登录
 */
public class AthAuthLoginImpl implements IAthAuthLogin {
    private static final String TAG = "AthAuthLoginImpl";
    // IAthAuthWatcher --> IAuthWatcher
    private Map<IAthAuthWatcher, IAuthWatcher> watcherMap = new ConcurrentHashMap<>();


    @Override
    public void watch(final IAthAuthWatcher w) {
        if (w == null) {
            AthLogUtil.INSTANCE.info(TAG, "watch null key");
            return;
        }
        // A repeat watch with the same w reuses the stored adapter and registers it with AuthSDK
        // again, instead of creating a second adapter.
        IAuthWatcher currentIAuthWatcher = watcherMap.get(w);
        if (currentIAuthWatcher != null) {
            AthLogUtil.INSTANCE.info(TAG, "watch dup key:" + w + ",current IAuthWatcher:" + currentIAuthWatcher);
            AuthSDK.getLogin().watch(currentIAuthWatcher);
            return;
        }
        IAuthWatcher newIAuthWatcher = new IAuthWatcher() {
            @Override
            public void onEvent(AuthProtoEvent evt) {
                // Events for which the converter returns null are not passed on to w.
                AthAuthProtoEvent wrappedEvent = ProtoEventConverter.wrap(evt);
                if (wrappedEvent != null) {
                    w.onEvent(wrappedEvent);
                }
            }
        };
        AthLogUtil.INSTANCE.info(TAG, "watch add key:" + w + "IAuthWatcher:" + newIAuthWatcher);
        watcherMap.put(w, newIAuthWatcher);
        AuthSDK.getLogin().watch(newIAuthWatcher);
    }


    @Override
    public void revoke(final IAthAuthWatcher w) {
        if (w == null) {
            AthLogUtil.INSTANCE.info(TAG, "revoke null key");
            return;
        }
        // If w was never watched, remove returns null, and that null is what gets passed to
        // AuthSDK revoke.
        IAuthWatcher iAuthWatcher = watcherMap.remove(w);
        AthLogUtil.INSTANCE.info(TAG, "revoke key:" + w + ", iAuthWatcher:" + iAuthWatcher);
        AuthSDK.getLogin().revoke(iAuthWatcher);
    }

    @Override
    public byte[] getPasswdSha1(String passwd) {
        return AuthSDK.getLogin().getPasswdSha1(passwd);
    }

    @Override
    public boolean hasAuthLogined() {
        long realUid = AuthSDK.getRealUid();
        long anonyUid = AuthSDK.getAnonyUid();
        // Either uid being non-zero counts as logged in. For example, realUid 0 with anonyUid 123
        // gives true; only both being 0 gives false.
        boolean hasAuthLogined = realUid != 0L || anonyUid != 0L;
        AthLogUtil.INSTANCE.info(TAG, "realUid:" + realUid + ", anonyUid:" + anonyUid + ", hasAuthLogined:" + hasAuthLogined);
        return hasAuthLogined;
    }
}
