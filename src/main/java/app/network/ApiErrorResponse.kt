/*
 * Carries a failed request's HTTP status, or -1 for transport errors.
 */
package app.network

data class ApiErrorResponse<T> constructor(val code: Int, val errorMessage: String) : ApiResponse<T>()
