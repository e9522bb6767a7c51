/*
 * Resident contact that can travel in a Parcel. writeToParcel flattens it field by field, and
 * ResidentContactCreator, exposed as CREATOR, reads the same fields back in the same order to
 * rebuild it, so the two must change together. Lists go as a count followed by that many elements,
 * each handled by the element type's own parcel code.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

data class ResidentContact(val groups: List<Group> = emptyList(),
                           override val id: Int,
                           override val name: String,
                           override val pictureUrl: String?,
                           override val phoneNumbers: List<PhoneNumber>,
                           override val preferredPhoneNumber: PhoneNumber?,
                           override val labels: List<Label> = emptyList(),
                           val archived: Boolean = false) : SiteReferentBase() {

    override fun describeContents(): Int = 0

    /**
     * Write order: groups, id, name, pictureUrl, phone numbers, preferred number, labels,
     * archived.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(groups.size)
        groups.forEach { it.writeToParcel(out, flags) }
        out.writeInt(id)
        out.writeString(name)
        out.writeString(pictureUrl)
        out.writeInt(phoneNumbers.size)
        phoneNumbers.forEach { it.writeToParcel(out, flags) }
        // A 0 or 1 presence flag comes before the optional number, so the reader knows whether a
        // PhoneNumber record follows.
        if (null == preferredPhoneNumber) out.writeInt(0) else {
            out.writeInt(1)
            preferredPhoneNumber.writeToParcel(out, flags)
        }
        out.writeInt(labels.size)
        labels.forEach { it.writeToParcel(out, flags) }
        // Booleans go as ints: 1 for true, 0 for false.
        out.writeInt(if (archived) 1 else 0)
    }

    class ResidentContactCreator : Parcelable.Creator<ResidentContact> {
        override fun createFromParcel(parcel: Parcel): ResidentContact {
            // groups
            var groupsSize = parcel.readInt()
            val groups: MutableList<Group> = ArrayList(groupsSize)
            // The loop runs exactly groupsSize times: a count of 2 reads two Group records, and 0
            // leaves the list empty.
            while (groupsSize-- > 0) groups.add(Group.CREATOR.createFromParcel(parcel))

            val contactId = parcel.readInt()
            // name is required, so a null string here throws, while pictureUrl stays nullable.
            val name = parcel.readString()!!
            val pictureUrl = parcel.readString()

            // phone numbers
            var phoneNumbersSize = parcel.readInt()
            val phoneNumbers: MutableList<PhoneNumber> = ArrayList(phoneNumbersSize)
            while (phoneNumbersSize-- > 0) phoneNumbers.add(PhoneNumber.CREATOR.createFromParcel(parcel))

            // preferred phone number
            val preferredPhoneNumberNull = parcel.readInt() == 0
            val preferredPhoneNumber = if (preferredPhoneNumberNull) null else PhoneNumber.CREATOR.createFromParcel(parcel)

            // labels
            var labelsSize = parcel.readInt()
            val labels: MutableList<Label> = ArrayList(labelsSize)
            while (labelsSize-- > 0) labels.add(Label.CREATOR.createFromParcel(parcel))

            // Any nonzero int reads as true.
            val archived = parcel.readInt() != 0

            return ResidentContact(groups, contactId, name, pictureUrl, phoneNumbers, preferredPhoneNumber, labels, archived)
        }

        override fun newArray(size: Int): Array<ResidentContact?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResidentContact> = ResidentContactCreator()
    }
}
