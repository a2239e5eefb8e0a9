/*
 * Keeps at most one steps combination for each combination type, keyed by the class of the live
 * parameter. A combination is created on first request, and the cached instance is returned after
 * that. All cache reads and writes run under one lock, so findOrCreate, remove and release cannot
 * interleave. Removing a type or calling release makes the next request build a new combination.
 */
package tv.athena.live.factory

import java.util.HashMap

import tv.athena.live.api.LiveCallback
import tv.athena.live.api.Releasable
import tv.athena.live.api.entity.AbsLiveParam
import tv.athena.live.api.entity.LinkMicParam
import tv.athena.live.api.entity.LunMicParam
import tv.athena.live.api.entity.StartLiveParam
import tv.athena.live.api.step.IStepsCombination
import tv.athena.live.combination.LinkMicStepsCombination
import tv.athena.live.combination.LunMicStepsCombination
import tv.athena.live.combination.StartLiveStepsCombination
import tv.athena.live.internal.StartLiveBaseData

object StepsCombinationFactory : Releasable {
    private val mLock = Any()
    private val mCache = HashMap<CombinationType, IStepsCombination>()

    /**
     * A cached instance is returned without looking at the new data, parameter or callback, so
     * these only take effect after remove or release. The cast to T is unchecked, so asking for
     * the wrong combination class fails where the caller uses the result.
     */
    fun <T : IStepsCombination> findOrCreate(
        startLiveBaseData: StartLiveBaseData,
        absLiveParam: AbsLiveParam,
        callback: LiveCallback
    ): T {
        synchronized(mLock) {
            val cacheKey = getCombinationType(absLiveParam)
            val find =
                find(
                    cacheKey
                )
            var result: IStepsCombination? = (if (null == find) {
                val create =
                    create(
                        startLiveBaseData,
                        absLiveParam,
                        callback
                    )
                mCache[cacheKey] = create
                create
            } else {
                find
            })

            return result as T
        }
    }

    private fun find(
        combinationType: CombinationType
    ): IStepsCombination? {
        return mCache[combinationType]
    }

    private fun create(
        startLiveBaseData: StartLiveBaseData,
        absLiveParam: AbsLiveParam,
        callback: LiveCallback
    ): IStepsCombination {
        return when (absLiveParam) {
            is StartLiveParam -> {
                StartLiveStepsCombination(
                    startLiveBaseData,
                    absLiveParam,
                    callback
                )
            }
            is LinkMicParam -> {
                LinkMicStepsCombination(
                    startLiveBaseData,
                    absLiveParam,
                    callback
                )
            }
            else -> {
                // Any parameter other than the two types above is cast to LunMicParam; any other
                // subclass would throw ClassCastException here.
                LunMicStepsCombination(
                    startLiveBaseData,
                    (absLiveParam as LunMicParam),
                    callback
                )
            }
        }
    }

    /**
     * Must test types in the same order as create, so that each key matches the kind of
     * combination stored under it.
     */
    private fun getCombinationType(absLiveParam: AbsLiveParam): CombinationType {
        return when (absLiveParam) {
            is StartLiveParam -> {
                CombinationType.START_LIVE
            }
            is LinkMicParam -> {
                CombinationType.LINK_MIC
            }
            else -> {
                CombinationType.LUN_MIC
            }
        }
    }

    fun remove(combinationType: CombinationType) {
        synchronized(mLock) {
            val find =
                find(
                    combinationType
                )
            // Removing a type that is not cached does nothing.
            if (null != find) {
                mCache.remove(combinationType)
            }
        }
    }

    enum class CombinationType {
        START_LIVE,
        LINK_MIC,
        LUN_MIC
    }

    override fun release() {
        synchronized(mLock) {
            mCache.clear()
        }
    }
}
