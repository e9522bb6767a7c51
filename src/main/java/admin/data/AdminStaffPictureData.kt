/*
 * Gson maps the PictureId JSON key here; its constructor default is -1.
 */
package admin.data

import com.google.gson.annotations.SerializedName

data class AdminStaffPictureData(
    @SerializedName("PictureId") private val pictureId: Int = -1
)
