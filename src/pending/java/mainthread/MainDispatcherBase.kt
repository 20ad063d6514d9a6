package mainthread

import app.coroutines.Delay
import app.coroutines.MainCoroutineDispatcher

/**
 * An empty, exposed class that represents an intersection of [Delay] and [MainCoroutineDispatcher] classes.
 * If a dispatcher implements this class, it's safe to cast it as [Delay] as well as [MainCoroutineDispatcher].
 */
sealed class MainDispatcherBase : MainCoroutineDispatcher(), Delay
