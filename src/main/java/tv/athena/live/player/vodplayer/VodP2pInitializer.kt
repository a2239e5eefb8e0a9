/*
 * Keeps one process-wide P2P setup for the VOD player. After doInit it listens for connectivity
 * broadcasts, sorts the active network into a ShareNetState, and sends P2pManager an AccountInfo
 * with that state, the IMSI, the manufacturer and the model, but only once the user has allowed
 * privacy. Each broadcast goes through triggerNetChange, which clears pending main-thread work and
 * posts one delayed runnable, so a burst of broadcasts leads to a single handleNetChange. Share
 * stats from P2pManager come in through one internal listener on the main looper and are passed on
 * to every registered external listener.
 */
package tv.athena.live.player.vodplayer

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.telephony.TelephonyManager
import android.util.Log
import com.yy.transvod.p2p.AccountInfo
import com.yy.transvod.p2p.OnP2pShareStatsListener
import com.yy.transvod.p2p.P2pManager
import java.util.concurrent.CopyOnWriteArrayList
import tv.athena.live.player.IAthLiveMediaPlayer
import tv.athena.live.player.vodplayer.utils.ALog

object VodP2pInitializer {
    /**
     * The numbers in this enum are what updateP2pAccountInfo writes into AccountInfo.mNetState
     * through getValue.
     */
    enum class ShareNetState(private val value:Long) {
        NETSTATE_WIFI(0L),       ///< 连接wifi
        NETSTATE_MOBILE(1L),     ///< 移动网络
        NETSTATE_DISCONNECT(2L), ///< 未连接网络
        NETSTATE_2G(3L),         ///< 2G网络
        NETSTATE_3G(4L),         ///< 3g网络
        NETSTATE_4G(5L),         ///< 4g网络
        NETSTATE_WLAN(6L),       ///< 系统网络
        NETSTATE_5G(7L),         ///< 5g网络
        NETSTATE_CABLE(8L),         ///< 有线网络
        NETSTATE_UNKNOWN(0x7F),  ///< 未知
        ;
        fun getValue():Long{  //获取每项的值
            return value
        }
    }
    const val TAG = "VodP2pInitializer"

    /**
     * Null means not initialized or already uninitialized, and handleNetChange returns early in
     * that case.
     */
    private var appContext :Context?=null
    private var connectivityManager :ConnectivityManager?=null
    private var telephonyManager: TelephonyManager?=null
    /**
     * Starts as UNKNOWN and keeps its last value across unInit, because only handleNetChange
     * assigns it.
     */
    private var netState:ShareNetState? = VodP2pInitializer.ShareNetState.NETSTATE_UNKNOWN
    /**
     * Set to Int.MAX_VALUE on wifi and to the network subtype otherwise, and only ever logged.
     */
    private var originalNetType: Int? = null
    private var mainHandle : Handler ? = null
    private var hasInit = false
    /**
     * Caches the IMSI after the first successful read, and -1 is cached when the subscriber id is
     * not numeric.
     */
    private var imsi:Long? = null
    private val runningP2pPlayers : HashSet<IAthLiveMediaPlayer> = HashSet<IAthLiveMediaPlayer>()    // 当前正在播放的p2p Player
    /**
     * Recomputed on every mark or clear, but triggerNetChange only logs it and does not skip the
     * refresh.
     */
    private var  stopUpdate = false
    private var hasNetworkStatePermission = false//READ_PHONE_STATE权限
    /**
     * Only updateAllowPrivacy changes this, from false to true, and unInit does not reset it.
     */
    private var isUserAllowPrivacy = false//隐私协议
    private val mOnP2pShareStatsListeners = CopyOnWriteArrayList<OnP2pShareStatsListener>()

    /**
     * A second call while initialized is ignored, even with a different appId. The handler must
     * exist before triggerNetChange, because posting through a null mainHandle does nothing.
     */
    fun doInit(context: Context,appId: String) {
        if (hasInit) {
            ALog.w(TAG,"doInit: ignore, cur has init")
            return
        }

        ALog.i(TAG,"doInit")
        hasInit = true
        appContext = context
        connectivityManager  = appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        telephonyManager = appContext?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        mainHandle = Handler(Looper.getMainLooper())
        P2pManager.setShareStatsEnable(true)
        // Share-stat callbacks are delivered on the main looper, so external listeners run on the
        // main thread.
        P2pManager.setOnP2pShareStatsListener(mOnP2pShareStatsListener, Looper.getMainLooper())
        P2pManager.setAppId(appId)
        // 注册网络监听，并立即刷新一次网络状态
        registerNetwork();
        // Forces a first network classification without waiting for a broadcast.
        triggerNetChange();
    }

