package mvp;

/**
 * A presenter that a view of type V attaches to while it is shown.
 */
public interface MvpView<V> {

    void attachView(V view);

    void detachView(V view);
}
