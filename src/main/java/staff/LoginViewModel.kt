/*
 * Exposes a live list of staff logins for the latest search query, plus staff names read from
 * preferences. Each search swaps the source feeding one MediatorLiveData, so observers of logins
 * never resubscribe.
 */
package staff

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.contacts.actions.LoginSearchViewModel
import app.model2.StaffLogin
import app.repository2.PreferenceStore
import core.result.Resource

class LoginViewModel(
    private val getLoginsUseCase: LoginSearchViewModel,
    private val preferencesRepository: PreferenceStore
) : ViewModel() {

    private val loginsResult: MediatorLiveData<Resource<List<StaffLogin>>> = MediatorLiveData()
    private var currentSource: LiveData<Resource<List<StaffLogin>>> = MutableLiveData()
    val logins: LiveData<Resource<List<StaffLogin>>> get() = loginsResult

    fun getStaffNames(context: Context) = preferencesRepository.getSiteNames(context)

    /**
     * The previous source is detached first, so late results of an older query are dropped. On the
     * first call, the initial empty MutableLiveData was never added, so removing it does nothing.
     */
    fun searchLogins(query: String?) {
        loginsResult.removeSource(currentSource)
        currentSource = getLoginsUseCase.searchLogins(query)
        loginsResult.addSource(currentSource) { result ->
            loginsResult.postValue(result)
        }
    }
}
