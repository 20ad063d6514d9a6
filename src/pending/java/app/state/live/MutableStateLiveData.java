package app.state.live;

/**
 * Only forwards n to the superclass without change.
 */
public final class MutableStateLiveData<T> extends StateLiveData<T> {

    public MutableStateLiveData(T data) {
        super(data);
    }

    @Override
    public void n(T data) {
        super.n(data);
    }
}
