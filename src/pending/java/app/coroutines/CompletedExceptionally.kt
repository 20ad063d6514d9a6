/*
 * Holds a failure cause and a handled flag stored as an atomic int. makeHandled changes the flag
 * from 0 to 1 and returns true only for the first caller. If the object was built with handled
 * true, it returns false.
 */
package app.coroutines

import kotlinx.atomicfu.atomic

public open class CompletedExceptionally(
    @JvmField  public val cause: Throwable,
    handled: Boolean = false
) {

    private val _handled = atomic(if (handled) 1 else 0)

    public val handled: Boolean get() = _handled.value != 0

    public fun makeHandled(): Boolean = _handled.compareAndSet(0, 1)

    override fun toString(): String = "${DebugStrings.getClassSimpleName(this)}[$cause]"
}
