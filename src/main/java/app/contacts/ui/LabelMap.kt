/*
 * Stores site referents per label name in insertion order and diffs a new list for a label against
 * the stored one by id. The diffs read the stored list, so they must run before the new list is
 * put under that label. sortLists swaps each stored list for a copy ordered by name.
 */
package app.contacts.ui

import app.model2.SiteReferentBase

class LabelMap: java.util.LinkedHashMap<String, MutableList<SiteReferentBase>>() {

    private class IdComparator : Comparator<SiteReferentBase> {
        /**
         * Orders referents by name, not by id.
         */
        override fun compare(a: SiteReferentBase, b: SiteReferentBase): Int = compareValues(a.name, b.name)
    }

    override fun containsKey(key: String): Boolean {
        return super.containsKey(key)
    }

    override fun containsValue(value: MutableList<SiteReferentBase>): Boolean {
        return super.containsValue(value)
    }

    override fun remove(key: String, value: MutableList<SiteReferentBase>): Boolean {
        return super.remove(key, value)
    }

    override val size: Int
        get() {
            return super.size
        }

    fun getAdded(labelName: String, newList: List<SiteReferentBase>): List<SiteReferentBase> {
        // For an unknown label, a section that is new or back, every item counts as added.
        val oldValue = get(labelName) ?: return newList
        // For example, stored ids 1, 2 and new ids 2, 3 give only id 3.
        return newList.filter{ !oldValue.map{ listItem -> listItem.id }.contains(it.id)}
    }

    fun getRemoved(labelName: String, newList: List<SiteReferentBase>): List<SiteReferentBase> {
        // No stored list means nothing was removed; the ids above give only id 1.
        val oldValue = get(labelName) ?: return emptyList()
        return oldValue.filter { !newList.map{listItem -> listItem.id}.contains(it.id) }
    }

    override val values: MutableCollection<MutableList<SiteReferentBase>>
        get() = super.values

    override val keys: MutableSet<String>
        get() = super.keys

    override val entries: MutableSet<MutableMap.MutableEntry<String, MutableList<SiteReferentBase>>>
        get() = super.entries

    /**
     * Sort each of the lists including all values in the entries
     */
    fun sortLists() {
        // Putting to existing keys keeps their order and is no structural change, so writing while
        // iterating the keys is allowed.
        val keysOfLists = keys
        keysOfLists.forEach { capKey ->
            put(capKey, get(capKey)?.sortedWith(IdComparator())?.toMutableList() ?: mutableListOf())
        }
    }
}
