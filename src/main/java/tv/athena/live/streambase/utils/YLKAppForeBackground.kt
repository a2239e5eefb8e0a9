/*
 * Tracks whether the app is in the foreground or background by counting started activities through
 * Application lifecycle callbacks, and notifies registered listeners on each transition. init
 * registers a single lazily built callback object, and removeRegisterActivityLifecycleCallbacks
 * unregisters that same instance. Hash codes of started activities are kept in one list and those
 * of stopped ones in another, and isOnlyOnStopActivity lets other code ask whether a given
 * activity is currently stopped. The very first start reports a move to foreground even though the
 * background flag starts out false.
 */
package tv.athena.live.streambase.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import tv.athena.live.streambase.log.YLKLog

object YLKAppForeBackground {

    private const val TAG = "YLKAppForeBackground"

    /**
     * False until the first onActivityStarted, which forces that first start to count as a return
     * to foreground and fire backToApp.
     */
    private var isFirstFlag: Boolean = false

    private var mIsAppOnBackground: Boolean = false
    val isAppOnBackground: Boolean
        get() = mIsAppOnBackground

    private var mActivityCallbacks: Application.ActivityLifecycleCallbacks? = null

    private var mAppForeOrBackgroundListener: MutableList<AppForeOrBackgroundListener>? = null

    /**
     * Number of started but not yet stopped activities; reaching zero or below on a stop marks the
     * app as background. For example, with A and B started the count is 2, stopping A leaves 1 and
     * the app stays foreground, and stopping B leaves 0 and fires foreToBack.
     */
    private var curActivityCount: Int = 0
    /**
     * Hash codes of started activities not yet stopped; a stop removes one entry, so each start is
     * matched by at most one counted stop.
     */
    private val mCacheActivityHashCodes = ArrayList<Int>()

    /**
     * Hash codes of stopped activities; an entry is removed when that activity starts again or is
     * destroyed.
     */
    private val mOnStopActivityHashCodes = ArrayList<Int>()

    /**
     * Only registers when the application context is an Application; otherwise nothing is
     * registered and no transitions are ever reported.
     */
    fun init(context: Context?) {
        context?.applicationContext?.let {
            if (it is Application) {
                try {
                    YLKLog.i(TAG, "init start")
                    it.registerActivityLifecycleCallbacks(getActivityLifecycleCallbacks())
                    YLKLog.i(TAG, "init over")
                } catch (e: Exception) {
                    YLKLog.e(TAG, "initError ${e.message}")
                }
            }
        }
    }

    fun removeRegisterActivityLifecycleCallbacks(context: Context?) {
        context?.applicationContext?.let {
            if (it is Application) {
                try {
                    it.unregisterActivityLifecycleCallbacks(getActivityLifecycleCallbacks())
                } catch (e: Exception) {
                    YLKLog.e(TAG, "removeRegisterActivityLifecycleCallbacks error")
                }
            }
        }
    }

