package app.mapper

import app.model.PictureData
import app.model2.Picture
import app.repository2.PreferenceStore
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PictureMapper : KoinComponent {
    private val sessionStore: PreferenceStore by inject()

    /**
     * The stored display name is prefixed with the accessToken to form the URI; toPictureData
     * removes that prefix again before writing the display name back.
     */
    fun toPicture(pictureData: PictureData): Picture {
        return Picture(pictureData.id,
            sessionStore.accessToken + pictureData.displayName,
            pictureData.archived, pictureData.width, pictureData.height, pictureData.hash, pictureData.keepAspectRatio)
    }

    fun toPictureData(picture: Picture): PictureData {
        return PictureData(picture.id,
            picture.uri.removePrefix("${sessionStore.accessToken}"),
            picture.archived, picture.width, picture.height, picture.hash, picture.keepAspectRatio
        )
    }
}
