package screen;

/**
 * Contrat lifecycle de la gestion des screens dynamiques.
 */
public interface ScreenLifecycle {
    /**
     * These are four independent callbacks; the interface itself imposes no call order between
     * them.
     */
    void onShow();

    void onHide();

    void onPause();

    void onResume();
}
