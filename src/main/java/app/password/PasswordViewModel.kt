/*
 * Wraps LoginViewModel.loginUser for the password dialog. Each validate call swaps the source
 * feeding a MediatorLiveData, and every emission is forwarded to observers, with errors rewritten
 * into one password-check message.
 */
package app.password

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.contacts.actions.LoginViewModel
import app.model2.StaffLogin
import ch.nornetor.smartalarmv2.R
import core.result.Resource
import core.result.ResourceStatus

class PasswordViewModel(private val validateCredentials: LoginViewModel,
                        private val context : Context) : ViewModel() {

    private val result = MediatorLiveData<Resource<Boolean>>()

    /**
     * Gives observers read-only access to result.
     */
    val getResult: LiveData<Resource<Boolean>> get() = result

    /**
     * Starts as an empty MutableLiveData so the first removeSource call has an object to remove.
     */
    private var resultSource: LiveData<Resource<Boolean>> = MutableLiveData()

    fun validate(staffLogin: StaffLogin){

        // The previous source is detached first, so results from an earlier attempt stop reaching
        // observers once a new attempt begins.
        result.removeSource(resultSource)

        resultSource = validateCredentials.loginUser(login = staffLogin)

        result.addSource(resultSource)
        {
            forwardResult(resource = it)

        }
    }

    /**
     * Any error is replaced by a fixed password-check message with data false and code -1;
     * other statuses pass through unchanged.
     */
    private fun forwardResult(resource: Resource<Boolean>){
        if (resource.status==ResourceStatus.ERROR)
        {

            result.setValue(Resource(status = ResourceStatus.ERROR,
                                  data = false,
                                  message = context.getString(R.string.TRANSLATION_LOGIN_PASSWORD_CHECK),
                                  code = -1))
        } else{

            result.setValue(resource)
        }
    }


}
