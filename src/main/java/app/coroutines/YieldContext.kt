/*
 * Context element, looked up through its companion Key, holding one mutable flag that starts
 * false.
 */
package app.coroutines

internal class YieldContext : kotlin.coroutines.AbstractCoroutineContextElement(Key) {
    companion object Key: kotlin.coroutines.CoroutineContext.Key<YieldContext>
 
    @JvmField
    var dispatcherWasUnconfined = false
}
