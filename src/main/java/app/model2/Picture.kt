/*
 * Describes a stored image that can travel either by Java serialization or as an Android
 * Parcelable. writeToParcel and PictureCreator must handle the fields in the same order, because a
 * Parcel has no field names.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class Picture(
    val id : Int = -1,
    val uri: String,
    val archived: Int,
    val width: Int = -1,
    val height: Int = -1,
    val hash: String = "",
    val keepAspectRatio: Boolean = false
) : Serializable, Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The Boolean is sent as an int, 1 for true and 0 for false.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(uri)
        out.writeInt(archived)
        out.writeInt(width)
        out.writeInt(height)
        out.writeString(hash)
        out.writeInt(if (keepAspectRatio) 1 else 0)
    }

    class PictureCreator : Parcelable.Creator<Picture> {
        override fun newArray(size: Int) = arrayOfNulls<Picture>(size)

        override fun createFromParcel(parcel: Parcel) : Picture {
            // Reads back in constructor order; uri and hash are non-null, so the !! never fails on
            // data from writeToParcel, and any non-zero int becomes true.
            return Picture(parcel.readInt(), parcel.readString()!!,
                parcel.readInt(), parcel.readInt(), parcel.readInt(),
                parcel.readString()!!, parcel.readInt() != 0)
        }
    }

    companion object {
        @JvmField val CREATOR : Parcelable.Creator<Picture> = PictureCreator()
    }
}
