/*
 * Forwards ActionInstaller's add-on callbacks one-to-one to a
 * SinglePageContainer.PageContainerListener: untargeted actions go to onAction, a video reader
 * view to onVideoReaderAttached, and a wait action with its execution context to
 * onDelayedActionScheduled. Each forwarder first passes its arguments to
 * Intrinsics.checkNotNullParameter, which throws on null before the listener is reached. The
 * constructor is package-private, so only code in this package can build one.
 */
package com.ralvalor.android.sdk.dynamic_screen.internal.page_container_single_page_view;

import action.Action;
import action.WaitAction;

import kotlin.jvm.internal.Intrinsics;

import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikVideoReaderView;

import app.sollevik.image.PageExecutor;

import app.inapp.action.ActionInstaller;

public final class ActionEventAdapter implements ActionInstaller.AddOn {
    final SinglePageContainer.PageContainerListener listener;

    ActionEventAdapter(SinglePageContainer.PageContainerListener pageContainerListener) {
        this.listener = pageContainerListener;
    }

    @Override
    public void handleUntargeted(Action action) {
        Intrinsics.checkNotNullParameter(action, "action");
        this.listener.onAction(action);
    }

    @Override
    public void bindVideoReader(SolleVikVideoReaderView solleVikVideoReaderView) {
        Intrinsics.checkNotNullParameter(solleVikVideoReaderView, "solleVikVideoReaderView");
        this.listener.onVideoReaderAttached(solleVikVideoReaderView);
    }

    @Override
    public void handleAddOnAction(WaitAction delayedAction, PageExecutor.ExecutionContext executionContext) {
        Intrinsics.checkNotNullParameter(delayedAction, "delayedAction");
        Intrinsics.checkNotNullParameter(executionContext, "executionContext");
        this.listener.onDelayedActionScheduled(delayedAction, executionContext);
    }
}
