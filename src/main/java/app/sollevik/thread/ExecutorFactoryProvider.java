/*
 * Supplies the HandlerThread-based ExecutorFactory, a new instance per call.
 */
package app.sollevik.thread;

public final class ExecutorFactoryProvider {
  public final ExecutorFactory create() {
    return new HandlerThreadExecutorFactory();
  }
}
