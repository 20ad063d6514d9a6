/*
 * Describes a home screen contract whose defaults come from static helpers. isReady always returns
 * true and setListener does nothing, so implementers need to provide only isVisible.
 */
package com.ralvalor.flow.home;

public interface HomeScreenContract {
    boolean isVisible();

    default boolean isReady() {
        return HomeScreenDefaults.canShow(this);
    }

    default void setListener(HomeScreenListener listener) {
        HomeScreenDefaults.bindListener(this, listener);
    }

    interface HomeScreenListener {

    }

    final class HomeScreenDefaults {
        public static boolean canShow(HomeScreenContract contract) {
            return true;
        }

        /**
         * Returns false for every contract.
         */
        public static boolean canHide(HomeScreenContract contract) {
            return false;
        }

        public static void bindListener(HomeScreenContract contract, HomeScreenListener listener) {
        }
    }
}
