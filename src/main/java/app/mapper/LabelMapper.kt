/*
 * Copies id, name, color and contact ids between LabelData and Label; the two constructors take
 * these arguments in different orders.
 */
package app.mapper

import app.model.LabelData
import app.model2.Label
import org.koin.core.component.KoinComponent

class LabelMapper : KoinComponent {
    fun toLabel(labelData: LabelData): Label {
        return Label(labelData.id, labelData.displayName, labelData.color, labelData.contactsIds)
    }
    
    fun toLabelData(label: Label): LabelData {
        return LabelData(label.id, label.name, label.contactsIds, label.color)
    }
}
