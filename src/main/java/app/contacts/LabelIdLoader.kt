/*
 * Fetches one label by id from the repository and returns its result.
 */
package app.contacts

import app.repository2.LabelRepository

class LabelIdLoader(private val labelRepository: LabelRepository) {

    fun getLabelById(labelId: Int) = labelRepository.getLabel(labelId)

}
