package tv.athena.live.channel.api.listener

/**
 * 业务方提供的信息: login state and the user names it has cached.
 */
abstract class AbsBzInfoProvider {

    abstract val isLogin: Boolean

    abstract val loginUid: Long

    abstract fun getCacheUserNameByUid(uid: Long): String
}
