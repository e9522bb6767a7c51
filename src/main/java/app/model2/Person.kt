/*
 * Person that can be passed both as a Parcelable and as a Serializable. writeToParcel writes id,
 * displayName, type and picture in that order, and PersonCreator reads them back in the same
 * order, so the two must change together.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class Person(
    val id: Int,
    val displayName: String,
    val type: Int,
    val picture: String
) : Parcelable, Serializable {
    companion object {
        @JvmField val CREATOR = PersonCreator()
    }

    class PersonCreator: Parcelable.Creator<Person> {
        /**
         * The !! throws if a string field was written as null.
         */
        override fun createFromParcel(parcel: Parcel) = Person(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<Person?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeInt(id)
        out.writeString(displayName)
        out.writeInt(type)
        out.writeString(picture)
    }
}
