/*
 * Returns a manager yielding a new random UUID string per call.
 */
package app.uuid;

import java.util.UUID;

import uuid.UuidManager;

public final class UuidManagerFactory {
    public UuidManager create() {
        return () -> UUID.randomUUID().toString();
    }
}
