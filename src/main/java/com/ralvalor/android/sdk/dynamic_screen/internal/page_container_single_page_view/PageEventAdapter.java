/*
 * Adapts SolleVikActionExecutor's add-on callbacks to a SinglePageContainer.PageContainerListener.
 * A close event forwards only isRemoteClosed; closeReason is null-checked and value is dropped.
 * Loading changes, input text lookups by index and opened URLs pass straight through, and getText
 * returns whatever the listener gives back.
 */
package com.ralvalor.android.sdk.dynamic_screen.internal.page_container_single_page_view;

import kotlin.jvm.internal.Intrinsics;

import app.ads.AnalyticsReporter;

import app.sollevik.image.SolleVikActionExecutor;

public final class PageEventAdapter implements SolleVikActionExecutor.AddOn {
    final SinglePageContainer.PageContainerListener listener;

    PageEventAdapter(SinglePageContainer.PageContainerListener pageContainerListener) {
        this.listener = pageContainerListener;
    }

    @Override
    public void onAddOnEvent(AnalyticsReporter.UserActionType closeReason, String value, boolean isRemoteClosed) {
        Intrinsics.checkNotNullParameter(closeReason, "closeReason");
        this.listener.onPageClosed(isRemoteClosed);
    }

    @Override
    public void setLoading(boolean isLoading) {
        this.listener.onLoadingChanged(isLoading);
    }

    @Override
    public String getText(int inputImageIndex) {
        return this.listener.getInputValue(inputImageIndex);
    }

    @Override
    public void openUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        this.listener.onUrlOpened(url);
    }
}
