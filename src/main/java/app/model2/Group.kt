/*
 * Group value holding id, name, care-images mail and colour, which can travel by Java
 * serialization or as an Android Parcel.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class Group(
  val id: Int,
  val name: String,
  val careImagesMail: String = "",
  val color: String = "#03AF51"
) : Serializable, Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  /**
   * The field order here must match the reads in createFromParcel exactly, because a Parcel stores
   * values without names.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(id)
    out.writeString(name)
    out.writeString(careImagesMail)
    out.writeString(color)
  }

  companion object {
    /**
     * Android finds this static field by name when it rebuilds a Group from a Parcel.
     */
    @JvmField val CREATOR: Parcelable.Creator<Group> = GroupCreator()
  }

  private class GroupCreator : Parcelable.Creator<Group> {
    override fun createFromParcel(parcel: Parcel): Group {
      return Group(parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<Group?> {
      return arrayOfNulls(size)
    }
  }
}
