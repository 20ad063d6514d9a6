package actionselection;

import app.torrelio.TorreLio;

/**
 * Factory de sélection d'action via les filtres.
 */
public final class ActionSelectorFactory {
    /**
     * Each call returns a new selector built on the evaluator from TorreLio.ACCESSORS.
     */
    public final ActionSelector createSelector() {
        return new FilterActionSelector(TorreLio.ACCESSORS.getFilterEvaluator());
    }
}
