/*
 * Acts as the channel service entry point. init() puts one mic, chat, public-text and channel API
 * into a map keyed by interface class and hands each the shared host ability. The channel API
 * receives the status bridge, and its join, leave and change calls are fanned out to every entry.
 * Callers fetch APIs through getFuncApi or the typed getters, which return null before init() and
 * after unInit(). Every map access holds the map's lock.
 */
package tv.athena.live.channel.impl

import android.os.HandlerThread

import com.yymobile.core.channel.ChannelInfo

import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.AxisLifecycle
import tv.athena.easysignal.SignalLauncher
import tv.athena.easysignal.log.LogUtil
import tv.athena.live.channel.IChannelService
import tv.athena.live.channel.api.ICSInitParams
import tv.athena.live.channel.api.IChannelApi
import tv.athena.live.channel.api.IChatApi
import tv.athena.live.channel.api.IFuncApi
import tv.athena.live.channel.api.IMicApi
import tv.athena.live.channel.api.IPublicTextApi
import tv.athena.live.channel.api.listener.AbsBzInfoProvider
import tv.athena.live.channel.env.SignalInfoPrinter
import tv.athena.live.channel.impl.ch.ChannelApiImpl
import tv.athena.live.channel.impl.chat.ChatApiImpl
import tv.athena.live.channel.impl.linkmic.MicApiImpl
import tv.athena.live.channel.impl.publictext.PublicTextApiImpl

/**
 * 频道管理服务接口，Api服务工具类
 *
 */
@ServiceRegister(IChannelService::class)
class ChannelServiceImpl : IChannelService, AxisLifecycle {

    companion object {
        const val TAG ="ch==ChannelServiceImpl"
    }

    /**
     * init()是否已调用
     */
    private var mHasInit: Boolean = false
    /**
     * signal信令Sdk调用驱动器
     */
    private val mSignalLauncher: SignalLauncher = SignalLauncher()
    /**
     * 具体的功能Api
     */
    private val mFuncApis: HashMap<Class<out IFuncApi>, BaseFuncLifecycle> = hashMapOf()
    /**
     * 业务方提供的信息
     */
    private var mAbsBzInfoProvider: AbsBzInfoProvider? = null
    /**
     * 频道SDK初始化库参数
     */
    private var mInitParams: ICSInitParams? = null


    fun init() {
        // This overload only logs; it neither sets mHasInit nor creates any API.
        LogUtil.i(TAG, "===ChannelServiceImpl.instance create===")
    }

    /**
     * 业务方必须调用此方法初始化库，传入的参数不得为null
     */
    override fun init(params: ICSInitParams) {
        // A second init() is ignored, parameters included, until unInit() clears the flag.
        if (mHasInit) {
            LogUtil.w(TAG, "init: ignore, cur has init")
            return
        }
        // The delegate is installed before the first log call here, so init's own logs already go
        // through it.
        params.logDelegate?.run {
            //通知接入方的日志服务代理
            LogUtil.setLogeDelegate(this)
        }
        LogUtil.i(TAG, "init: $params")
        SignalInfoPrinter.print()
        mHasInit = true
        mInitParams = params

        synchronized(mFuncApis) {
            mFuncApis[IMicApi::class.java] = MicApiImpl()
            mFuncApis[IChatApi::class.java] = ChatApiImpl()
            mFuncApis[IPublicTextApi::class.java] = PublicTextApiImpl()
            // Only the channel API gets the bridge, so its join, leave and change reports reach
            // every API, itself included.
            mFuncApis[IChannelApi::class.java] = ChannelApiImpl(mChannelStatusBridge)
            // The creation hooks run after all four entries are in the map. The lock is reentrant,
            // so an API that calls getOtherApi from onApiCreate on this thread already finds the
            // others.
            mFuncApis.values.forEach { it.onApiCreate(mHostAbility) }
        }
    }

