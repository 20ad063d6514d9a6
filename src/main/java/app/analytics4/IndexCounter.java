package app.analytics4;

/**
 * Counter for the sequential index field
 * for event shipment
 */
interface IndexCounter {
    /**
     * Each call hands out the next index in sequence.
     */
    long nextIndex();
}
