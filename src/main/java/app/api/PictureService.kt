/*
 * Picture endpoints: reading the partner picture, reading a picture by id, and a multipart upload,
 * each returning LiveData of ApiResponse.
 */
package app.api

import androidx.lifecycle.LiveData
import app.model.PictureData
import app.network.ApiResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface PictureService {

    @GET("Smart/Pictures/Partner")
    fun getPartnerPicture(): LiveData<ApiResponse<PictureData>>

    /**
     * Multipart POST with three parts: the dto object serialized by the converter, a RequestBody
     * named file, and a MultipartBody.Part that carries its own name and headers. The two boolean
     * flags go in the URL query, not in the body.
     */
    @Multipart
    @POST("Smart/Pictures/Upload")
    fun uploadPicture(@Part("dto") entity: PictureData,
                      @Part("file") requestBody: RequestBody,
                      @Part file: MultipartBody.Part,
                      @Query("keepAspectRatio") keepAspectRatio: Boolean,
                      @Query("keepOriginalSize") keepOriginalSize: Boolean): LiveData<ApiResponse<PictureData>>

    @GET("Smart/Pictures/{id}")
    fun get(@Path("id") pictureId: Int): LiveData<ApiResponse<PictureData>>
}
