/*
 * Finds a provider class by adding a suffix to an API's canonical name, then builds
 * implementations through it.
 */
package tv.athena.live.api

/**
 * 组件api＋Provider
 */
interface IComponentProvider<out T> {
    companion object {
        const val TAIL = "$\$ComponentProvider"

        fun getComponentProviderClazz(apiClazz: Class<*>): Class<out IComponentProvider<*>>? {
            // When no such class exists, Class.forName throws ClassNotFoundException instead of
            // returning null.
            return Class.forName(apiClazz.canonicalName + TAIL) as Class<out IComponentProvider<*>>
        }
    }

    fun buildImpl(clazz: Class<@UnsafeVariance T>): T
}
