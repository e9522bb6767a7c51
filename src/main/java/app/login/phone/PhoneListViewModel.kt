package app.login.phone

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model2.PhoneNumber
import core.result.Resource

class PhoneListViewModel: ViewModel() {
    /**
     * Each call returns a new, empty LiveData that never emits, so observers get no phone list.
     */
    fun getPhoneList(): MutableLiveData<Resource<List<PhoneNumber>>> = MutableLiveData()
}
