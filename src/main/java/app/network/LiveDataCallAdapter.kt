package app.network

import androidx.lifecycle.LiveData
import retrofit2.Call as b_2
import retrofit2.CallAdapter as c_2
import retrofit2.Callback as d_2
import retrofit2.Response as r_2
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A Retrofit adapter that converts the Call into a LiveData of ApiResponse.
 */
class LiveDataCallAdapter<R>(private val responseType: Type) : c_2<R, LiveData<ApiResponse<R>>> {

    override fun responseType(): Type {
        return responseType
    }

    override fun adapt(call: b_2<R>): LiveData<ApiResponse<R>> {
        return CallLiveData<R>(call)
    }

    class CallLiveData<R>(private val call: b_2<R>): LiveData<ApiResponse<R>>() {

        private val started = AtomicBoolean(false)

        override fun onActive() {
            super.onActive()
            if (started.compareAndSet(false, true)) {
                call.enqueue(object : d_2<R> {
                    override fun onResponse(call: b_2<R>, response: r_2<R>) {
                        postValue(ApiResponse.fromResponse(response))
                    }

                    override fun onFailure(call: b_2<R>, throwable: Throwable) {
                        postValue(ApiResponse.fromError(throwable))
                    }
                })
            }
        }
    }
}
