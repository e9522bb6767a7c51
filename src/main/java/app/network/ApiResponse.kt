/*
 * Turns Retrofit results into one of three ApiResponse kinds, so callers branch on type instead of
 * on status codes. Completed calls go through fromResponse, and transport failures go through
 * fromError with code -1.
 */
package app.network

import com.google.gson.Gson
import retrofit2.Response
import com.google.gson.JsonSyntaxException

/**
 * Represents a typed response from a server request
 * Contains results when requests are successful
 * - Empty (no content), e.g. HTTP 204
 * - Data, e.g. HTTP 200
 * Contains an error message for:
 * - ApiErrorResponse, e.g. HTTP 4xx, 5xx and other server-side errors
 */
sealed class ApiResponse<T> {
    companion object {

        // Given an http error, create a response
        fun <T> fromError(error: Throwable): ApiErrorResponse<T>{
            return ApiErrorResponse(-1, error.message ?: "unknown error")
        }

        // Given an http response, create a typed response (T)
        fun <T> fromResponse(response: Response<T>): ApiResponse<T> {
            if (response.isSuccessful) {
                val body = response.body()
                // A 2xx with a null body or status 204 becomes EmptyApiResponse. Otherwise the
                // body is wrapped together with the link header, which may be null.
                return if(body == null || response.code() == 204) {
                    EmptyApiResponse()
                }
                else {
                    ApiSuccessResponse(body, response.headers()?.get("link"))
                }
            } else {
                var msg: String? = response.errorBody()?.string()
                // The message falls back in order: the message field parsed from the error body
                // JSON, then the raw error body, then the HTTP reason phrase, then the status code
                // as text, e.g. "503".
                if (msg.isNullOrEmpty()) {
                    msg = response.message()
                    if (msg.isNullOrEmpty()) {
                        msg = response.code().toString()
                    }
                } else {
                    try {
                        val errorResponse = Gson().fromJson(msg, ApiErrorBody::class.java)?.message
                        msg = errorResponse ?: msg
                    } catch (ex: JsonSyntaxException) {
                        /* nothing */
                    }

                }

                return ApiErrorResponse(
                        response.code(),
                        msg!!
                )
            }
        }
    }
}
