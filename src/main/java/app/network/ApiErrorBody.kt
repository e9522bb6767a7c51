package app.network

import com.google.gson.annotations.SerializedName

/**
 * JSON body of a failed request; its message is shown as the error of the ApiErrorResponse.
 */
data class ApiErrorBody(@SerializedName("Message") val message: String?)
