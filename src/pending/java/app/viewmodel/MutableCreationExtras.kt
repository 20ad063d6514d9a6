/*
 * CreationExtras that copies a starting set of entries and then lets callers add or replace
 * entries by key.
 */
package app.viewmodel

class MutableCreationExtras(initialExtras: CreationExtras = CreationExtras.Empty) : CreationExtras() {

    init {
        this.asMap().putAll(initialExtras.asMap())
    }

    fun <T> set(key: Key<T>, value: T) {
        asMap()[key] = value
    }
}
