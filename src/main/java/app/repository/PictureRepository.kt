/*
 * Loads and uploads pictures through PictureService, converting between PictureData and the domain
 * Picture with PictureMapper. Each member returns a LiveData<Resource<Picture>> built from a
 * NetworkBoundLiveData. Uploads send the picture's metadata together with the image file.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.api.PictureService
import app.logging.NetworkBoundLiveData
import app.mapper.PictureMapper
import app.model.PictureData
import app.network.ApiClient
import core.result.Resource
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PictureRepository(networkInstance: ApiClient, private val pictureMapper: PictureMapper) : app.repository2.PictureRepository {

    private val service: PictureService = networkInstance.retrofit.create(PictureService::class.java)

    /**
     * A custom getter, so each read of picturesLive builds a new LiveData around a new
     * getPartnerPicture call rather than sharing one.
     */
    override val picturesLive: LiveData<Resource<app.model2.Picture>> get() = object : NetworkBoundLiveData<app.model2.Picture, PictureData>() {

        override fun processResponse(item: PictureData?): app.model2.Picture? = item?.let { pictureMapper.toPicture(it) }

        override fun createCall() = service.getPartnerPicture()

    }.toLiveData()

    override fun getPicture(id: Int): LiveData<Resource<app.model2.Picture>> = object : NetworkBoundLiveData<app.model2.Picture, PictureData>() {

        override fun processResponse(item: PictureData?): app.model2.Picture? = item?.let { pictureMapper.toPicture(it) }

        override fun createCall() = service.get(id)

    }.toLiveData()

    override fun uploadPicture(picture: app.model2.Picture, mimeType: String, imageFile: File, archived: Boolean, keepAspectRatio: Boolean): LiveData<Resource<app.model2.Picture>> = object : NetworkBoundLiveData<app.model2.Picture, PictureData>() {

        override fun processResponse(item: PictureData?): app.model2.Picture? = item?.let { pictureMapper.toPicture(it) }

        // The image file goes out twice: once as a plain body, and once as the form part named
        // "picture" carrying the file's name, both with the given MIME type. A mimeType that
        // cannot be parsed gives a null media type rather than an error. archived and
        // keepAspectRatio are forwarded unchanged.
        override fun createCall() = service.uploadPicture(pictureMapper.toPictureData(picture),
                RequestBody.create(mimeType.toMediaTypeOrNull(), imageFile),
                MultipartBody.Part.createFormData("picture", imageFile.name, RequestBody.create(mimeType.toMediaTypeOrNull(), imageFile)),
                archived, keepAspectRatio)

    }.toLiveData()

}
