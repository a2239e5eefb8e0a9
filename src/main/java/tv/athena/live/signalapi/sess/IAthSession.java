package tv.athena.live.signalapi.sess;

import android.util.SparseArray;

import tv.athena.live.signalapi.entity.AthProtoReq;
import tv.athena.live.signalapi.watcher.IAthSessWatcher;

/**
 * The three join overloads add seq, then unsub_all, and each maps to its own method name; their
 * input tags omit the trailing source array. revoke, join, leave and the getters are tagged
 * needlogin:false, while watch, sendRequest and the app subscription calls are not.
 */
public interface IAthSession {

    //@annotation:ath_method ver:1 name:AthWatchSessMethod constructor:AthSessEvent
    void watch(IAthSessWatcher ath);

    //@annotation:ath_method ver:1 name:AthWatchSessYYHandlerMethod needlogin:false
    void watchYYHandlerMgr();

    //@annotation:ath_method ver:1 needlogin:false name:AthRevokeSessMethod constructor:AthSessEvent
    void revoke(IAthSessWatcher ath);

    //@annotation:ath_method ver:1 input:AthProtoReq name:AthSendRequestMethod
    int sendRequest(AthProtoReq req);

    //@annotation:ath_method ver:1 name:AthCheckIfCurActiveSessMethod needlogin:false
    Boolean hasActiveSess();

    //@annotation:ath_method ver:1 name:AthGetSidMethod needlogin:false
    long getSid();

    //@annotation:ath_method ver:1 name:AthGetSubSidMethod needlogin:false
    long getSubSid();

    //@annotation:ath_method ver:1 needlogin:false name:AthJoinMethod input:long,long,options
    int join(long sid, long subSid, SparseArray<byte[]> options, byte[] source);

    //@annotation:ath_method ver:1 needlogin:false name:AthJoinWithSeqMethod input:long,long,options,int
    int join(long sid, long subSid, SparseArray<byte[]> options, int seq, byte[] source);

    //@annotation:ath_method ver:1 needlogin:false name:AthJoinWithUnsubSeqMethod input:long,long,options,int,int
    int join(long sid, long subSid, SparseArray<byte[]> options, int seq, int unsub_all, byte[] source);

    //@annotation:ath_method ver:1 name:AthLeaveSessMethod needlogin:false
    void leave();

    //@annotation:ath_method ver:1 input:int_ARRAY name:AthSubToAppMethod
    void subscribeApp(int[] subtoAppIds);

    //@annotation:ath_method ver:1 input:int_ARRAY,Boolean name:AthCancelSubToAppMethod
    void cancelSubApps(int[] cancelSubToAppIds, Boolean isCoverSub);
}
