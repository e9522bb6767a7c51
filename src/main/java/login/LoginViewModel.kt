/*
 * Connects the login screen to PreferenceStore and the login use cases. It exposes login and
 * server-state LiveData and writes the chosen role's settings into the store.
 */
package login

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.model2.RoleType
import app.repository2.PreferenceStore
import core.result.Resource
import usecase.CanLoginUseCase
import usecase.CanPartnerLoginUseCase
import usecase.ServerIsStoppedUseCase

internal class LoginViewModel(
    private val preferencesRepository: PreferenceStore,
    private val canLoginUseCase: CanLoginUseCase,
    private val canPartnerLoginUseCase: CanPartnerLoginUseCase,
    private val serverIsStoppedUseCase: ServerIsStoppedUseCase
) : ViewModel() {

    fun saveLogin(context: Context, login: String) = preferencesRepository.saveLogin(context, login)
    /**
     * Reads the store's password field; the fragment saves it again through saveLogin only when it
     * matches its Smart pattern.
     */
    val storedLogin: String? get() = preferencesRepository.password

    /**
     * These getters call execute() on every read instead of holding one LiveData, so each observe
     * in the fragment starts from a new use-case call.
     */
    val canLogin: LiveData<Resource<Boolean>> get() = canLoginUseCase.execute()
    val canPartnerLogin: LiveData<Resource<Boolean>> get() = canPartnerLoginUseCase.execute()

    val serverStopped: MutableLiveData<Resource<Boolean>> get() = serverIsStoppedUseCase.execute()

    fun saveRoleType(roleType: RoleType) = preferencesRepository.setCurrentRole(roleType)
    fun saveRoleIds(roleIds: List<Int>) { preferencesRepository.permittedIds = roleIds }
    fun saveCounterValue(counterValue: Int) { preferencesRepository.notificationCount = counterValue }
    /**
     * The role type's status code is stored in pageCount.
     */
    fun saveStatusCode(statusCode: Int) { preferencesRepository.pageCount = statusCode }
    fun saveRoleTypeOther(roleType: RoleType) = preferencesRepository.saveRoleTypeOther(roleType)
}
