/*
 * Declares callbacks for a session's lifecycle (start, stop, resume, reset, finish), state get and
 * set, checks and progress per stage, and selection by resource id.
 */
package session;

public interface SessionListener {


    public abstract void onStart();

    public abstract  void onStop();

    public abstract  int getState();

    public abstract void setState(Integer state);


    public abstract  void onReset();

    public abstract  void onFinish();


    public abstract  void onResume();

    public abstract boolean isActive(int stage);

    public abstract void onProgress(int stage);

    public abstract void onSelect(int resId);
}
