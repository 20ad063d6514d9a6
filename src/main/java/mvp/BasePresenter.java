package mvp;

/**
 * Holds the attached view, or null while none is attached.
 */
public abstract class BasePresenter<V> implements MvpView<V> {

    private V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView(V view) {
        this.view = null;
    }

    public V getView() {
        return view;
    }
}
