package coroutine.intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.jvm.functions.Function2

/**
 * This is the wrapper used only with EmptyCoroutineContext, which RestrictedContinuationImpl
 * requires.
 */
internal class UninterceptedCoroutine(
        completion: Continuation<Any?>,
        private val coroutine: Function2<Any?, Continuation<Any?>, Any?>,
        private val receiver: Any?
) : RestrictedContinuationImpl(completion) {
    // 0: not started, 1: started, 2: completed
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (label) {
            // The first resume runs the body with this as its continuation. If the body suspends,
            // it resumes this object later, which reaches label 1.
            0 -> {
                label = 1
                result.getOrThrow() // just rethrow exception if it is there
                coroutine.invoke(receiver, this)
            }
            // The second resume carries the body's final result, or its exception, up to
            // completion.
            1 -> {
                label = 2
                result.getOrThrow() // just rethrow exception if it is there
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
