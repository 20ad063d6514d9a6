/*
 * Declares a coroutine context element that handles a throwable for a given context and may throw
 * reflection exceptions while doing so; its key constant refers to the single Key instance, whose
 * private constructor allows no other.
 */
package app.coroutines;

import java.lang.reflect.InvocationTargetException;

import kotlin.coroutines.CoroutineContext;

public interface ExceptionHandlerElement extends CoroutineContext.Element {

    public void  handleException(CoroutineContext context, Throwable x) throws IllegalAccessException, InvocationTargetException;

    ExceptionHandlerElement.Key key = ExceptionHandlerElement.Key.instance;

    final class Key implements CoroutineContext.Key<ExceptionHandlerElement> {
        static final ExceptionHandlerElement.Key instance = new ExceptionHandlerElement.Key();
        private Key() {
        }
    }
}
