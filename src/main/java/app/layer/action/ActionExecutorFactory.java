/*
 * Builds a new ActionDoneHandler on each call, wiring in the navigation manager, analytics
 * reporter and time manager taken from TorreLio's shared accessors.
 */
package app.layer.action;

import app.torrelio.TorreLio;

public final class ActionExecutorFactory {

    public final ActionExecutor create() {
        ActionExecutor actionExecutor = new ActionDoneHandler(TorreLio.Companion.sharedFeedbackUi(),
                TorreLio.Companion.sharedListener(), TorreLio.Companion.sharedExperiments());
        return actionExecutor;
    }
}
