package app.repository2

import androidx.lifecycle.LiveData
import app.model2.Label
import core.result.Resource

interface LabelRepository {
        /** Exposes all labels as a LiveData stream. */
        fun getLabelsLive(): LiveData<Resource<List<Label>>>

        /**
         * Retrieves a single label by ID.
         * @param labelId The label's ID.
         */
        fun getLabel(labelId: Int): LiveData<Resource<Label>>

        /** Refreshes the labels. */
        suspend fun refreshLabels()

        /**
         * Create and update both emit the saved label.
         */
        fun createLabel(label: Label): LiveData<Resource<Label>>

        fun updateLabel(label: Label): LiveData<Resource<Label>>
    }
