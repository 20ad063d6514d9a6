package com.ralvalor.android.sdk.dynamic_screen.view_action;

import action.Action;

/**
 * Interface indicating that the view provides {@link Action}s.
 */
public interface SolleVikActionView {

    /**
     * To call after the inflation of the view.
     *
     * @return Action provided by the view.
     */
    public Action getAction();

}
