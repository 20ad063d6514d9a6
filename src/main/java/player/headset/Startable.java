/*
 * Single-method contract for components that begin their work when start is invoked.
 */
package player.headset;

public interface Startable {
    void start();
}
