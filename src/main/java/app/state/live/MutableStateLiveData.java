package app.state.live;

/**
 * Only forwards setValue to the superclass without change, making it public.
 */
public final class MutableStateLiveData<T> extends StateLiveData<T> {

    public MutableStateLiveData(T data) {
        super(data);
    }

    @Override
    public void setValue(T data) {
        super.setValue(data);
    }
}
