/*
 * Contract for submitting a Runnable to an executor.
 */
package app.sollevik.thread;

public interface TaskRunner {
  void execute(Runnable runnable);
}
