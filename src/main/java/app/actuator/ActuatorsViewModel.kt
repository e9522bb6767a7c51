/*
 * Exposes actuator results through one LiveData that stays the same object for observers. Each
 * loadActuators call swaps the use-case source feeding it, so only the latest request's results
 * reach the screen.
 */
package app.actuator

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model2.Actuator
import usecase.GetActuatorsUseCase
import core.result.Resource

class ActuatorsViewModel(private val getActuatorsUseCase: GetActuatorsUseCase) : ViewModel() {
    private val actuatorsResult = MediatorLiveData<Resource<List<Actuator>>>()
    /**
     * Starts as an empty placeholder that was never added, so the first removeSource call has a
     * source to pass; MediatorLiveData ignores removal of an unknown source.
     */
    private var currentSource: LiveData<Resource<List<Actuator>>> = MutableLiveData()

    private fun postResult(ableItems: Resource<List<Actuator>>) {
        actuatorsResult.value = ableItems
    }

    fun loadActuators(appliance: String?) {
        // Detach the previous request before observing the new one
        actuatorsResult.removeSource(currentSource)
        currentSource = getActuatorsUseCase.invoke(appliance)
        actuatorsResult.addSource(currentSource) { ableItems -> this.postResult(ableItems) }
    }

    fun getActuators(): LiveData<Resource<List<Actuator>>> {
        return actuatorsResult
    }
}
