package tv.athena.live.api.broadcast

import com.yy.liveplatform.proto.nano.LpfMedia
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.broadcast.bean.StartLiveParams
import tv.athena.live.base.arch.IComponentApi
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener
import tv.athena.live.basesdk.thunderblotwrapper.IThunderBlotApi

/**
 * <p/>description: 该Api对应为主播信息陈述，比如推流陈述，旁路直播陈述信息等..
 *
 */
interface IBroadcastComponentApi : IComponentApi, IThunderBlotApi {

    /**
     * 上传直播封面
     *
     * @param imagePath 封面文件路径
     * @param callback  上传结果回调
     */
    fun uploadCoverUrl(imagePath: String, callback: IDataCallback<String>?)


    /**
     *  开播
     *
     * @param title 直播间标题
     * @param coverUrl 直播间封面
     * @param callBack 开播回调
     * @param audioSourceType  主播开播 1：video, 2: audio , 默认audio 适应目前业务需求
     * @param extend 扩展字段
     * @param liveBzType  直播间业务类型
     */
    fun startLive(title: String, coverUrl: String, extend: String?, liveBzType: Int, callBack: IDataCallback<Int>?, audioSourceType: Int? = 2)

    /**
     *  开播
     *
     * 开播 startLiveParams{@link tv.athena.live.api.broadcast.bean.StartLiveParams}
     */
    fun startLive(startLiveParams: StartLiveParams)

    /**
     *  主播调用关播接口
     * @param callback  请求回调
     */
    fun stopLive(callback: IDataCallback<LpfMedia.EndLiveResp>?)


    /**
     *  主播调用关播接口
     * @param extend  扩展字段
     * @param callback  请求回调
     */
    fun stopLive(extend: String? = null, callback: IDataCallback<LpfMedia.EndLiveResp>? = null)


    /**
     *  关播，主播停止推流
     */
    fun stopLive()

    /**
     *   注册Thunder 事件监听器
     * @param listener  Thunder 事件监听器
     */
    fun registerAbsThunderEventListener(listener: AbscThunderEventListener)


    /**
     *   解注册Thunder 事件监听器
     * @param listener  Thunder 事件监听器
     */
    fun unRegisterAbsThunderEventListener(listener: AbscThunderEventListener)

    /**
     * 解除所有注册的Thunder事件监听器
     */
    fun unRegisterAllAbsThunderEventListener()

    /**
     * 静音/取消静音
     * @param isEnable true: 静音
     *                 false: 取消静音
     */
    fun takeMic(isEnable: Boolean)

    /**
     * The return type is nullable, so callers must check for null before using the player. This
     * interface gives no rule for when a player is present.
     */
    fun getAudioFilePlayer(): IAudioFilePlayer?

    /**
     * 检测主播直播间业务信息
     * @param liveBzType    直播间业务类型
     * @param callBack      回调
     */
    fun checkLivePermission(liveBzType: Int, callBack: IDataCallback<LpfMedia.CheckLivePermissionResp>)


    /**
     * 主播端 监听上行质量变化
     * @param startReport    是否开始上报
     * @param iLivePublishQualityListener   数据回调
     */
    fun observeLivePublishQuality(startReport: Boolean, iLivePublishQualityListener: ILivePublishQualityListener?)

    /**
     * This takes no arguments and returns no result, so a caller cannot wait on it. Unlike
     * stopLive and changeLiveMediaType, it has no callback; code that needs an EndLiveResp has to
     * get it from a stopLive overload that takes one.
     */
    fun onDestroy()

    /**
     * 切换流
     */
    fun changeLiveMediaType(mediaType: Int, callBack: IDataCallback<LpfMedia.UpdateMediaTypeResp>)

    /**
     * 业务类型变更
     */
    fun changeLiveRoomType(liveBzType: Int, callBack: IDataCallback<LpfMedia.ChangeLiveRoomTypeResp>)

    /**
     * 主播下播，只有主播调用时使用
     */
    fun onLeave()

}
