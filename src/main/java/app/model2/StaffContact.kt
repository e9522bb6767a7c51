/*
 * Describes a staff contact and lets it be passed between Android components by flattening it into
 * a Parcel and rebuilding it. writeToParcel emits the fields in a fixed order, and the Parcel
 * constructor reads them back in exactly that order. CREATOR routes the framework's unparcelling
 * into that constructor. Each nullable nested object is preceded by a 1/0 presence int and each
 * list by its element count, so both sides must always change together.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

data class StaffContact(
    val function: String? = null,
    val status : Mode = Mode.ModeG(),
    val role : Role? = null,
    val groups : List<Group> = listOf(),
    val roles: List<Role> = listOf(),
    val sessionPhone : PhoneNumber? = null ,
    override val id : Int = -1,
    override val name: String = "",
    override val pictureUrl: String? = null,
    override val phoneNumbers: List<PhoneNumber> = listOf(),
    override val preferredPhoneNumber: PhoneNumber? = null,
    override val labels: List<Label> = listOf(),
    val archived: Boolean = false
): SiteReferentBase(), Parcelable{

    /**
     * Rebuilds a contact by reading each value in the order writeToParcel wrote it. Adding or
     * reordering a field on only one side shifts every later read onto the wrong data. The !! on
     * status and name throws if the Parcel held null there.
     */
    constructor(parcel: Parcel) :this(
        function = parcel.readString(),
        status = parcel.readParcelable(StaffContact::class.java.classLoader)!!,
        role = if (parcel.readInt() == 0) null else Role.CREATOR.createFromParcel(parcel),
        groups = mutableListOf<Group>().apply {
            // The count written first decides how many Group bodies follow, and a count of 0
            // leaves groups empty.
            repeat(parcel.readInt()){
                add(Group.CREATOR.createFromParcel(parcel))
            }
        },
        roles = mutableListOf<Role>().apply {
            repeat(parcel.readInt()){
                add(Role.CREATOR.createFromParcel(parcel))
            }
        },
        sessionPhone = if (parcel.readInt() == 0) null else PhoneNumber.CREATOR.createFromParcel(parcel),
        id = parcel.readInt(),
        name = parcel.readString()!!,
        pictureUrl = parcel.readString(),
        phoneNumbers = mutableListOf<PhoneNumber>().apply {
            repeat(parcel.readInt()){
                add(PhoneNumber.CREATOR.createFromParcel(parcel))
            }
        },
        preferredPhoneNumber = if (parcel.readInt() == 0) null else PhoneNumber.CREATOR.createFromParcel(parcel),
        labels = mutableListOf<Label>().apply {
            repeat(parcel.readInt()){
                add(Label.CREATOR.createFromParcel(parcel))
            }
        },
        archived = parcel.readInt() != 0
    )

    /**
     * Writes the fields in the order the Parcel constructor reads them. For example, a contact
     * with no role and two groups writes 0 for role, then 2, then the two group bodies.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(function)
        // writeParcelable also records the object's class, so readParcelable with the class loader
        // can rebuild the matching Mode subtype.
        out.writeParcelable(status,flags)
        // A 1 means a role body follows and a 0 means role was null. The reader checks this int
        // before calling Role.CREATOR.
        role?.let {
            out.writeInt(1)
            it.writeToParcel(out,flags)
        } ?: out.writeInt(0)
        out.writeInt(groups.count())
        groups.forEach { it.writeToParcel(out,flags) }
        out.writeInt(roles.count())
        roles.forEach { it.writeToParcel(out,flags) }
        sessionPhone?.let {
            out.writeInt(1)
            it.writeToParcel(out,flags)
        } ?: out.writeInt(0)
        out.writeInt(id)
        out.writeString(name)
        out.writeString(pictureUrl)
        out.writeInt(phoneNumbers.count())
        phoneNumbers.forEach { it.writeToParcel(out,flags) }
        preferredPhoneNumber?.let {
            out.writeInt(1)
            it.writeToParcel(out,flags)
        } ?: out.writeInt(0)
        out.writeInt(labels.count())
        labels.forEach { it.writeToParcel(out,flags) }
        // Stored as an int, and the reader treats any non-zero value as true.
        out.writeInt(if (archived) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * CREATOR is the name the framework looks up when unparcelling. newArray returns a null-filled
     * array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<StaffContact> {
        override fun createFromParcel(parcel: Parcel): StaffContact = StaffContact(parcel)
        override fun newArray(size: Int): Array<StaffContact?> = arrayOfNulls(size)
    }

}
