/*
 * Tags a class with the component API class it implements, kept in bytecode only.
 */
package tv.athena.live.annotation

import kotlin.reflect.KClass

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ComponentRegister(val componentApiClazz: KClass<*>)
