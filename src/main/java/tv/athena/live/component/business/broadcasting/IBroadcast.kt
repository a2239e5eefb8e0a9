/*
 * BroadcastComponent calls setComponent in onCreate, and calls onDestroy after its own teardown.
 * BroadcastApiImpl forwards the other calls, except startPublishStream and stopPublishStream.
 */
package tv.athena.live.component.business.broadcasting

import com.yy.liveplatform.proto.nano.LpfMedia
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.broadcast.bean.StartLiveParams
import tv.athena.live.base.arch.IComponentViewModel

/**
 * 主播开播组件的逻辑: 开播/关播, 推流, 闭麦, 直播权限与类型
 */
interface IBroadcast : IComponentViewModel {

    fun setComponent(component: BroadcastComponent)

    fun onLeave()

    fun onDestroy()

    /**
     * Here audioSourceType is non-null, since BroadcastApiImpl turns a null into 2, and the
     * callback comes last.
     */
    fun startLive(title: String, coverUrl: String, extend: String?, liveBzType: Int, audioSourceType: Int, callBack: IDataCallback<Int>?)

    fun startLive(startLiveParams: StartLiveParams)

    fun uploadCoverUrl(imagePath: String, callback: IDataCallback<String>?)

    /**
     * BroadcastApiImpl passes a null extend from two of its stopLive overloads, and a null
     * callback from one.
     */
    fun stopLive(extend: String?, callback: IDataCallback<LpfMedia.EndLiveResp>?)

    fun checkLivePermission(liveBzType: Int, callBack: IDataCallback<LpfMedia.CheckLivePermissionResp>)

    fun startPublishStream()

    fun stopPublishStream()

    fun takeMic(isEnable: Boolean)

    fun changeLiveMediaType(mediaType: Int, callBack: IDataCallback<LpfMedia.UpdateMediaTypeResp>)

    fun changeLiveRoomType(liveBzType: Int, callBack: IDataCallback<LpfMedia.ChangeLiveRoomTypeResp>)
}
