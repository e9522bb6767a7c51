/*
 * Exposes the repository's live label list with the labels of each emission sorted by name and the
 * other resource fields unchanged.
 */
package app.contacts

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.model2.Label
import app.repository2.LabelRepository
import core.result.Resource

/**
 * Creates a function that interacts with the repository and gets a
 * list of labels as live data
 */
class LabelListLoader(private val labelRepository: LabelRepository) {

    /**
     * Null data stays null; sortedWith is stable, so labels with equal names keep the repository's
     * order.
     */
    companion object {
        /**
         * Sorts the labels of the resource by name
         *
         * @return sorted resource
         */
        private fun sortLabels(resource: Resource<List<Label>>) = resource.copy(
        data = resource.data?.sortedWith(Comparator { a, b -> compareValues(a.name, b.name) })
        )
    }

    /**
     * Gets the list of labels
     */
    fun getLabels() : LiveData<Resource<List<Label>>> {
        return Transformations.map(labelRepository.getLabelsLive()) { sortLabels(it) }
    }

}
