/*
 * Each call creates a new InputInternalManager with no arguments.
 */
package app.input;

import input.InputInternalManager;

public final class InputInternalManagerFactory {
    public InputInternalManager create() {
        return new InputInternalManager();
    }
}
