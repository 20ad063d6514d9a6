package uuid;

/**
 * Hands out fresh unique ids (operation chains, operations, navigation flows).
 */
public interface UuidManager {
    String generateUuid();
}
