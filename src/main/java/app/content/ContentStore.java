package app.content;

/**
 * The SDK's content store; nothing reads from it yet.
 */
public interface ContentStore {
}
