package tv.athena.live.api.liveinfo

import tv.athena.live.api.liveinfo.listener.LiveInfoChangeListener

/**
 * LiveInfo 相关操作 Interface
 */
interface LiveInfoChangeEventHandler {
    /**
     * 添加onLiveInfoChangeListener
     *
     * @param listener listener
     */
    fun addLiveInfoChangeListener(listener: LiveInfoChangeListener?)

    /**
     * 添加onLiveInfoChangeListener 需增设 boolean needInit
     * 当发现当前的LiveInfoSet 已经有值，不需要回调时，needInit 为false
     * 需要回调时设置为true。
     *
     * @param listener listener
     * @param needInit needInit
     */
    fun addLiveInfoChangeListener(listener: LiveInfoChangeListener?, needInit: Boolean)

    /**
     * 详见上述说明。
     *
     * @param listener listener
     * @param needInit needInit
     */
    fun addLiveInfoChangeListenerToHead(listener: LiveInfoChangeListener?, needInit: Boolean)

    /**
     * 删除onLiveInfoChangeListener
     *
     * @param listener listener
     */
    fun removeLiveInfoChangeListener(listener: LiveInfoChangeListener?)

    /**
     * 返回当前所有的监听者
     */
    fun getListeners(): List<LiveInfoChangeListener>
}
