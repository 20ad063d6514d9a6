package coroutine.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.jvm.functions.Function2

/**
 * Creates unintercepted coroutine with receiver type [R] and result type [T].
 * This function creates a new, fresh instance of suspendable computation every time it is invoked.
 * To start executing the created coroutine, resume the returned [Continuation] instance with `Unit`.
 *
 * The coroutine is not intercepted by a [ContinuationInterceptor][kotlin.coroutines.ContinuationInterceptor],
 * completion of the coroutine resumes [completion].
 */
@Suppress("UNCHECKED_CAST")
fun <R, T> (suspend R.() -> T).createCoroutine(
        receiver: R,
        completion: Continuation<T>
): Continuation<Unit> {
    // All later steps use the returned wrapper, so debug probes see this coroutine's completion.
    val wrapper = probeCoroutineCreated(completion)
    // Compiled suspend lambdas extend BaseContinuationImpl and create their own state machine. Any
    // other function type is wrapped by hand below.
    return if (this is BaseContinuationImpl)
        (this as BaseContinuationImpl).create(receiver, wrapper)
    else {
        val enclosingInterceptor = wrapper.context
        // This is an identity check. Only the empty context can use the restricted wrapper; any
        // other context is kept so it can be intercepted.
        if (enclosingInterceptor === EmptyCoroutineContext) {
            UninterceptedCoroutine(wrapper as Continuation<Any?>, this as Function2<Any?, Continuation<Any?>, Any?>, receiver)
        } else {
            InterceptedCoroutine(wrapper as Continuation<Any?>, enclosingInterceptor, this as Function2<Any?, Continuation<Any?>, Any?>, receiver)
        }
    }
}

/**
 * Only a ContinuationImpl can be intercepted. Any other continuation is returned unchanged.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> Continuation<T>.intercepted(): Continuation<T> =
        ((this as? ContinuationImpl)?.l() ?: this) as Continuation<T>
