package tv.athena.live.api.videoarea

import android.view.ViewGroup
import tv.athena.live.base.arch.IComponentApi

/**
 *
 * <p/>description: 该Api对应的是播放器控制器层，主要功能对外接口
 *
 */
interface VideoAreaComponentApi : IComponentApi {


    /**
     * 播放指定流的视频到指定的容器
     *
     * @param sid 直播间id
     * @param remoteUid  远端用户 uid
     * @param viewContainer 指定容器Container
     */
    fun switchVideoContainer(sid: String, remoteUid: String, viewContainer: ViewGroup)

}
