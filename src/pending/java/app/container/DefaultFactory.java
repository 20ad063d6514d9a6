package app.container;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import tasks.TaskExecutorImpl;

/**
 * Shared supplier for the task executor holder. It constructs TaskExecutorImpl directly, with no
 * factory.
 */
final class DefaultFactory extends Lambda<TaskExecutorImpl>
        implements Function0<TaskExecutorImpl> {

    public static final DefaultFactory INSTANCE = new DefaultFactory();

    DefaultFactory() {
        super(0);
    }

    @Override
    public final TaskExecutorImpl invoke() {
        // Each invoke() returns a new executor; this class keeps none.
        return new TaskExecutorImpl();
    }
}
