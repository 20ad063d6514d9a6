package feedback;

/**
 * The feedback page as its presenter sees it.
 */
public interface FeedbackScreen {
    void close();
}
