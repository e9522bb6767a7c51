/*
 * Hands a label to the repository's create call and returns its result.
 */
package app.contacts

import app.model2.Label
import app.repository2.LabelRepository

class LabelRefresher(private val labelRepository: LabelRepository) {

    fun getLabel(label: Label) = labelRepository.createLabel(label)

}
