package app.layer.action;

import app.torrelio.SolleVikGraphInternal;

public final class ActionExecutorFactory {

    /**
     * A new handler on each call, wired to the graph's current navigation, reporting and time
     * services.
     */
    public final ActionExecutor create() {
        ActionExecutor actionExecutor = new ActionDoneHandler(SolleVikGraphInternal.ACCESSORS.feedbackUi(),
                SolleVikGraphInternal.ACCESSORS.listener(), SolleVikGraphInternal.ACCESSORS.getTimeManager());
        return actionExecutor;
    }
}
