/*
 * Closeable dispatcher base. Its companion Key finds it through the CoroutineDispatcher key and
 * yields null when the installed dispatcher is not an ExecutorCoroutineDispatcher.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package app.coroutines

import java.io.Closeable

public abstract class ExecutorCoroutineDispatcher: CoroutineDispatcher(), Closeable {
 
    companion object Key :
        kotlin.coroutines.AbstractCoroutineContextKey<CoroutineDispatcher, ExecutorCoroutineDispatcher>(CoroutineDispatcher, { it as? ExecutorCoroutineDispatcher })
}
