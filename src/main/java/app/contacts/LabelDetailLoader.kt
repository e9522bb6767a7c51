/*
 * Hands a label to the repository's update call and returns that call's result.
 */
package app.contacts

import app.model2.Label
import app.repository2.LabelRepository

class LabelDetailLoader(private val labelRepository: LabelRepository) {

    fun getLabelDetail(label: Label) = labelRepository.updateLabel(label)

}
