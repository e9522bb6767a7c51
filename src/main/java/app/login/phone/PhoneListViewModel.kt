package app.login.phone

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model2.PhoneNumber
import app.repository2.AuthRepository
import app.repository2.PreferenceStore
import core.result.Resource

class PhoneListViewModel(private val authRepository: AuthRepository,
                         private val preferences: PreferenceStore,
                         private val context: Context): ViewModel() {
    /**
     * Each call returns a new LiveData holding this device's phone: its number as initAuth reads it
     * (SIM entry, else the owner's profile) into deviceId.
     */
    fun getPhoneList(): MutableLiveData<Resource<List<PhoneNumber>>> {
        authRepository.initAuth(context)
        return MutableLiveData(Resource.success(listOf(PhoneNumber(number = preferences.deviceId, visibility = 22070))))
    }
}
