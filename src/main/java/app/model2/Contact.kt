/*
 * Contact writes its fields to a Parcel in a fixed order, and CREATOR reads them back in that same
 * order. Phone numbers and labels are each written as a count followed by the items. The preferred
 * number is preceded by a 0/1 presence flag, and archived is written as an int.
 */
package app.model2

import android.os.Parcel

data class Contact(override val id:Int,
              override val name:String,
              override val pictureUrl:String?,
              override val phoneNumbers:List<PhoneNumber>,
              override val preferredPhoneNumber:PhoneNumber?,
              override val labels:List<Label> = emptyList(),
              val archived:Boolean = false):SiteReferentBase() {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeString(pictureUrl)
        out.writeInt(phoneNumbers.size)
        for(phoneNumber in phoneNumbers) {
            phoneNumber.writeToParcel(out,flags)
        }
        // A flag of 0 means no preferred number follows, and 1 means its data comes next.
        if(preferredPhoneNumber == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            preferredPhoneNumber.writeToParcel(out,flags)
        }
        out.writeInt(labels.size)
        for(label in labels) {
            label.writeToParcel(out,flags)
        }
        // Booleans go through the parcel as an int, and any non-zero value reads back as true.
        out.writeInt(if(this.archived) 1 else 0)
    }
    companion object {
        @JvmField val CREATOR = object : android.os.Parcelable.Creator<Contact> {
            // Kotlin evaluates the arguments left to right, so the reads follow the write order.
            // For example, a count of 2 builds two PhoneNumbers from the next records. A null name
            // makes the !! throw.
            override fun createFromParcel(parcel: android.os.Parcel) = Contact(parcel.readInt(),parcel.readString()!!,parcel.readString(),MutableList(parcel.readInt()) { PhoneNumber.CREATOR.createFromParcel(parcel) },if(parcel.readInt() == 0) null else PhoneNumber.CREATOR.createFromParcel(parcel),MutableList(parcel.readInt()) { Label.CREATOR.createFromParcel(parcel) },parcel.readInt() != 0)
            override fun newArray(size: Int): Array<Contact?> = arrayOfNulls(size)
        }
    }
}
