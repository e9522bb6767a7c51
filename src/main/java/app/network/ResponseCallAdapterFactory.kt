/*
 * Lets Retrofit service methods return LiveData<ApiResponse<T>>. get returns null for other return
 * types so that other factories can handle them, and it hands LiveDataCallAdapter the inner T as
 * the body type.
 */
package app.network

import androidx.lifecycle.LiveData
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * A Retrofit factory that converts the response to a LiveData of ApiResponse &lt;type&gt;
 */
class ResponseCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val containerType = getRawType(returnType)
        if (containerType !== LiveData::class.java) {
            return null
        }

        val responseType =
                getParameterUpperBound(0, returnType as ParameterizedType)

        val rawResponseType = getRawType(responseType)
        // A LiveData of anything other than a parameterized ApiResponse fails fast with
        // IllegalArgumentException.
        require(rawResponseType === ApiResponse::class.java) { "type must be a resource" }

        require(responseType is ParameterizedType) { "resource must be parameterized" }

        val bodyType =
                getParameterUpperBound(0, responseType)

        return LiveDataCallAdapter<Any>(bodyType)
    }
}
