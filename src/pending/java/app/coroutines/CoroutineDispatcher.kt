/*
 * Base dispatcher stored in a context under the ContinuationInterceptor key. interceptContinuation
 * wraps each continuation in a DispatchedContinuation tied to this dispatcher, and
 * releaseInterceptedContinuation releases that wrapper. Subclasses implement dispatch to run
 * blocks. isDispatchNeeded defaults to true, and limitedParallelism checks its argument before
 * wrapping this dispatcher in a LimitedDispatcher.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package app.coroutines

public abstract class CoroutineDispatcher:
    kotlin.coroutines.AbstractCoroutineContextElement(kotlin.coroutines.ContinuationInterceptor), kotlin.coroutines.ContinuationInterceptor {
    
    abstract fun dispatch(context: kotlin.coroutines.CoroutineContext, block: Runnable)
    
    /**
     * Lets a context lookup by CoroutineDispatcher return the installed interceptor only when it
     * is a CoroutineDispatcher, and null otherwise.
     */
    companion object Key : kotlin.coroutines.AbstractCoroutineContextKey<kotlin.coroutines.ContinuationInterceptor, CoroutineDispatcher>(kotlin.coroutines.ContinuationInterceptor, { it as? CoroutineDispatcher })
 
    open fun isDispatchNeeded(context: kotlin.coroutines.CoroutineContext): Boolean = true
 
    open fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        kotlinx.coroutines.internal.checkParallelism(parallelism)
        return kotlinx.coroutines.internal.LimitedDispatcher(this, parallelism)
    }
 
    final override fun <T> interceptContinuation(continuation: kotlin.coroutines.Continuation<T>): kotlin.coroutines.Continuation<T> =
        kotlinx.coroutines.internal.DispatchedContinuation(this, continuation)

    
 
    final override fun releaseInterceptedContinuation(continuation: kotlin.coroutines.Continuation<*>) {
        (continuation as kotlinx.coroutines.internal.DispatchedContinuation<*>).release()
    }
 
    override fun toString(): String = "${DebugStrings.getClassSimpleName(this)}@${DebugStrings.getHexAddress(this)}"
}
