/*
 * Holds one StateHolder reference, set once in the constructor and readable through a public final
 * field.
 */
package app.coroutines;

final class StateWrapper {
    public final StateHolder state;
    public StateWrapper(StateHolder state) {
        this.state = state;
    }
}
