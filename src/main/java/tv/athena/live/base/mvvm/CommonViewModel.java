/*
 * Keeps the room-wide values that components share: the stream room id, business room id, media
 * stream id and uid, room owner uid, own uid and nickname, and two broadcast registration flags.
 * Most values live in LiveData holders, so callers either read them through getters or register
 * observers that are tied to a lifecycle or kept forever. The nickname and the bz-sid broadcast
 * flag are plain fields with no observers. Setters log through ALog and then call setValue, while
 * resetAll restores sentinel values.
 */
package tv.athena.live.base.mvvm;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

import tv.athena.live.utils.ALog;
import tv.athena.live.utils.ThreadSafeMutableLiveData;

/**
 * ViewModel
 * Component的公共上下文
 */
public class CommonViewModel {
    private static final String TAG = "CommonViewModel";
    /**
     * Each holder starts with no value, so getters that return it directly yield null until the
     * first set or reset.
     */
    private MutableLiveData<Long> mSid = (MutableLiveData) new ThreadSafeMutableLiveData();
    private MutableLiveData<String> mBzSid = (MutableLiveData) new ThreadSafeMutableLiveData();
    private MutableLiveData<String> mMediaStreamId = (MutableLiveData) new ThreadSafeMutableLiveData();
    private MutableLiveData<String> mMediaStreamUid = (MutableLiveData) new ThreadSafeMutableLiveData();

    private MutableLiveData<Long> mRoomOwnerUid = (MutableLiveData) new ThreadSafeMutableLiveData();
    private MutableLiveData<Long> myUid = (MutableLiveData) new ThreadSafeMutableLiveData();
    private String myNickName = null;
    /**
     * This is a plain Boolean, not a LiveData, so nothing can observe it, and resetAll leaves it
     * as it is.
     */
    private Boolean mHasRegisterBroadcastByBzSid = false;
    private MutableLiveData<Boolean> mHasRegisterBroadcastByStreamRoomId = (MutableLiveData) new ThreadSafeMutableLiveData();

    /**
     * 将公共的属性重置一下
     */
    public void resetAll() {
        // Reset uses postValue rather than the setValue the setters use; with LiveData's postValue
        // the new value is applied later on the main thread, so a getter called right after
        // resetAll may still see the old value. The reset markers -1 and empty string differ from
        // the 0 that getMyUid and getRoomOwnerUid return when nothing was ever set.
        mSid.postValue(-1L);
        mRoomOwnerUid.postValue(-1L);
        myUid.postValue(-1L);
        // The nickname is a plain field, so it is cleared at once, unlike the posted values around
        // it.
        myNickName = null;
        mMediaStreamId.postValue("");
        mMediaStreamUid.postValue("");
        mBzSid.postValue("");
        mHasRegisterBroadcastByStreamRoomId.postValue(false);
    }

    /**
     * 设置音视频流的房间号
     *
     * @param sid 音视频流房间号
     * @return ViewModel自身
     * @deprecated
     */
    @Deprecated
    public CommonViewModel setSid(long sid) {
        ALog.i(TAG, "setSid(" + sid + ")");
        mSid.setValue(sid);
        return this;
    }

    /**
     * 获取音视频流的房间号
     *
     * @return sid
     */
    public Long getSid() {
        // Returns null before any setSid or reset, and -1 once a reset has been applied.
        return mSid.getValue();
    }

    /**
     * 观察音视频流房间号的变化
     *
     * @param lifecycleOwner 由使用方控制添加的生命周期
     * @param observer       房间号变化的回调
     */
    public void observeSid(LifecycleOwner lifecycleOwner, Observer<Long> observer) {
        // With LiveData.observe the observer gets updates only while the owner is at least
        // started, and it is dropped when the owner is destroyed.
        mSid.observe(lifecycleOwner, observer);
    }

    public void observeSidForever(Observer<Long> observer) {
        // A forever observer stays registered until removeSidObserver is called with the same
        // instance.
        mSid.observeForever(observer);
    }

    public void removeSidObserver(Observer<Long> observer) {
        mSid.removeObserver(observer);
    }

    /**
     * 设置用户自己的昵称
     *
     * @param nickName 昵称
     * @return ViewModel自身
     */
    public CommonViewModel setMyNickName(String nickName) {
        ALog.i(TAG, "setMyNickName " + nickName);
        myNickName = nickName;
        return this;
    }

    public String getMyNickName() {
        return myNickName;
    }

    public CommonViewModel setRoomOwnerUid(Long roomOwnerUid) {
        ALog.i(TAG, "setRoomOwnerUid " + roomOwnerUid);
        mRoomOwnerUid.setValue(roomOwnerUid);
        return this;
    }

    public long getRoomOwnerUid() {
        // The value is unboxed to a primitive, so an unset owner reads as 0, while after an
        // applied resetAll it reads -1, not 0.
        if (mRoomOwnerUid.getValue() == null) {
            return 0;
        }
        return mRoomOwnerUid.getValue().longValue();
    }

    public void observeRoomOwnerUid(LifecycleOwner lifecycleOwner, Observer<Long> observer) {
        mRoomOwnerUid.observe(lifecycleOwner, observer);
    }

    /**
     * 设置用户自己的Uid
     *
     * @param uid 用户自己的Uid
     * @return ViewModel自身
     */
    public CommonViewModel setMyUid(long uid) {
        ALog.i(TAG, "setMyUid " + uid);
        myUid.setValue(uid);
        return this;
    }

