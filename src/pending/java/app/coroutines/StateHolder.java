/*
 * Contract for an object that reports whether it is active and returns a StateObject.
 */
package app.coroutines;

public interface StateHolder {
    boolean isActive();
    StateObject getHolder();
}
