/*
 * Contract for creating a TaskRunner whose thread name includes the given suffix.
 */
package app.sollevik.thread;

public interface ExecutorFactory {
  TaskRunner createExecutor(String nameSuffix);
}