    /**
     * 获取用户自己的Uid，未设置时返回0
     *
     * @return My UID
     */
    public Long getMyUid() {
        // Example: never set gives 0L, after setMyUid(5) it gives 5, and after an applied resetAll
        // it gives -1.
        if (myUid.getValue() == null) {
            return 0L;
        }
        return myUid.getValue();
    }

    public void observeMySelfUid(LifecycleOwner lifecycleOwner, Observer<Long> observer) {
        myUid.observe(lifecycleOwner, observer);
    }

    public void observeMySelfUidForever(Observer<Long> observer) {
        myUid.observeForever(observer);
    }

    public void removeMySelfUidObserver(Observer<Long> observer) {
        myUid.removeObserver(observer);
    }

    /**
     * 设置业务后台的roomId
     *
     * @param bzSid 业务后台的roomId
     */
    public void setBzSid(String bzSid) {
        ALog.i(TAG, "setBzSid(" + bzSid + ")");
        mBzSid.setValue(bzSid);
    }

    public String getBzSid() {
        return mBzSid.getValue();
    }

    /**
     * 设置媒体流房间号
     *
     * @param mediaStreamRoomId 媒体流房间号
     */
    public void setMediaStreamId(String mediaStreamRoomId) {
        ALog.i(TAG, "setMediaStreamId(" + mediaStreamRoomId + ")");
        mMediaStreamId.setValue(mediaStreamRoomId);
    }

    public String getMediaStreamId() {
        return mMediaStreamId.getValue();
    }

    /**
     * 媒体流房间号, 同 setMediaStreamId/getMediaStreamId
     */
    public void setStreamRoomId(String streamRoomId) {
        // This is a pure alias: stream room id and media stream id share one holder, so observers
        // added through observeStreamRoomIdForever also fire for setMediaStreamId.
        setMediaStreamId(streamRoomId);
    }

    public String getStreamRoomId() {
        return getMediaStreamId();
    }

    public void observeStreamRoomIdForever(Observer<String> observer) {
        // The observer stays registered until it is passed to removeObserveStreamRoomIdForever.
        mMediaStreamId.observeForever(observer);
    }

    public void removeObserveStreamRoomIdForever(Observer<String> observer) {
        mMediaStreamId.removeObserver(observer);
    }

    /**
     * 设置媒体流uid
     *
     * @param mediaStreamUid 媒体流 uid
     */
    public void setMediaStreamUid(String mediaStreamUid) {
        ALog.i(TAG, "setMediaStreamId(" + mediaStreamUid + ")");
        mMediaStreamUid.setValue(mediaStreamUid);
    }

    public String getMediaStreamUid() {
        return mMediaStreamUid.getValue();
    }

    public void observeBzSidForever(Observer<String> observer) {
        mBzSid.observeForever(observer);
    }

    public void removeObserveBzSidForever(Observer<String> observer) {
        mBzSid.removeObserver(observer);
    }

    /**
     * 获取Broadcast注册标志
     *
     * @return Broadcast注册标志
     */
    public Boolean getHasRegisterBroadcastByBzSid() {
        // Starts as false and changes only through setHasRegisterBroadcastByBzSid.
        return mHasRegisterBroadcastByBzSid;
    }

    /**
     * @param hasRegisterBroadcastByStreamRoomId 设置是否Broadcast注册标志
     */
    public void setHasRegisterBroadcastByBzSid(Boolean hasRegisterBroadcastByStreamRoomId) {
        this.mHasRegisterBroadcastByBzSid = hasRegisterBroadcastByStreamRoomId;
    }

    /**
     * 获取Broadcast注册标志
     *
     * @return Broadcast注册标志
     */
    public Boolean getHasRegisterBroadcastByStreamRoomId() {
        // May be null before the first set or reset, so callers that unbox it to boolean must
        // check for null first.
        return mHasRegisterBroadcastByStreamRoomId.getValue();
    }

    /**
     * 观察Broadcast注册标志
     *
     * @param observer Broadcast注册标志的回调
     */
    public void observeHasRegisterBroadcastFlag(Observer<Boolean> observer) {
        // Registered forever, unlike observeSid, so each observer must be passed to
        // removeHasRegisterBroadcastFlag or it keeps receiving changes and stays referenced.
        mHasRegisterBroadcastByStreamRoomId.observeForever(observer);
    }

    /**
     * 移除已注册的Broadcast注册标志
     *
     * @param observer Broadcast注册标志的回调
     */
    public void removeHasRegisterBroadcastFlag(Observer<Boolean> observer) {
        mHasRegisterBroadcastByStreamRoomId.removeObserver(observer);
    }

    /**
     * 设置Broadcast注册标志
     *
     * @param hasRegisterBroadcastByStreamRoomId 设置是否Broadcast注册标志
     */
    public void setHasRegisterBroadcastByStreamRoomId(Boolean hasRegisterBroadcastByStreamRoomId) {
        ALog.i(TAG, "setHasRegisterBroadcastByStreamRoomId " + hasRegisterBroadcastByStreamRoomId);
        // Observers added through observeHasRegisterBroadcastFlag are notified of this value.
        this.mHasRegisterBroadcastByStreamRoomId.setValue(hasRegisterBroadcastByStreamRoomId);
    }
}
