/*
 * A fold step that reports whether any element of a context is a CopyableElement;
 * hasCopyableElements folds from false through the shared instance.
 */
package app.coroutines;

import kotlin.jvm.internal.Lambda;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

final class ElementPresenceCheck extends Lambda<Boolean> implements Function2<Boolean, CoroutineContext.Element, Boolean> {
    public static final ElementPresenceCheck instance = new ElementPresenceCheck();
    ElementPresenceCheck() {
        super(2);
    }

    public Boolean isPresent(boolean acc, CoroutineContext.Element element) {
        // Once acc is true, the || skips the instanceof test, so the result stays true for all
        // remaining elements.
        return acc || (element instanceof CopyableElement);
    }

    @Override
    public Boolean invoke(Boolean acc, CoroutineContext.Element element) {
        return isPresent(acc, element);
    }
}
