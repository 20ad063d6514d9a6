package actionselection;

import app.torrelio.TorreLio;

/**
 * Factory de sélection d'action via les filtres.
 */
public final class ActionSelectorFactory {
    /**
     * Each call returns a new selector built on the filter evaluator TorreLio holds.
     */
    public final ActionSelector createSelector() {
        return new FilterActionSelector(TorreLio.Companion.sharedThemeProvider());
    }
}
