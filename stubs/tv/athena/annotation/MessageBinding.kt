// Stand-in for the athena app framework's @MessageBinding: marks a method that a `$$SlyBinder` hands Sly messages to.
package tv.athena.annotation

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class MessageBinding
