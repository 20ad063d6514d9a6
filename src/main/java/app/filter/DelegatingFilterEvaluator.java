/*
 * Evaluates a filter tree to one boolean by walking it recursively. Any-of nodes succeed on the
 * first child that matches, and composite nodes fail on the first child that does not. Attribute
 * leaves are checked against the key predicate supplied at construction, and default leaves return
 * their fixed value. Child filters re-enter matches, so the same dispatch applies at every depth.
 */
package app.filter;

import app.attr.AnyOfFilter;
import app.attr.Attribute;
import app.attr.Attribute.AttrValue;
import app.attr.CompositeFilter;
import app.attr.DefaultFilter;
import app.attr.Filter;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.jetbrains.annotations.NotNull;

@RequiredArgsConstructor
public final class DelegatingFilterEvaluator implements FilterEvaluator {
    /**
     * Answers whether an attribute key is present; it is consulted only for attribute leaves whose
     * value is not ANY.
     */
    private final @NotNull KeyPredicate delegate;

    @Override
    public boolean matches(final @NotNull Filter filter) {
        // The order of these type checks decides the branch for an object of several of these
        // types; an unknown type throws instead of defaulting.
        if (filter instanceof AnyOfFilter) {
            return matchesAny((AnyOfFilter) filter);
        }
        if (filter instanceof CompositeFilter) {
            return matchesAll(((CompositeFilter) filter));
        }

        if (filter instanceof Attribute) {
            return matchesState((Attribute) filter);
        }
        if (filter instanceof DefaultFilter) {
            return ((DefaultFilter) filter).getValue();
        }
        throw new UnsupportedOperationException("Filter not supported. Found: " + filter);
    }

    private boolean matchesState(Attribute attr) {
        // ANY matches without asking the predicate. Otherwise TRUE matches only a present key and
        // FALSE only an absent key, and any other value yields false.
        if (attr.getValue() == AttrValue.ANY) {
            return true;
        }
        final boolean validate = delegate.hasKey(attr.getKey());
        if (validate && attr.getValue() == AttrValue.TRUE) {
            return true;
        }
        return !validate && attr.getValue() == AttrValue.FALSE;
    }

    private boolean matchesAny(
            final @NotNull AnyOfFilter filter
    ) {
        // An empty list yields false here, while matchesAll yields true for one.
        final List<Filter> list = filter.getFilters();
        for (Filter item : list) {
            if (matches(item))
                return true;
        }
        return false;
    }

    private boolean matchesAll(final @NotNull CompositeFilter compositeFilter) {
        final List<Filter> list = compositeFilter.getFilters();
        // Stops at the first failing child, so later children are not evaluated.
        for (Filter item : list) {
            if (!matches(item))
                return false;
        }
        return true;
    }

    public interface KeyPredicate {
        boolean hasKey(@NotNull final String key);
    }
}
