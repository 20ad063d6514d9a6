/*
 * Holds a continuation's result together with an optional cancel handler and cancellation
 * callback. A non-null cancelCause marks the record as cancelled, and invokeHandlers passes a
 * cause to whichever handlers are set.
 */
package app.coroutines

internal data class CompletedContinuation(
    @JvmField public val result: Any,
    @JvmField public val cancelHandler: Job? = null,
    @JvmField public val onCancellation: ((cause: Throwable) -> Unit)? = null,
    @JvmField public val idempotentResume: Any? = null,
    @JvmField public val cancelCause: Throwable? = null
) {
    val isCancelled: Boolean get() = cancelCause != null

    fun invokeHandlers(cont: CancellableContinuation<*>, cause: Throwable) {
        cancelHandler?.let { cont.callCancelHandler(it, cause) }
        onCancellation?.let { cont.callOnCancellation(it, cause) }
    }
}
