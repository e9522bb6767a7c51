package app.network

/**
 * Successful response with a body; linkHeader holds the response's "link" header, null when absent.
 */
data class ApiSuccessResponse<T>(val body: T, val linkHeader: String?) : ApiResponse<T>()
