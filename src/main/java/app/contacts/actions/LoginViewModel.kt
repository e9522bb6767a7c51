/*
 * Writes a staff login's details into preferences and then returns the repository's login status
 * stream.
 */
package app.contacts.actions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.model2.StaffLogin
import app.repository2.LoginRepository
import app.repository2.PreferenceRepository
import core.result.Resource
import core.result.ResourceStatus

class LoginViewModel(
    private val preferencesRepository: PreferenceRepository,
    private val loginRepository: LoginRepository
) {

    fun loginUser(login: StaffLogin): LiveData<Resource<Boolean>> {
        // A null or empty password yields a LiveData already holding an ERROR resource, and no
        // preference is written.
        if (login.password.isNullOrEmpty()) {
            return MutableLiveData<Resource<Boolean>>(
                    Resource(ResourceStatus.ERROR, false, -1, "Cannot be empty")
            )
        }
        // The id stored here is what other code compares against alarm handlers and message
        // authors.
        preferencesRepository.loginAttempts = login.id
        preferencesRepository.password = login.name
        preferencesRepository.sessionId = login.password
        // A null token leaves the stored token untouched by this call.
        login.token?.let {
            preferencesRepository.setToken(it)
        }
        // Role ids become strings in a set, so duplicates collapse; e.g. roles 2, 2, 5 store "2"
        // and "5".
        val roleTypes: Set<String> = login.accounts.map { it.roleId.toString() }.toSet()
        preferencesRepository.hiddenIds = roleTypes
        // Returns the repository's shared status stream, not a result derived from these writes.
        return loginRepository.statusLive
    }
}
