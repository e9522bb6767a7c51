package app.network

import androidx.lifecycle.LiveData
import gj.c_2
import gj.s_2
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * A Retrofit factory that converts the response to a LiveData of ApiResponse &lt;type&gt;
 */
class ResponseCallAdapterFactory : c_2.a_2() {
    override fun a(returnType: Type, annotations: Array<Annotation>, retrofit: s_2): c_2<*, *>? {
        val containerType = c_2.a_2.c(returnType)
        if (containerType !== LiveData::class.java) {
            return null
        }

        val responseType =
                c_2.a_2.b(0, returnType as ParameterizedType)

        val rawResponseType = c_2.a_2.c(responseType)
        require(rawResponseType === ApiResponse::class.java) { "type must be a resource" }

        require(responseType is ParameterizedType) { "resource must be parameterized" }

        val bodyType =
                c_2.a_2.b(0, responseType)

        return LiveDataCallAdapter<Any>(bodyType)
    }
}