    fun setHandlerThread(thread: HandlerThread?) {
        mSignalLauncher.setHandlerThread(thread)
    }
    /**
     * The hooks run while the map lock is held, so a getFuncApi call from another thread waits
     * until the fan-out finishes.
     */
    private val mChannelStatusBridge = object : IChannelStatusBridge {
        override fun onJoin(channelInfo: ChannelInfo?) {
            LogUtil.i(TAG, "onJoin: $channelInfo")
            synchronized(mFuncApis) {
                mFuncApis.values.forEach { it.onJoin(channelInfo) }
            }
        }

        override fun onLeave(leaveSid: Long?) {
            LogUtil.i(TAG, "onLeave: $leaveSid")
            synchronized(mFuncApis) {
                mFuncApis.values.forEach { it.onLeave(leaveSid) }
            }
        }

        override fun onChanged(channelInfo: ChannelInfo?) {
            LogUtil.i(TAG, "onChanged: $channelInfo")
            synchronized(mFuncApis) {
                mFuncApis.values.forEach { it.onChanged(channelInfo) }
            }
        }
    }

    /**
     * 业务方不再需要此库时，可以释放内部资源
     */
    override fun unInit() {
        LogUtil.i(TAG, "===ChannelServiceImpl.instance destroy===")
        // Each API is destroyed before the map is cleared; after that, getFuncApi returns null
        // until init() runs again.
        synchronized(mFuncApis) {
            mFuncApis.values.forEach {
                it.onApiDestroy()
            }
            mFuncApis.clear()
        }
        mInitParams = null
        mSignalLauncher.destroy()
        // Cleared last so that a later init() rebuilds the APIs.
        mHasInit = false

    }


    /**
     * 获取单独的功能服务接口，如apiClass=[IChatApi]时，可以获得聊天的相关接口或方法
     * unInit()后功能接口已清空，需要重新init()
     * @return apiClass对应的实例，未找到时返回null
     */
    override fun <T : IFuncApi> getFuncApi(apiClass: Class<T>): T? {
        // The lookup uses the exact interface class, so passing an implementation class finds
        // nothing.
        val api = synchronized(mFuncApis) { mFuncApis[apiClass] }
        if (api == null) {
            LogUtil.e(TAG, "*** getFuncApi.NotFound[$apiClass] ***")
            return null
        }
        return api as? T
    }

    /**
     * Given to each API at creation. getOtherApi is how one API reaches another, and
     * getBzInfoProvider is never null because the fallback below is created on demand.
     */
    private val mHostAbility = object : IHostAbility {
        override fun getSignalLauncher(): SignalLauncher? {
            return mSignalLauncher
        }

        override fun getBzInfoProvider(): AbsBzInfoProvider? {
            return this@ChannelServiceImpl.getBzInfoProvider()
        }

        override fun <T : IFuncApi> getOtherApi(apiClass: Class<T>): T? {
            return this@ChannelServiceImpl.getFuncApi(apiClass)
        }
    }

    // ****************************全部的功能Api，对外暴露 start*********************************
    override fun getChannelApi(): IChannelApi? {
        return getFuncApi(IChannelApi::class.java)
    }

    override fun getChatApi(): IChatApi? {
        return getFuncApi(IChatApi::class.java)
    }

    override fun getMicApi(): IMicApi? {
        return getFuncApi(IMicApi::class.java)
    }

    override fun getPublicTextApi(): IPublicTextApi? {
        return getFuncApi(IPublicTextApi::class.java)
    }

    // ****************************全部的功能Api，对外暴露 end*********************************

    /**
     * 业务方提供的信息
     */
    fun setBzInfoProvider(bzInfoProvider: AbsBzInfoProvider) {
        LogUtil.i(TAG, "setBzInfoProvider: $bzInfoProvider")
        this.mAbsBzInfoProvider = bzInfoProvider
    }

    /**
     * With no provider set, a fallback is created and kept. It reports logged-out, uid 0 and an
     * empty name for every uid, and a later setBzInfoProvider replaces it.
     */
    override fun getBzInfoProvider(): AbsBzInfoProvider {
        if (mAbsBzInfoProvider == null) {
            LogUtil.w(TAG, "getBzInfoProvider: mAbsBzInfoProvider is null")
            mAbsBzInfoProvider = object : AbsBzInfoProvider() {
                override val isLogin: Boolean
                    get() = false
                override val loginUid: Long
                    get() = 0L

                override fun getCacheUserNameByUid(uid: Long): String {
                    return ""
                }
            }
        }

        // Read into a local because a var property isn't smart-cast after a null check; the branch
        // above has already assigned it.
        val bzInfoProvider = mAbsBzInfoProvider
                ?: throw NullPointerException()
        return bzInfoProvider
    }

}
