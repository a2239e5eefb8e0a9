package tv.athena.live.signalapi.login;

import tv.athena.live.signalapi.watcher.IAthAuthWatcher;

/**
 * Listeners added with watch are removed with revoke on the same listener; both use the
 * AthLoginSuccEvent tag.
 */
public interface IAthAuthLogin {

    //@annotation:ath_method ver:1 name:AthWatchLoginSuccMethod constructor:AthLoginSuccEvent
    void watch(IAthAuthWatcher listener);

    //@annotation:ath_method ver:1 name:AthRevokeLoginSuccMethod constructor:AthLoginSuccEvent
    void revoke(IAthAuthWatcher listener);

    //@annotation:ath_method ver:1 input:String name:AthGetPasswdSha1Method return:byte_ARRAY
    byte[] getPasswdSha1(String passward);

    //@annotation:ath_method ver:1 name:AthHasAuthLoginedMethod
    boolean hasAuthLogined();
}
