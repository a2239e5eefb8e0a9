// Stand-in for the athena app framework's Axis service locator: getService(I) finds the class `<I>$$AxisBinder`,
// builds the service through it once, keeps it, and returns null for an interface that has no binder.
package tv.athena.core.axis

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

class Axis {

    companion object {
        private const val TAG = "Axis"
        private const val BINDER_SUFFIX = "\$\$AxisBinder"

        private val services = ConcurrentHashMap<Class<*>, Any>()

        fun <T> getService(axisPointClass: Class<T>): T? {
            services[axisPointClass]?.let {
                @Suppress("UNCHECKED_CAST")
                return it as T
            }
            synchronized(services) {
                services[axisPointClass]?.let {
                    @Suppress("UNCHECKED_CAST")
                    return it as T
                }
                val provider = findProvider(axisPointClass) ?: return null
                val service = provider.buildAxisPoint(axisPointClass) ?: return null
                services[axisPointClass] = service as Any
                if (service is AxisLifecycle) {
                    callInit(service)
                }
                return service
            }
        }

        private fun <T> findProvider(axisPointClass: Class<T>): AxisProvider<T>? {
            return try {
                val binderClass = Class.forName(axisPointClass.name + BINDER_SUFFIX, true, axisPointClass.classLoader)
                val constructor = binderClass.getDeclaredConstructor()
                constructor.isAccessible = true
                @Suppress("UNCHECKED_CAST")
                constructor.newInstance() as AxisProvider<T>
            } catch (e: ClassNotFoundException) {
                Log.w(TAG, "no binder for " + axisPointClass.name)
                null
            }
        }

        private fun callInit(service: Any) {
            val init = try {
                service.javaClass.getMethod("init")
            } catch (e: NoSuchMethodException) {
                return
            }
            init.invoke(service)
        }
    }
}
