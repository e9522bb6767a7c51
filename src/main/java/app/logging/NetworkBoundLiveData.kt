/*
 * asLiveData emits loading, starts createCall, and converts the first response through a chain of
 * overridable steps that ends in an unchecked cast.
 */
package app.logging

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.network.ApiErrorResponse
import app.network.ApiResponse
import app.network.ApiSuccessResponse
import app.network.EmptyApiResponse
import core.result.Resource

/**
 * A one-shot server call without a local cache: LOADING first, then SUCCESS with the converted
 * body (null for an empty answer) or ERROR with the server's code and message. Repositories name
 * the conversion processResponse, processResult, convert, transform or mapResult, and the result
 * asLiveData, toLiveData, build or load.
 */
abstract class NetworkBoundLiveData<ResultType, RequestType> {

    protected abstract fun createCall(): LiveData<ApiResponse<RequestType>>

    /**
     * Each step only calls the next one, down to mapResult, so overriding any step replaces every
     * step after it.
     */
    protected open fun processResponse(item: RequestType?): ResultType? = processResult(item)

    protected open fun processResult(item: RequestType?): ResultType? = convert(item)

    protected open fun convert(item: RequestType?): ResultType? = transform(item)

    protected open fun transform(item: RequestType?): ResultType? = mapResult(item)

    /**
     * Generics are erased, so this cast isn't checked at runtime; a body of the wrong type fails
     * only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    protected open fun mapResult(item: RequestType?): ResultType? = item as ResultType?

    fun asLiveData(): LiveData<Resource<ResultType>> {
        val result = MediatorLiveData<Resource<ResultType>>()
        result.value = Resource.loading(null)
        // Each call to asLiveData, toLiveData, build or load starts a new request.
        val apiResponse = createCall()
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            result.value = when (response) {
                is ApiSuccessResponse -> Resource.success(processResponse(response.body))
                is EmptyApiResponse -> Resource.success(processResponse(null))
                is ApiErrorResponse -> Resource.error(response.code, response.errorMessage, null)
            }
        }
        return result
    }

    fun toLiveData(): LiveData<Resource<ResultType>> = asLiveData()

    fun build(): LiveData<Resource<ResultType>> = asLiveData()

    fun load(): LiveData<Resource<ResultType>> = asLiveData()
}
