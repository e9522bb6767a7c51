package app.repository2

import androidx.lifecycle.LiveData
import app.model2.Picture
import core.result.Resource
import java.io.File

/**
 * picturesLive carries a single Picture, not a list.
 */
interface PictureRepository {

        val picturesLive: LiveData<Resource<Picture>>
        fun getPicture(id: Int): LiveData<Resource<Picture>>

        /**
         * Upload a picture.
         * @param picture The picture to upload.
         * @param mimeType The MIME type of the image.
         * @param imageFile The file containing the image data.
         * @return LiveData<Resource<Picture>> for upload status.
         */
        fun uploadPicture(
            picture: Picture,
            mimeType: String,
            imageFile: File,
            keepAspectRatio: Boolean,
            saveHiRes: Boolean
        ): LiveData<Resource<Picture>>
    }
