/*
 * Picks, from a list of actions, the one whose filter matches the current state most specifically,
 * using one FilterEvaluator for every match test. filterCandidates only keeps the matching
 * actions. selectBest also ranks them by matchStrength, breaks ties with countMatches, and then
 * falls back to the input order. Both scoring methods walk the same tree of DefaultFilter,
 * Attribute, CompositeFilter and AnyOfFilter nodes, and throw IllegalStateException on any other
 * filter type.
 */
package actionselection;

import app.attr.AnyOfFilter;
import app.attr.Attribute;
import app.attr.CompositeFilter;
import app.attr.DefaultFilter;
import app.attr.Filter;

import action.Action;

import app.filter.FilterEvaluator;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * Sélectionne la meilleure action selon les filtres.
 */
public final class FilterActionSelector implements ActionSelector {

    private final FilterEvaluator filterEvaluator;

    public FilterActionSelector(FilterEvaluator filterEvaluator) {
        Intrinsics.checkNotNullParameter(filterEvaluator, "filterEvaluator");
        this.filterEvaluator = filterEvaluator;
    }

    /**
     * Calcule le score de match d'un filtre.
     * Plus le score est élevé, plus le filtre est spécifique.
     */
    private int matchStrength(Filter filter) {
        // A filter that does not match scores 0, and because the method recurses, the non-matching
        // children of a composite add nothing to its score.
        if (!filterEvaluator.matches(filter)) {
            return 0;
        }

        if (filter instanceof DefaultFilter) {
            return ((DefaultFilter) filter).getValue() ? 1 : 0;
        }
        if (!(filter instanceof Attribute)) {
            // All-of filters sum their children and any-of filters take the best child: a
            // composite of two matching concrete attributes scores 2, and an any-of over that
            // composite and a single attribute scores max(2, 1) = 2.
            if (filter instanceof CompositeFilter) {
                Iterable<? extends Filter> innerFilters = ((CompositeFilter) filter).getFilters();
                int score = 0;
                for (Filter inner : innerFilters) {
                    score += this.matchStrength(inner);
                }
                return score;
            }
            if (!(filter instanceof AnyOfFilter)) {
                throw new IllegalStateException("Unsupported filter. Found: " + filter);
            }
            Iterable<? extends Filter> innerFilters = ((AnyOfFilter) filter).getFilters();
            int max = 0;
            for (Filter inner : innerFilters) {
                max = Math.max(max, this.matchStrength(inner));
            }
            return max;
        }
        // An attribute set to ANY matches without being specific, so it counts 0; any other
        // matching attribute counts 1.
        if (((Attribute) filter).getValue() == Attribute.AttrValue.ANY) {
            return 0;
        }
        return 1;
    }

    /**
     * Compte les attributs ANY satisfaits, pour départager les candidats de même score.
     */
    private int countMatches(Filter filter) {
        // Mirrors matchStrength but counts only the matching ANY attributes, so among equally
        // strong filters the one that matched more wildcard attributes wins; default filters add
        // nothing.
        if (!filterEvaluator.matches(filter)) {
            return 0;
        }

        if (filter instanceof DefaultFilter) {
            return 0;
        }
        if (filter instanceof Attribute) {
            return ((Attribute) filter).getValue() == Attribute.AttrValue.ANY ? 1 : 0;
        }
        if (filter instanceof CompositeFilter) {
            Iterable<? extends Filter> innerFilters = ((CompositeFilter) filter).getFilters();
            int sum = 0;
            for (Filter inner : innerFilters) {
                sum += this.countMatches(inner);
            }
            return sum;
        }
        if (filter instanceof AnyOfFilter) {
            Iterable<? extends Filter> innerFilters = ((AnyOfFilter) filter).getFilters();
            int max = 0;
            for (Filter inner : innerFilters) {
                max = Math.max(max, this.countMatches(inner));
            }
            return max;
        }
        throw new IllegalStateException("Unsupported filter. Found: " + filter);
    }

    @Override
    public List<Action> filterCandidates(List<? extends Action> candidates) {
        Intrinsics.checkNotNullParameter(candidates, "candidates");

        List<Action> candidatesMatchingFilter = new ArrayList();
        for (Object next : candidates) {
            Action action = (Action) next;
            Filter filter = action.getFilter();
            // Keeps the input order and does no ranking.
            if (this.filterEvaluator.matches(filter)) {
                candidatesMatchingFilter.add(action);
            }
        }
        return candidatesMatchingFilter;
    }

    @Override
    public Action selectBest(List<? extends Action> candidates) {
        Intrinsics.checkNotNullParameter(candidates, "candidates");

        List candidatesMatchingFilter = new ArrayList();
        for (Object next : candidates) {
            Action action = (Action) next;
            Filter filter = action.getFilter();
            if (this.filterEvaluator.matches(filter)) {
                candidatesMatchingFilter.add(next);
            }
        }

        // Returns null only when no action's filter matches.
        if (candidatesMatchingFilter.isEmpty()) {
            return null;
        }

        List bestByStrengthCandidates = new ArrayList();
        // Keeps every action tied for the highest strength; starting at 0 lets zero-strength
        // matches form the group when nothing scores higher. Example: strengths A=2, B=2, C=1
        // leave {A, B}.
        int bestStrength = 0;
        for (Object next : (Iterable) candidatesMatchingFilter) {
            Action action = (Action) next;
            int strength = this.matchStrength(action.getFilter());
            if (strength == bestStrength) {
                bestByStrengthCandidates.add(next);
            } else if (strength > bestStrength) {
                bestByStrengthCandidates.clear();
                bestByStrengthCandidates.add(next);
                bestStrength = strength;
            }
        }

        if (bestByStrengthCandidates.isEmpty()) {
            return null;
        }

        Action best;
        if (bestByStrengthCandidates.size() == 1) {
            best = (Action) bestByStrengthCandidates.get(0);
        } else {
            List selectedByTheirSpecificity = new ArrayList();
            // Second round on the tied group: with countMatches A=1 and B=0, only A remains; equal
            // counts keep all the tied actions.
            int selectedCountMatches = 0;
            for (Object next : (Iterable) bestByStrengthCandidates) {
                Action action = (Action) next;
                int countMatches = this.countMatches(action.getFilter());
                if (countMatches == selectedCountMatches) {
                    selectedByTheirSpecificity.add(next);
                }
                if (countMatches > selectedCountMatches) {
                    selectedByTheirSpecificity.clear();
                    selectedByTheirSpecificity.add(next);
                    selectedCountMatches = countMatches;
                }
            }

            if (selectedByTheirSpecificity.isEmpty()) {
                return null;
            }

            if (selectedByTheirSpecificity.size() == 1) {
                best = (Action) selectedByTheirSpecificity.get(0);
            } else {
                // Several actions still tie, so the first of them in the caller's original order
                // is returned, found through contains and therefore through equals.
                for (Action action : candidates) {
                    if (selectedByTheirSpecificity.contains(action)) {
                        return action;
                    }
                }
                return null;
            }
        }

        return best;
    }
}
