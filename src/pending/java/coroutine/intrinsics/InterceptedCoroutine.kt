/*
 * Runs a suspend function with a receiver as a ContinuationImpl that carries the given context,
 * stepping through states by label.
 */
package coroutine.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.functions.Function2

internal class InterceptedCoroutine(
        completion: Continuation<Any?>,
        context: CoroutineContext,
        private val coroutine: Function2<Any?, Continuation<Any?>, Any?>,
        private val receiver: Any?
) : ContinuationImpl(completion, context) {
    // 0: not started, 1: started, 2: completed
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (label) {
            0 -> {
                label = 1
                result.getOrThrow() // just rethrow exception if it is there
                // The result is either the function's value or the suspension marker. If the
                // function suspends, it later resumes this object, which reaches label 1 and
                // passes its result on.
                coroutine.invoke(receiver, this)
            }
            1 -> {
                label = 2
                result.getOrThrow() // just rethrow exception if it is there
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
