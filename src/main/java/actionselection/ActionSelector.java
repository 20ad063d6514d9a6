package actionselection;

import action.Action;

import java.util.List;

/**
 * SPI de sélection d'action. Implémentation par défaut basée sur les filtres.
 */
public interface ActionSelector {

    /**
     * Keeps the candidates whose filter matches. The filter-based implementation keeps them in
     * input order.
     */
    List<Action> filterCandidates(List<? extends Action> candidates);

    /**
     * Sélectionne la meilleure action parmi une liste.
     * Retourne null si aucune action ne match.
     */
    Action selectBest(List<? extends Action> candidates);
}
