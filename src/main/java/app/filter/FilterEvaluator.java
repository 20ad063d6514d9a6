/*
 * Decides whether a filter matches, reducing it to a single boolean.
 */
package app.filter;

import app.attr.Filter;

import org.jetbrains.annotations.NotNull;

public interface FilterEvaluator {
    boolean matches(@NotNull Filter filter);
}
