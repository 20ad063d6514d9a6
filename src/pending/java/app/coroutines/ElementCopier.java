/*
 * A stateless fold step that rebuilds a coroutine context: each CopyableElement is added to the
 * accumulator as its copyForChild result and every other element is added unchanged; mergeContexts
 * folds the overlapping leftover through the shared instance.
 */
package app.coroutines;

import kotlin.jvm.internal.Lambda;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * The incremental copier procedure.
 */
final class ElementCopier extends Lambda<CoroutineContext> implements Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
    public static final ElementCopier instance = new ElementCopier();
    ElementCopier() {
        super(2);
    }

    @Override
    public CoroutineContext invoke(CoroutineContext accumulator, CoroutineContext.Element element) {
        if ((element instanceof CopyableElement)) {
            return accumulator.plus(((CopyableElement) element).copyForChild());
        } else {
            return accumulator.plus(element);
        }
    }
}