    fun unInit() {
        ALog.i(TAG,"unInit")
        // Drops any pending delayed refresh so that handleNetChange does not run after teardown.
        mainHandle?.removeCallbacksAndMessages(null)
        unRegisterNetwork()
        // The managers and handler are kept, but a null appContext makes any later handleNetChange
        // return early. Clearing hasInit allows doInit to run again.
        appContext = null
        hasInit = false
        runningP2pPlayers.clear()
        mOnP2pShareStatsListeners.clear()
    }

    private val networkCallback = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Ignores broadcasts that arrive before the connectivity manager exists.
            if (connectivityManager != null) {
                triggerNetChange()
            }
        }
    }

    /**
     * 添加p2p回调
     */
    fun addP2pShareStatsListener(listener: OnP2pShareStatsListener) {
        // Skips duplicates so that a listener is not called twice per event. The copy-on-write
        // list lets listeners add or remove themselves during forEach.
        if (!mOnP2pShareStatsListeners.contains(listener)) {
            mOnP2pShareStatsListeners.add(listener)
        }
    }

    /**
     * 移除p2p回调
     */
    fun removeP2pShareStatsListener(listener: OnP2pShareStatsListener) {
        mOnP2pShareStatsListeners.remove(listener)
    }

    /**
     * p2p回调
     */
    private val mOnP2pShareStatsListener = object : OnP2pShareStatsListener {
        /**
         * 只转发cbKey为4的回调
         */
        override fun onJsonContent(playTaskId: Int, cbKey: Int, json: String?) {
            // Callbacks with any other cbKey are dropped without being logged.
            if (4 == cbKey) {
                ALog.i(TAG,"p2p.onJsonContent: playTaskId=$playTaskId, json=$json")
                mOnP2pShareStatsListeners.forEach {
                    it.onJsonContent(playTaskId, cbKey, json)
                }
            }
        }

        /**
         * 分享流量统计
         */
        override fun onShareStats(
            playTaskId: Int,
            shareUoStreamFlow: Int,
            shareDownStreamFlow: Int,
            serverDownStreamFlow: Int
        ) {
            // Traffic stats are forwarded for every play task, with no filtering.
            mOnP2pShareStatsListeners.forEach {
                it.onShareStats(
                        playTaskId,
                        shareUoStreamFlow,
                        shareDownStreamFlow,
                        serverDownStreamFlow
                )
            }
        }
    }

    /**
     * 标记播放结束
     */
    fun cleaMarkP2pUsing(player: IAthLiveMediaPlayer){
        runningP2pPlayers.remove(player)
        // Removing a player that was never marked still recomputes the flag, and it becomes true
        // once the set is empty.
        if (runningP2pPlayers.size == 0) {
            stopUpdate = true
        } else {
            stopUpdate = false
        }
    }

    /**
     * 标记播放开始
     */
    fun markP2pUsing(player: IAthLiveMediaPlayer) {
        if (!runningP2pPlayers.contains(player)) {
            runningP2pPlayers.add(player)
        }
        // The set always holds at least one player after the add, so this branch always sets
        // stopUpdate to false.
        if (runningP2pPlayers.size == 0) {
            stopUpdate = true
        } else {
            stopUpdate = false
        }
    }

    private fun checkNeedRefreshNetworkState() {
        // Refreshes only when the permission flag is false and the runtime check now returns
        // granted.
        if (!hasNetworkStatePermission) {
            if (hasNetworkStatePermission()) {
                //从没权限变有权限，需要刷新一次网络类型
                ALog.i(TAG,"hasNetworkStatePermission, ")
               triggerNetChange()
            }
        }

    }

    /**
     * 注册网络监听
     */
    private fun registerNetwork(){
        // Listens for the connectivity-change broadcast action, and does nothing when there is no
        // context.
        appContext?.registerReceiver(
                networkCallback,
                IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
    }

    /**
     * 注销网络监听
     */
    private fun unRegisterNetwork(){
        // Failures from unregistering are logged instead of being thrown out of unInit.
        try {
            appContext?.unregisterReceiver(networkCallback);
        } catch (e:Exception) {
            ALog.e(TAG,"unRegisterNetwork: error: ${Log.getStackTraceString(e)}")
        }
    }

    /**
     * 触发网络监听回调
     */
    private fun triggerNetChange() {
        if (stopUpdate) {
            ALog.w(TAG,"triggerNetChange: current is null p2p player")
        }
        // Removes all pending messages on the handler, so broadcasts at 0 ms and 300 ms produce
        // one handleNetChange at about 800 ms.
        mainHandle?.removeCallbacksAndMessages(null) // 清空之前的任务
        mainHandle?.postDelayed(delayHandleNetChangeRunnable, 500)
    }

    private val delayHandleNetChangeRunnable = object : Runnable {
        override fun run() {
            // Removes any other queued copy of this runnable before the work starts.
            mainHandle?.removeCallbacks(this)
            // Exceptions are logged so that they do not escape into the main looper.
            try {
                handleNetChange()
            } catch (e: Exception) {
                ALog.e(TAG,"handleNetChange: error: \n${Log.getStackTraceString(e)}")
            }
        }
    }
    @SuppressLint("MissingPermission")
    private fun handleNetChange() {
        if (appContext == null || connectivityManager == null) {
            ALog.w(TAG,"handleNetChange: Instance has unInit, ignore!")
            return
        }
        val activeNetwork = connectivityManager?.getActiveNetworkInfo()
        // With no active network, netState keeps its previous value and no account update is sent.
        if (activeNetwork != null) {
            ALog.w(TAG,"handleNetChange, isConnect=" + activeNetwork.isConnected + ", " + "hasNetworkStatePermission=" + hasNetworkStatePermission)
            if (activeNetwork.isConnected) {
                if (activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
                    netState = ShareNetState.NETSTATE_WIFI
                    // Wifi has no mobile subtype, so MAX_VALUE marks it in the log.
                    originalNetType = Int.MAX_VALUE
                } else {
                    originalNetType = activeNetwork.subtype
                    // 根据网络子类型判断是哪种类型的移动网络
                    if (originalNetType != null) {
                        // For example, subtype NETWORK_TYPE_LTE gives class 4 and NETSTATE_4G,
                        // while an unlisted subtype gives -1 and NETSTATE_MOBILE.
                        netState =
                                when (getNetWorkClass(originalNetType!!)) {
                                    2 -> ShareNetState.NETSTATE_2G
                                    3 -> ShareNetState.NETSTATE_3G
                                    4 -> ShareNetState.NETSTATE_4G
                                    5 -> ShareNetState.NETSTATE_5G
                                    else -> ShareNetState.NETSTATE_MOBILE
                                }
                    }
                }
            } else {
                netState = ShareNetState.NETSTATE_DISCONNECT
            }
            // This runs after both the connected and the disconnected cases, subject to the
            // privacy gate.
            updateP2pAccountInfo()
        }
    }

    private fun hasNetworkStatePermission():Boolean{
        return if (appContext != null){
            // Checks READ_PHONE_STATE against the stored context, and returns false once unInit
            // has cleared it.
            ContextCompat.checkSelfPermission(appContext!!,Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        }else{
            false
        }
    }

    /**
     * Maps a telephony subtype to its generation, 2 through 5, and returns -1 for any subtype not
     * listed.
     */
    private fun getNetWorkClass(networkType: Int): Int {
        return when (networkType) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> 2
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP -> 3
            TelephonyManager.NETWORK_TYPE_LTE -> 4
            TelephonyManager.NETWORK_TYPE_NR -> 5
            else -> -1
        }
    }

    /**
     * Returns the live list itself, so callers see and can change the same instance.
     */
    fun getP2pDownloadMediaTaskIds(): ArrayList<Long> = mDownloadTaskIdList
    fun updateAllowPrivacy(isAllow:Boolean){
        ALog.i(TAG,"updateAllowPrivacy: $isAllow, last=$isUserAllowPrivacy")
        // Only the change from false to true acts, and it sends account info right away using the
        // current netState. Passing false later has no effect.
        if (isUserAllowPrivacy == false && isAllow) {
            isUserAllowPrivacy = isAllow
            updateP2pAccountInfo()
        }
    }

    private fun updateP2pAccountInfo() {
        if (!isUserAllowPrivacy) {
            ALog.w(TAG,"updateP2pAccountInfo: ignore, cur isUserAllowPrivacy=false")
            return
        }
        val accountInfo = AccountInfo()
        // Falls back to the UNKNOWN value if netState is null.
        accountInfo.mNetState = if (netState != null) netState!!.getValue() else ShareNetState.NETSTATE_UNKNOWN.getValue() // 设置当前的移动网络环境
        // 用户信息（IMSI/手机厂商/手机型号）
        accountInfo.mImsi = getImsiSafe()
        accountInfo.mManufacturer = Build.MANUFACTURER
        accountInfo.mModel = Build.MODEL
        P2pManager.updateAccountInfo(accountInfo)
        ALog.i(TAG,"updateP2pAccountInfo: mNetState=${accountInfo.mNetState} originalNetType=$originalNetType")
    }

    @SuppressLint("MissingPermission")

    private fun getImsiSafe():Long{
        // A null subscriber id or a thrown exception leaves imsi null, so the read is tried again
        // on the next update while -1 is returned meanwhile.
        if (imsi == null) {
            try {
                telephonyManager?.subscriberId?.let {
                    imsi = it.toLongOrNull() ?: -1L
                }
            } catch (e:Exception) {
                ALog.e(TAG,"getImsiSafe: error: $e")
            }
        }
        return imsi ?: -1L
    }

    private val mDownloadTaskIdList = ArrayList<Long>()
}
