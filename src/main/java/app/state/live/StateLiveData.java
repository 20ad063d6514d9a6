package app.state.live;

import androidx.lifecycle.LiveData;

/**
 * Only forwards getValue to the superclass without change.
 */
public class StateLiveData<T> extends LiveData<T> {

    public StateLiveData(T data) {
        super(data);
    }

    @Override
    public T getValue() {
        return super.getValue();
    }
}
