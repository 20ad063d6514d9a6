package app.coroutines;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

/**
 * Static helpers for building coroutine contexts and for finding the undispatched coroutine in a
 * chain of stack frames.
 */
public final class ThreadContextKt {

    /**
     * Merges [baseContext] with [overlappingContext] for {@link #newCoroutineContext} invocations.
     *
     * The first step folds the base context. A {@link CopyableElement} whose key is also present in
     * [overlappingContext] is stored through its mergeForChild result, and that key is removed from the
     * overlapping leftover. A {@link CopyableElement} without such a key is stored as its copyForChild result
     * when [isNewCoroutine] is set, and as is otherwise. Other elements are stored as is.
     * The second step, done only when [overlappingContext] holds copyable elements, replaces the copyable
     * elements of the leftover with their copyForChild results. The leftover is then added to the result.
     */
    private static CoroutineContext mergeContexts(final CoroutineContext baseContext, final CoroutineContext overlappingContext, final boolean isNewCoroutine) {
        // Both checks are full folds and run up front, so the flags come from the contexts as they
        // were passed in.
        final boolean baseHasCopyable = hasCopyableElements(baseContext);
        final boolean overlappingHasCopyable = hasCopyableElements(overlappingContext);
        // Nothing to copy: plain concatenation of both contexts
        if (!baseHasCopyable && !overlappingHasCopyable) return baseContext.plus(overlappingContext);
        // The leftover starts with the whole overlapping context
        final Ref.ObjectRef<CoroutineContext> leftoverContext = new Ref.ObjectRef<CoroutineContext>();
        // The local class can capture only effectively final locals, so this holder is what lets
        // the fold shrink the leftover while it runs.
        leftoverContext.value = overlappingContext;

        // Fold step over the base context. It reads and updates the shared leftover, so one
        // instance serves a single fold.
        final class ContextMerger extends Lambda<CoroutineContext>
                implements Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
            ContextMerger() {
                super(2);
            }

            @Override
            public CoroutineContext invoke(CoroutineContext acc, CoroutineContext.Element element) {
                if ((element instanceof CopyableElement)) {
                    // Lookup is by key, so an overlapping element of any type with the same key is
                    // passed to mergeForChild.
                    CoroutineContext.Element overlayingElement = leftoverContext.value.get(element.getKey());
                    // Example: base {A with key K1, B}, overlapping {A2 with key K1, C with key
                    // K2}. A becomes A.mergeForChild(A2) and K1 leaves the leftover, which is now
                    // {C}.
                    if (overlayingElement == null) {
                        // No overlapping element: a child copy for a new coroutine, the element itself otherwise
                        return acc.plus(
                                isNewCoroutine
                                        ? ((CopyableElement) element).copyForChild()
                                        : (CopyableElement) element
                        );
                    } else {
                        // We remove it from the leftoverContext not to process twice
                        leftoverContext.value = leftoverContext.value.minusKey(element.getKey());
                        // Merge with the overlapping element
                        return acc.plus(((CopyableElement) element).mergeForChild(overlayingElement));
                    }
                } else {
                    // Other elements are copied as is
                    return acc.plus(element);
                }
            }
        }

        // The result of the first fold
        final CoroutineContext folded = baseContext.fold(EmptyCoroutineContext.INSTANCE, new ContextMerger());
        // Copy the copyable elements left in the overlapping context
        if (overlappingHasCopyable) {
            // A copyable leftover element becomes its copyForChild result. This runs whatever the
            // value of isNewCoroutine.
            leftoverContext.value = leftoverContext.value.fold(EmptyCoroutineContext.INSTANCE, ElementCopier.instance);
        }
        // Leftover elements win on key clashes, so a plain overlapping element replaces a base
        // element with the same key.
        return folded.plus(leftoverContext.value);
    }

    public static String coroutineNameOf(CoroutineContext context) {
        return null;
    }

    /**
     * True as soon as one element is a CopyableElement. An empty context gives false.
     */
    private static boolean hasCopyableElements(CoroutineContext context) {
        // fold returns the boxed accumulator, and the cast unboxes it.
        return (boolean) context.fold(false, ElementPresenceCheck.instance);
    }

    public static CoroutineContext newCoroutineContext(ScopeContext scope, CoroutineContext addedContext) {
        // isNewCoroutine is true here, so copyable base elements are copied for the child unless
        // the added context merges into them.
        CoroutineContext coroutineContext = mergeContexts(scope.getContext(), addedContext, true);
        // The default dispatcher is added only when no interceptor is present. The identity test
        // skips the lookup when the context is that dispatcher itself.
        return coroutineContext != Dispatchers.getDefault() && coroutineContext.get(ContinuationInterceptor.Key) == null
               ? coroutineContext.plus(Dispatchers.getDefault())
               : coroutineContext;
    }

    /**
     * The starting frame is never returned; the search begins at its caller. It returns null at a
     * NoUndispatched frame or at the end of the chain.
     */
    public static UndispatchedCoroutine<?> findUndispatchedCoroutine(CoroutineStackFrame continuation) {
        do {
            // A NoUndispatched frame stops the search, including one met after stepping to a
            // caller.
            if ((continuation instanceof NoUndispatched)) return null;
            continuation = continuation.getCallerFrame();
            if (continuation == null) return null;
        } while (!(continuation instanceof UndispatchedCoroutine));
        return ((UndispatchedCoroutine<?>) continuation);
    }

    /**
     * Looks up the undispatched coroutine in the caller chain of [continuation] and updates its
     * thread context, but only when [context] carries the undispatched marker.
     */
    public static UndispatchedCoroutine<?> updateUndispatchedCoroutine(Continuation<?> continuation, CoroutineContext context, Object oldValue) {
        // Without stack frame links there is no caller chain to search.
        if (!(continuation instanceof CoroutineStackFrame)) return null;
        // The caller chain is walked only when the context carries the undispatched marker.
        if (!(context.get(UndispatchedKey.instance) != null)) return null;
        UndispatchedCoroutine<?> result = findUndispatchedCoroutine((CoroutineStackFrame) continuation);
        // The thread context update happens only when a coroutine was found; null is returned
        // otherwise.
        if (result != null) result.updateThreadContext(context, oldValue);
        return result;
    }
}
