package app.ads;

public interface StoreSource {

    StoreSourceHolder HOLDER = StoreSourceHolder.INSTANCE;

    StoreType storeType();

    /**
     * Identifies which store the app instance originates from (HMS or other).
     */
    enum StoreType {
        HMS,
        OTHER
    }

    /**
     * Holder for the default store source implementation.
     */
    final class StoreSourceHolder {

        static final StoreSourceHolder INSTANCE = new StoreSourceHolder();

        /**
         * Stateless shared instance whose storeType() is constant.
         */
        private static final StoreSource FALLBACK = new StoreSource() {
            @Override
            public StoreType storeType() {
                return StoreType.OTHER;
            }
        };

        private StoreSourceHolder() {
        }

        /**
         * Always returns the fallback, so this holder never yields HMS.
         */
        public StoreSource getSource() {
            return FALLBACK;
        }
    }
}
