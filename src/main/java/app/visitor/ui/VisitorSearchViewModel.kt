package app.visitor.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model2.Visitor
import app.visitor.SearchVisitorsUseCase
import core.result.Resource

/**
 * Le view model afin de charger les visitor
 *
 * @param
 * getAllVisitorsUseCase : le use case pour récupérer la liste de visitor
 */
class VisitorSearchViewModel(private val getAllVisitorsUseCase: SearchVisitorsUseCase) :
    ViewModel() {

    private val visitorsLiveData = MediatorLiveData<Resource<List<Visitor>>>()
    private var currentSource: LiveData<Resource<List<Visitor>>> = MutableLiveData()

    fun getVisitors(): LiveData<Resource<List<Visitor>>> {
        return visitorsLiveData
    }

    /**
     * Charge le use case avec les bons paramètres
     *
     * @param
     * search: le string à "trouver"
     */
    fun search(search: String?) {
        // Only one search result source is observed at a time; without removing the previous one,
        // a slower earlier query could still emit and overwrite the newer result in
        // visitorsLiveData.
        visitorsLiveData.removeSource(currentSource)
        // The new source is stored so the next call can detach it; search(null) comes from the
        // fragment's first load, and a null query is passed through to the use case unchanged.
        currentSource = getAllVisitorsUseCase.searchVisitors(search).apply {
            visitorsLiveData.addSource(this) { visitorsLiveData.value = it }
        }
    }
}
