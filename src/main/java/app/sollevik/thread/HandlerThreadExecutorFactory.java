/*
 * Gives each executor its own started HandlerThread named "dynamic_screen_" plus the suffix. Tasks
 * are posted to a Handler on that thread's looper and run one at a time in posting order.
 */
package app.sollevik.thread;

import android.os.Handler;
import android.os.HandlerThread;

public final class HandlerThreadExecutorFactory implements ExecutorFactory {

  private HandlerThread startThread(String nameSuffix) {
    HandlerThread myHandlerThread = new HandlerThread("dynamic_screen_" + nameSuffix);
    // getLooper returns null for a thread that is not alive, so the thread is started first.
    myHandlerThread.start();
    return myHandlerThread;
  }

  @Override
  public TaskRunner createExecutor(String nameSuffix) {
    HandlerThread myHandlerThread = startThread(nameSuffix);
    Handler myHandler = new Handler(myHandlerThread.getLooper());
    return new HandlerTaskRunner(myHandler);
  }

  private static final class HandlerTaskRunner implements TaskRunner {

    final Handler handler;

    HandlerTaskRunner(Handler handler) {
      this.handler = handler;
    }

    @Override
    public void execute(Runnable runnable) {
      // The task is always queued, never run inline, even when execute is called from the
      // handler's own thread.
      handler.post(runnable);
    }
  }
}
