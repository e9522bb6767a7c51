/*
 * Concrete site referent that adds an email, responsibility ids and an archived flag to the base
 * properties, and writes itself into an Android Parcel by hand. writeToParcel and createFromParcel
 * share one fixed layout: scalar fields in constructor order, each list as its size followed by
 * its items, and the nullable preferred number as a 0/1 flag before its data. Nested PhoneNumber
 * and Label items are written through their own writeToParcel and read back through their own
 * CREATOR.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

data class SiteReferent(
  val email: String?,
  val responsibilities: List<Int>,
  override val id: Int,
  override val name: String,
  override val pictureUrl: String?,
  override val phoneNumbers: List<PhoneNumber>,
  override val preferredPhoneNumber: PhoneNumber?,
  override val labels: List<Label> = listOf(),
  val archived: Boolean = false,
) : SiteReferentBase() {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(email)
    // The size goes first so the reader can allocate the list and loop; for example, [4, 7] is
    // written as 2, 4, 7.
    out.writeInt(responsibilities.size)
    for (r in responsibilities) {
      out.writeInt(r)
    }
    out.writeInt(id)
    out.writeString(name)
    out.writeString(pictureUrl)
    out.writeInt(phoneNumbers.size)
    for (p in phoneNumbers) {
      p.writeToParcel(out, flags)
    }
    // Writes 0 for null, or else 1 followed by the number, so the reader knows whether a
    // PhoneNumber follows.
    if (preferredPhoneNumber == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      preferredPhoneNumber.writeToParcel(out, flags)
    }
    out.writeInt(labels.size)
    for (l in labels) {
      l.writeToParcel(out, flags)
    }
    // The boolean is stored as an int, and the reader treats any nonzero value as true.
    out.writeInt(if (archived) 1 else 0)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<SiteReferent> = SiteReferentCreator()
  }

  private class SiteReferentCreator : Parcelable.Creator<SiteReferent> {
    override fun createFromParcel(parcel: Parcel): SiteReferent {
      val email = parcel.readString()
      val responsibilitiesSize = parcel.readInt()
      val responsibilities = ArrayList<Int>(responsibilitiesSize)
      for (i in 0 until responsibilitiesSize) {
        responsibilities += parcel.readInt()
      }
      val id = parcel.readInt()
      // Only name is asserted non-null, which matches its property type; email and pictureUrl may
      // come back as null.
      val name = parcel.readString()!!
      val pictureUrl = parcel.readString()
      val phoneNumbersSize = parcel.readInt()
      val phoneNumbers = ArrayList<PhoneNumber>(phoneNumbersSize)
      for (i in 0 until phoneNumbersSize) {
        phoneNumbers += PhoneNumber.CREATOR.createFromParcel(parcel)
      }
      val hasPreferredPhoneNumber = parcel.readInt() != 0
      val preferredPhoneNumber =
        if (hasPreferredPhoneNumber) {
          PhoneNumber.CREATOR.createFromParcel(parcel)
        } else {
          null
        }
      val labelsSize = parcel.readInt()
      val labels = ArrayList<Label>(labelsSize)
      for (i in 0 until labelsSize) {
        labels += Label.CREATOR.createFromParcel(parcel)
      }
      val archived = parcel.readInt() != 0
      return SiteReferent(
        email,
        responsibilities,
        id,
        name,
        pictureUrl,
        phoneNumbers,
        preferredPhoneNumber,
        labels,
        archived,
      )
    }

    override fun newArray(size: Int): Array<SiteReferent?> {
      return arrayOfNulls(size)
    }
  }
}
