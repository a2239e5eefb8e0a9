/*
 * Turns each call on a dynamic-proxy interface into a request call object described by
 * annotations, arguments and the generic return type. Each invoke picks a new-style or old-style
 * adapter from the method's meta annotation, or from the declaring class's meta if the method has
 * none. It then fills the adapter in a fixed order: class-level meta, method annotations, first
 * argument as request, and the return type's first type argument as response class. The filled
 * adapter is returned as the proxy method's result.
 */
package tv.athena.live.request.internal

import android.text.TextUtils
import com.google.protobuf.nano.MessageNano
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import tv.athena.live.request.meta.NewPbServiceMeta
import tv.athena.live.request.meta.OldPbServiceMeta
import tv.athena.live.request.meta.RetryStrategy

class PbRequestInvocationHandler : InvocationHandler {

    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?): Any {
        return generateCall(method, args)
    }

    private fun generateCall(method: Method?, args: Array<out Any>?): Any {
        // The class-level meta is applied first, before the method annotations. Class-level fields
        // are set here, while method-level values go into separate fields.
        val call: AbsCall<MessageNano> = getCall(method).also { methodDeclaringClassAnnotationParser(method, it) }

        annotationParser(method, call)
        argsParser(args, call)
        genericParser(method, call)
        return call
    }

    private fun getCall(method: Method?): AbsCall<MessageNano> {

        // When both metas are present, the new-style one wins
        fun innerCheck(
            newPbServiceMeta: Annotation?,
            oldPbServiceMeta: Annotation?
        ): AbsCall<MessageNano>? {
            if (newPbServiceMeta != null && oldPbServiceMeta == null) return NewCallAdapter<MessageNano>()
            if (newPbServiceMeta == null && oldPbServiceMeta != null) return OldCallAdapter<MessageNano>()
            if (newPbServiceMeta != null && oldPbServiceMeta != null) return NewCallAdapter<MessageNano>()
            return null
        }

        // Only annotations declared directly on the method are read. firstOrNull yields null when
        // there is no method or no matching annotation.
        val newPbServiceMeta =
            method?.declaredAnnotations?.firstOrNull {
                it is NewPbServiceMeta
            }

        val oldPbServiceMeta = method?.declaredAnnotations?.firstOrNull {
            it is OldPbServiceMeta
        }

        var call: AbsCall<MessageNano>? = innerCheck(newPbServiceMeta, oldPbServiceMeta)
        if (call != null) return call

        // The class is consulted only when the method carries neither meta. A method meta
        // therefore decides the adapter kind even if the class carries the other kind.
        val parentClass = method?.declaringClass

        val parentNewMeta = parentClass?.declaredAnnotations?.firstOrNull {
            it is NewPbServiceMeta
        }
        val parentOldMeta = parentClass?.declaredAnnotations?.firstOrNull {
            it is OldPbServiceMeta
        }

        call = innerCheck(parentNewMeta, parentOldMeta)
        if (call != null) return call

        // Reached when neither the method nor its declaring class has either meta annotation.
        throw IllegalArgumentException("必须至少在类或者方法使用OldPbServiceMeta或NewPbServiceMeta注解")
    }

    private fun methodDeclaringClassAnnotationParser(
        method: Method?,
        callAdapter: AbsCall<MessageNano>
    ) {
        val parentClass = method?.declaringClass
        // The class meta is looked up by the adapter's kind, so a NewCallAdapter ignores an
        // OldPbServiceMeta on the class, and the reverse. With no matching class meta, the
        // adapter's class-level fields are left unset.
        val funcType = if (callAdapter is OldCallAdapter) {
            parentClass?.declaredAnnotations?.firstOrNull {
                it is OldPbServiceMeta
            }
        } else {
            parentClass?.declaredAnnotations?.firstOrNull {
                it is NewPbServiceMeta
            }
        }

        if (funcType is NewPbServiceMeta && callAdapter is NewCallAdapter) {
            callAdapter.declaringClassServerName = funcType.serverName
        } else if (funcType is OldPbServiceMeta && callAdapter is OldCallAdapter) {
            val metaInfo = OldCallAdapter.DeclaringClassServiceMetaInfo(
                funcType.serviceType,
                funcType.max,
                funcType.min, funcType.packType,
                funcType.uriOpId
            )
            callAdapter.declaringClassServiceMetaInfo = metaInfo
        }
    }

    private fun genericParser(method: Method?, callAdapter: AbsCall<MessageNano>) {
        // For a return type such as Call<X>, X becomes rspClazz. A raw return type leaves rspClazz
        // unset. The argument must be a concrete class, because the cast to Class fails at runtime
        // for a wildcard or nested parameterized type.
        val returnType = method?.genericReturnType
        if (returnType is ParameterizedType) {
            if (returnType.actualTypeArguments.isNotEmpty()) {
                val type = returnType.actualTypeArguments[0]
                callAdapter.rspClazz = type as Class<MessageNano>
            }
        }
    }

    private fun argsParser(args: Array<out Any>?, callAdapter: AbsCall<MessageNano>) {
        // Only the first argument is used, and it must be a MessageNano. Extra arguments are
        // ignored, and no arguments leaves reqParam unset.
        if (args != null && args.isNotEmpty()) {
            callAdapter.reqParam = args[0] as MessageNano
        }
    }

    private fun annotationParser(method: Method?, callAdapter: AbsCall<MessageNano>) {
        val annotations = method?.declaredAnnotations
        val methodName = method?.name

        // Strategy 2 is the same code that NoRetry sets, but timeout and retryRange are not
        // touched when no retry annotation is present.
        callAdapter.retryStrategy = 2
        // With the meta on the api interface only, the function is named after the Java method.
        if (callAdapter is NewCallAdapter<MessageNano>) {
            callAdapter.funcName = methodName
        }
        // Annotations are applied in declaration order, so with several retry annotations the last
        // one wins. A meta of the kind that does not match the adapter is skipped.
        annotations?.forEach {
            when (it) {
                is NewPbServiceMeta -> {
                    if (callAdapter is NewCallAdapter<MessageNano>) {
                        // A null or empty funcName in the meta falls back to the Java method name.
                        callAdapter.funcName =
                            if (TextUtils.isEmpty(it.funcName)) methodName else it.funcName
                        callAdapter.methodServerName = it.serverName
                    }
                }
                is OldPbServiceMeta -> {
                    if (callAdapter is OldCallAdapter<MessageNano>) {
                        callAdapter.serviceType = it.serviceType
                        callAdapter.serviceNumber = it.max
                        callAdapter.jobNumber = it.min
                        callAdapter.packType = it.packType
                        callAdapter.uriOpId = it.uriOpId
                    }
                }
                is RetryStrategy.DefaultRetry -> {
                    // Range and timeout are reset here so that values from an earlier retry
                    // annotation do not carry over.
                    callAdapter.retryRange = null
                    callAdapter.timeout = 0L
                    callAdapter.retryStrategy = 1
                }
                is RetryStrategy.NoRetry -> {
                    callAdapter.retryRange = null
                    callAdapter.timeout = it.timeout
                    callAdapter.retryStrategy = 2
                }
                is RetryStrategy.CustomRetry -> {
                    callAdapter.retryRange = it.retryRange
                    callAdapter.timeout = it.timeout
                    callAdapter.retryStrategy = 4
                }
            }
        }
    }
}
