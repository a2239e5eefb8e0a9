// Stand-in for the athena app framework's @ServiceRegister: marks the implementation of an Axis service interface.
package tv.athena.annotation

import kotlin.reflect.KClass

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ServiceRegister(val serviceInterface: KClass<*>)
