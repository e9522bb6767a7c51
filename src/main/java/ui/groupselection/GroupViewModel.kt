/*
 * Passes getGroups straight through to the injected GroupListViewModel, adding no caching, mapping
 * or filtering.
 */
package ui.groupselection

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.contacts.actions.GroupListViewModel
import app.model2.Group
import core.result.Resource

class GroupViewModel(private val getLoginGroups: GroupListViewModel) : ViewModel() {

    fun getGroups(): LiveData<Resource<List<Group>>> {
        return getLoginGroups.getGroups()
    }

}
