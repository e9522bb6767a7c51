/*
 * Exposes label operations to the UI by forwarding each call to one of four injected loaders and
 * returning that loader's LiveData of Resource unchanged. The view model holds no state and adds
 * no caching of its own.
 */
package app.labels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.contacts.LabelDetailLoader
import app.contacts.LabelIdLoader
import app.contacts.LabelListLoader
import app.contacts.LabelRefresher
import app.model2.Label
import core.result.Resource

class LabelViewModel(
        private val getAllLabelsUseCase: LabelListLoader,
        private val removeLabelUseCase: LabelIdLoader,
        private val updateLabelUseCase: LabelRefresher,
        private val createLabelUseCase: LabelDetailLoader
) : ViewModel() {

    /**
     * The fragment observes this result, so what it shows depends entirely on what LabelListLoader
     * emits.
     */
    fun getAllLabels(): LiveData<Resource<List<Label>>> = getAllLabelsUseCase.getLabels()

    fun removeLabel(labelId: Int): LiveData<Resource<Label>> = removeLabelUseCase.getLabelById(labelId)

    fun updateLabel(editedLabel: Label): LiveData<Resource<Label>> = updateLabelUseCase.getLabel(editedLabel)

    fun createLabel(newLabel: Label): LiveData<Resource<Label>> = createLabelUseCase.getLabelDetail(newLabel)
}
