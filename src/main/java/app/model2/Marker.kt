/*
 * A sealed type with two data-free variants that are both Parcelable and Serializable. Each
 * variant writes a single int 1 to the parcel, and its CREATOR reads and discards that int so the
 * parcel position stays aligned.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

sealed class Marker:Serializable,Parcelable {
    class MarkerOne():Marker() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<MarkerOne> {
                // The int read here is the placeholder written by writeToParcel, and its value is
                // never checked.
                override fun createFromParcel(parcel: Parcel) = MarkerOne().apply { parcel.readInt() }
                override fun newArray(size: Int): Array<MarkerOne?> = arrayOfNulls(size)
            }
        }
    }
    class MarkerTwo():Marker() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            // Both variants write the same value, so which CREATOR is used decides which variant
            // is rebuilt.
            out.writeInt(1)
        }
        companion object {
            @JvmField val CREATOR = object : android.os.Parcelable.Creator<MarkerTwo> {
                override fun createFromParcel(parcel: android.os.Parcel) = MarkerTwo().apply { parcel.readInt() }
                override fun newArray(size: Int): Array<MarkerTwo?> = arrayOfNulls(size)
            }
        }
    }
}
