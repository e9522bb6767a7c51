/*
 * Describes a visitor contact with groups, phone numbers, labels and an archived flag, builds on
 * SiteReferentBase, and can travel in a Parcel. writeToParcel and VisitorContactCreator share one
 * layout. Each list is a size followed by its elements, the optional preferred number is a 0/1
 * marker then the number, and archived is 0 or 1. Any change to the field order on one side must
 * be mirrored on the other.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

data class VisitorContact(
        val groups: List<Group> = emptyList(),
        override val id: Int,
        override val name: String,
        override val pictureUrl: String?,
        override val phoneNumbers:List<PhoneNumber>,
        override val preferredPhoneNumber: PhoneNumber?,
        override val labels: List<Label> = emptyList(),
        private val archived: Boolean = false):
    SiteReferentBase(), Parcelable {

    /**
     * Exposes the private archived flag as a method, because the property itself is not public.
     */
    fun isArchived() = archived

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(groups.size)
        groups.forEach { it.writeToParcel(out, flags) }
        out.writeInt(id)
        out.writeString(name)
        out.writeString(pictureUrl)
        out.writeInt(phoneNumbers.size)
        phoneNumbers.forEach { it.writeToParcel(out, flags) }
        // A 0 marker means there is no preferred number; otherwise a 1 comes before the number's
        // own data.
        if (preferredPhoneNumber == null) {
            out.writeInt(0)
        }
        else {
            out.writeInt(1)
            preferredPhoneNumber.writeToParcel(out, flags)
        }
        out.writeInt(labels.size)
        labels.forEach { it.writeToParcel(out, flags) }
        out.writeInt(if (archived) 1 else 0)
    }

    class VisitorContactCreator: Parcelable.Creator<VisitorContact> {
        override fun createFromParcel(parcel: Parcel): VisitorContact {
            // The size is read first. For example, 2 maps over 1..2, so two Group entries are
            // read, and a size of 0 yields an empty list.
            val groups = (1..parcel.readInt()).map { Group.CREATOR.createFromParcel(parcel) }
            val id = parcel.readInt()
            val name = parcel.readString()!!
            val pictureUrl = parcel.readString()
            val phoneNumbers = (1..parcel.readInt()).map { PhoneNumber.CREATOR.createFromParcel(parcel) }
            val preferredPhoneNumber = if (parcel.readInt() == 0) null else PhoneNumber.CREATOR.createFromParcel(parcel)
            val labels = (1..parcel.readInt()).map{ Label.CREATOR.createFromParcel(parcel) }
            val archived = parcel.readInt() != 0
            return VisitorContact(groups, id, name, pictureUrl, phoneNumbers, preferredPhoneNumber, labels, archived)
        }

        override fun newArray(size: Int) = arrayOfNulls<VisitorContact>(size)
    }

    companion object {
        @JvmField
        val CREATOR = VisitorContactCreator()
    }
}
