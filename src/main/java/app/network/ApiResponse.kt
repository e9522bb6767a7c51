package app.network

import gj.r_2
import sc.u_2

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
        fun <T> fromResponse(response: r_2<T>): ApiResponse<T> {
            if (response.f()) {
                val body = response.a()
                return if(body == null || response.b() == 204) {
                    EmptyApiResponse()
                }
                else {
                    ApiSuccessResponse(body, response.e()?.c("link"))
                }
            } else {
                var msg: String? = response.d()?.C()
                if (msg.isNullOrEmpty()) {
                    msg = response.g()
                    if (msg.isNullOrEmpty()) {
                        msg = response.b().toString()
                    }
                } else {
                    try {
                        val errorResponse = sc.f_2().h(msg, ApiErrorBody::class.java).message
                        msg = errorResponse
                    } catch (ex: u_2) {
                        /* nothing */
                    }

                }

                return ApiErrorResponse(
                        response.b(),
                        msg!!
                )
            }
        }
    }
}
