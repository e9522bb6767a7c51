/*
 * Copies id, name and mail field between the stored and model Group types; a null mail becomes an
 * empty string.
 */
package app.mapper

import app.model.Group as GroupData
import app.model2.Group
import org.koin.core.component.KoinComponent

class GroupMapper : KoinComponent {
    fun toGroup(groupData: GroupData): Group {
        return Group(groupData.id, groupData.displayName, groupData.careImagesMail ?: "")
    }
    
    fun toGroupData(group: Group): GroupData {
        return GroupData(group.id, group.name, group.careImagesMail)
    }
}
