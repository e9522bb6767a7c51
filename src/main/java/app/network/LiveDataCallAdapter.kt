/*
 * Wraps each Retrofit call in a LiveData that enqueues the call when it is first observed. It
 * posts exactly one ApiResponse, built from either the result or the failure.
 */
package app.network

import androidx.lifecycle.LiveData
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A Retrofit adapter that converts the Call into a LiveData of ApiResponse.
 */
class LiveDataCallAdapter<R>(private val responseType: Type) : CallAdapter<R, LiveData<ApiResponse<R>>> {

    override fun responseType(): Type {
        return responseType
    }

    override fun adapt(call: Call<R>): LiveData<ApiResponse<R>> {
        return CallLiveData<R>(call)
    }

    class CallLiveData<R>(private val call: Call<R>): LiveData<ApiResponse<R>>() {

        private val started = AtomicBoolean(false)

        override fun onActive() {
            super.onActive()
            // compareAndSet runs the call once per LiveData. When observers leave and return, the
            // call is not enqueued again, since a Call can execute only once.
            if (started.compareAndSet(false, true)) {
                call.enqueue(object : Callback<R> {
                    override fun onResponse(call: Call<R>, response: Response<R>) {
                        postValue(ApiResponse.fromResponse(response))
                    }

                    override fun onFailure(call: Call<R>, throwable: Throwable) {
                        postValue(ApiResponse.fromError(throwable))
                    }
                })
            }
        }
    }
}