    /**
     * Built once and cached so that unregistering passes the same instance that init registered.
     */
    private fun getActivityLifecycleCallbacks(): Application.ActivityLifecycleCallbacks {
        if (mActivityCallbacks == null) {
            mActivityCallbacks = object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                }

                override fun onActivityStarted(activity: Activity) {
                    activity?.let {
                        val hashCode = activity.hashCode();
                        // An activity coming back from stopped leaves the stopped set before it is
                        // counted as started again.
                        mOnStopActivityHashCodes.remove(hashCode)
                        mCacheActivityHashCodes.add(hashCode)
                        curActivityCount++
                        if (isAppOnBackground || !isFirstFlag) {
                            YLKLog.i(
                                    TAG,
                                    "getActivityLifecycleCallbacks onActivityStarted, APP background -> foreground $activity"
                            )
                            isFirstFlag = true
                            setAppOnBackground(false)
                            mAppForeOrBackgroundListener?.let {
                                // Listeners are iterated over a copy, so a listener that adds or
                                // removes listeners during the callback does not disturb the loop,
                                // and one listener throwing does not stop the rest.
                                for (listener in ArrayList<AppForeOrBackgroundListener>(it)) {
                                    try {
                                        listener.backToApp()
                                    } catch (ex: Exception) {
                                        YLKLog.e(TAG, "getActivityLifecycleCallbacks ${ex.message}")
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onActivityResumed(activity: Activity) {
                }

                override fun onActivityPaused(activity: Activity) {
                }

                override fun onActivityStopped(activity: Activity) {
                    activity?.let {
                        // only activities seen in onActivityStarted are counted
                        if (!mCacheActivityHashCodes.contains(activity.hashCode())) {
                            return
                        }
                        mOnStopActivityHashCodes.add(activity.hashCode())
                        mCacheActivityHashCodes.remove(activity.hashCode())
                        curActivityCount--
                        if (!isAppOnBackground) {
                            val flag = curActivityCount <= 0
                            YLKLog.d(
                                    TAG,
                                    "onActivityStopped====by count $flag"
                            )
                            setAppOnBackground(flag)
                            if (flag) {
                                mAppForeOrBackgroundListener?.let {
                                    for (listener in ArrayList<AppForeOrBackgroundListener>(it)) {
                                        try {
                                            listener.foreToBack()
                                        } catch (ex: Exception) {
                                            YLKLog.e(
                                                    TAG,
                                                    "getActivityLifecycleCallbacks ${ex.message}"
                                            )
                                        }
                                    }
                                }
                                YLKLog.i(
                                        TAG,
                                        "onActivityStopped, APP foreground -> background",
                                        activity
                                )
                            }
                        }
                    }
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                }

                override fun onActivityDestroyed(activity: Activity) {
                    activity?.let {
                        mOnStopActivityHashCodes.remove(activity.hashCode())
                    }
                }
            }
        }
        return mActivityCallbacks!!
    }

    internal fun setAppOnBackground(isAppOnBackground: Boolean) {
        YLKLog.i(
                TAG,
                "setAppOnBackground mIsAppOnBackground %s to -> isAppOnBackground %s",
                mIsAppOnBackground,
                isAppOnBackground
        )
        mIsAppOnBackground = isAppOnBackground
    }



    /**
     * 判断当前应用程序处于前台还是后台
     * @param curApp Activity
     */
    private fun isBackgroundRunning(curApp: Activity?): Boolean {
        // Looks up this process by package name among the running processes; it counts as
        // background when its importance is neither foreground nor visible, and the result is
        // false when the list is null, no process matches or any error is thrown.
        try {
            val processName = curApp?.packageName
            val activityManager = curApp?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningProcess = activityManager.getRunningAppProcesses() ?: return false

            for (processInfo in runningProcess) {
                if (processInfo.processName.equals(processName, ignoreCase = true)) {
                    return processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                }
            }

        } catch (e: Throwable) {
            YLKLog.e(TAG, "isBackgroundRunning error", e)
        }

        return false
    }

    interface AppForeOrBackgroundListener {
        fun backToApp()
        fun foreToBack()
    }

    /**
     * The list is created on the first add; adding the same listener twice makes it get called
     * twice per transition.
     */
    fun addBackToAppListener(listener: AppForeOrBackgroundListener) {
        if (this.mAppForeOrBackgroundListener == null) {
            this.mAppForeOrBackgroundListener = mutableListOf()
        }
        this.mAppForeOrBackgroundListener?.add(listener)
    }

    fun removeBackToAppListener(listener: AppForeOrBackgroundListener) {
        this.mAppForeOrBackgroundListener?.remove(listener)
    }

    /**
     * Takes activity hash codes such as those PlayerBelongActivityRecorder records; true only
     * between that activity's stop and its next start or destroy.
     */
    fun isOnlyOnStopActivity(actHashcode: Int): Boolean {
        return mOnStopActivityHashCodes.contains(actHashcode)
    }
}
