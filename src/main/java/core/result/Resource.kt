/*
 * Wraps an API outcome with a ResourceStatus, an optional payload, a numeric code and a message,
 * built through the three companion factories. success fixes the code to 200 with no message.
 * error takes the caller's code and message. loading uses -1 as its code. Data may be null in
 * every case.
 */
package core.result

/**
 * General API status.
 *
 * @param <T> Response type.
 */
data class Resource<T>(
    val status: ResourceStatus,
    val data: T?,
    val code: Int,
    val message: String?
) {

    // using the companion object as factory
    companion object ResourceFactory {

        fun <T> success(data: T?): Resource<T> {
            return Resource(
                status = ResourceStatus.SUCCESS,
                data = data,
                code = 200,
                message = null
            )
        }

        fun <T> error(code: Int, msg: String, data: T?): Resource<T> {
            return Resource(
                status = ResourceStatus.ERROR,
                data = data,
                code = code,
                message = msg
            )
        }

        fun <T> loading(data: T?): Resource<T> {
            return Resource(
                status = ResourceStatus.LOADING,
                data = data,
                code = -1,
                message = null
            )
        }
    }

}
