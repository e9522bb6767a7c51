package admin.data

import tc.c_2

/**
 * -1 is the default picture id when none is given.
 */
data class AdminStaffPictureData(
    @c_2("PictureId") private val pictureId: Int = -1
)
