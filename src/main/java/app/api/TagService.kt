/*
 * Looks up a tag by radio id or by UID, and reads toast info for an alarm source by UID. Each
 * lookup returns LiveData of ApiResponse with the identifier placed in the path.
 */
package app.api

import androidx.lifecycle.LiveData
import app.model.AlarmSourceToastInfoData
import app.model.TagData
import app.network.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface TagService {

    @GET("Smart/TAGS/RadioId/{radioId}")
    fun getTagByRadioId(@Path("radioId") radioId: String): LiveData<ApiResponse<TagData>>

    @GET("Smart/AlarmSources/UID/{uid}/ToastInfo")
    fun getToastInfo(@Path("uid") uid: String): LiveData<ApiResponse<AlarmSourceToastInfoData>>

    @GET("Smart/Tags/UID/{uid}")
    fun getTagByUid(@Path("uid") uid: String): LiveData<ApiResponse<TagData>>
}
