/*
 * Holds a staff member's id, name and picture URL, which can travel by Java serialization or as an
 * Android Parcel.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class Staff(
  val personId: Int,
  val personName: String,
  val personPictureUrl: String,
) : Serializable, Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(personId)
    out.writeString(personName)
    out.writeString(personPictureUrl)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<Staff> = StaffCreator()
  }

  private class StaffCreator : Parcelable.Creator<Staff> {
    override fun createFromParcel(parcel: Parcel): Staff {
      // Reads in the same order that writeToParcel writes: id, name, then picture URL. Both
      // strings are asserted non-null, which matches their property types.
      return Staff(parcel.readInt(), parcel.readString()!!, parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<Staff?> {
      return arrayOfNulls(size)
    }
  }
}
