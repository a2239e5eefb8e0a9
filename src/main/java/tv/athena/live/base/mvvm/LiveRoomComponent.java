/*
 * A room-bound component that runs the base lifecycle step first and then forwards onCreate and
 * onDestroy to its view model. It keeps a reference to the room it is attached to until it is
 * detached. It also offers empty room hooks and default values that subclasses can override.
 */
package tv.athena.live.base.mvvm;

import java.util.List;

import tv.athena.live.base.arch.IComponentApi;
import tv.athena.live.base.arch.IComponentView;
import tv.athena.live.room.BaseLiveRoom;

/**
 * 房间类型的Component，同Component生命周期基本一致
 *
 */
@Deprecated
public abstract class LiveRoomComponent<API extends IComponentApi, V extends IComponentView, VM extends BaseComponentViewModel> extends MvvmComponent<API, V, VM> {
    /**
     * 当前绑定的LiveRoom，
     */
    public BaseLiveRoom liveRoom;

    @Override
    public void onCreate() {
        super.onCreate();

        // mViewModel is set only by init, so if onCreate runs before init, the view model step is
        // skipped.
        if (mViewModel != null) {
            mViewModel.onCreate(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mViewModel != null) {
            mViewModel.onDestroy();
        }
    }

    public void onAttachedToRoom(BaseLiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public void onDetachedFromRoom() {
        this.liveRoom = null;
    }

    public void onLiveRoomIdChanged(String bzSid) {

    }

    public void onJoinChannel(String bzSid) {

    }

    public void onLeaveChannel(String bzSid) {

    }

    public int getInitPriority() {
        return 0;
    }

    /**
     * @return 强制依赖的ComponentApi
     */
    public List<Class<? extends IComponentApi>> getForceDependenciesComponentApi() {
        // The default null means no forced dependencies are declared; subclasses override this to
        // list the ComponentApi types they need.
        return null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
