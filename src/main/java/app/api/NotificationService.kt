/*
 * Confirms a notification with PUT and returns a plain Retrofit Call, which sends nothing until it
 * is executed or enqueued.
 */
package app.api

import app.model.NotificationData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

interface NotificationService {

    @PUT("Smart/Notifications/V2/{id}/Confirm")
    fun confirmNotification(@Path("id") id: Int, @Body notification: NotificationData): Call<NotificationData>
}
