package app.logging

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.network.ApiErrorResponse
import app.network.ApiResponse
import app.network.ApiSuccessResponse
import app.network.EmptyApiResponse
import core.result.Resource
import app.ui.AppExecutors
import org.koin.core.component.inject

// ResultType: Type for the Resource data
// RequestType: Type for the API response
abstract class NetworkBoundResource<ResultType, RequestType> : org.koin.core.component.KoinComponent {

    val result = MediatorLiveData<Resource<ResultType>>()

    private val executors: AppExecutors by inject()

    init {
        // Callers see LOADING straight away, before the database has answered.
        result.value = Resource.loading(null)

        val dbSource = loadFromDb()

        // Add source `dbSource` and call `onChanged`.
        result.addSource(dbSource) { data ->
            // Remove source `dbSource` to avoid duplicate calls with additional db source.
            result.removeSource(dbSource)

            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource)
            }
            else {
                // Add source : `dbSource`
                result.addSource(dbSource) { newData ->
                    setResult(Resource.success(newData))
                }
            }
        }
    }

    private fun setResult(newValue: Resource<ResultType>?) {
        // Identical values are not posted again. postValue lets this run off the main thread.
        if (result.value != newValue) {
            result.postValue(newValue)
        }
    }

    /**
     * Dans cette fonction, l'enregistrement des données se fait dans un thread séparé, et repasse ensuite au main thread (mainThread)
     */
    private fun fetchFromNetwork(dbSource: LiveData<ResultType>) {

        // The call is created before the database source is re-attached, so loading is reported
        // together with the cached data.
        val apiResponse = createCall()
        // we re-attach dbSource as a new source, it will dispatch its latest value quickly
        result.addSource(dbSource) { newData ->
            setResult(Resource.loading(newData))
        }

        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            // Both sources are dropped so that later cached values do not overwrite the network
            // outcome.
            result.removeSource(dbSource)

            when (response) {
                is ApiSuccessResponse -> {
                    // Run on the diskIO thread
                    executors.diskIO().execute {

                        // save the response to db. If we receive a new value it will be delivered thru dbSource.
                        val processedData = processResponse(response)
                        // Runs on the disk IO thread, so saveCallResult must not touch LiveData
                        // observers directly.
                        saveCallResult(processedData)

                        //Ce sont des Livedata, donc c'est sur le main thread
                        executors.mainThread().execute {
                            // reload from db to get the latest value
                            result.addSource(loadFromDb()) { newData -> setResult(Resource.success(newData)) }
                        }
                    }
                }
                is EmptyApiResponse -> {
                    executors.mainThread().execute {
                        // reload from disk whatever we had
                        result.addSource(loadFromDb()) { newData -> setResult(Resource.success(newData)) }
                    }
                }
                is ApiErrorResponse -> {
                    onFetchFailed()
                    // The error is reported together with the current cached data, and every later
                    // database change re-emits the same error.
                    result.addSource(dbSource) { newData ->
                        setResult(Resource.error(response.code, response.errorMessage, newData))
                    }
                }
            }
        }
    }
    protected abstract fun loadFromDb(): LiveData<ResultType>
    protected abstract fun saveCallResult(item: RequestType)
    protected abstract fun shouldFetch(data: ResultType?): Boolean
    protected abstract fun createCall(): LiveData<ApiResponse<RequestType>>

    // Called to transform the result of the API request into a different object, for storage in the database.
    protected open fun processResponse(response: ApiSuccessResponse<RequestType>): RequestType {
        return response.body
    }

    // Called when the fetch fails.
    protected open fun onFetchFailed() {}

    // returns a LiveData that represents the resource, return to the caller of NetworkBoundResource
    fun asLiveData(): LiveData<Resource<ResultType>> {
        return result
    }
}
