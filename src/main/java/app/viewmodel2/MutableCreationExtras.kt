/*
 * CreationExtras seeded with another's entries; set inserts or replaces one by key.
 */
package app.viewmodel2

class MutableCreationExtras(initialExtras: CreationExtras = CreationExtras.Empty) : CreationExtras() {

    init {
        map.putAll(initialExtras.map)
    }

    fun <T> set(key: Key<T>, t: T) {
        map[key] = t
    }


}
