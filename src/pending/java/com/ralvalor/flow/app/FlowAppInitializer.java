package com.ralvalor.flow.app;

import app.container.AppContainer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Zero-argument supplier behind the lazy graph in DependencyFactory; the single instance is
 * shared.
 */
final class FlowAppInitializer extends Lambda<AppContainer> implements Function0<AppContainer> {
    public static final FlowAppInitializer INSTANCE = new FlowAppInitializer();

    FlowAppInitializer() {
        // Arity 0 matches Function0.
        super(0);
    }

    @Override
    public final AppContainer invoke() {
        return FlowApp.Companion.getGraph();
    }
}
