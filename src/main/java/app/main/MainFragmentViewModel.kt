/*
 * Polls the licence state every two minutes for as long as the ViewModel lives and publishes it
 * through LiveData. A new value is published only when it differs from the current one. Changes
 * are logged, except the very first value. The loop suspends in delay, so cancelling
 * viewModelScope when the ViewModel is cleared ends it there.
 */
package app.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.licence.GetLicenceStateUseCase
import app.licence.model.LicenceState
import app.logging.AppLogger
import app.model2.Edition
import app.model2.FreezeState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class MainFragmentViewModel(private val getLicenceStateUseCase: GetLicenceStateUseCase) : ViewModel() {

   /**
    * Stays null until the first state is accepted, and only the polling loop writes to it.
    */
   val licenceState = MutableLiveData<LicenceState>()

    init {
        viewModelScope.launch {
            while(true) {
                val newState = getLicenceStateUseCase.loadLicenceState()
                // a state with both edition and freeze unknown is ignored
                if (newState.edition !is Edition.UnknownEdition || newState.freezeState !is FreezeState.UnknownFreeze) {
                    // This compares with LicenceState's equals, so repeating an identical state
                    // never re-notifies observers.
                    if (newState != licenceState.value) {
                        // A null current value means this is the first publication, which is not
                        // treated as a change.
                        if (licenceState.value != null) {
                            AppLogger.instance.logConnectivity("Licence state changed : ${newState.freezeState} / ${newState.edition}")
                        }
                        licenceState.value = getLicenceStateUseCase.loadLicenceState()
                    }
                }

                // 2 minutes is 120000 ms, and delay suspends without blocking the thread.
                delay(TimeUnit.MINUTES.toMillis(2)) // check every 2 minutes
            }
        }
    }
}
