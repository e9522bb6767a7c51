/*
 * Holds a staff member's login state (roles, current role, selections, flags and token) and is
 * both Serializable and Parcelable. For parcelling, writeToParcel and the Parcel constructor must
 * agree field by field on order and encoding. Ints and strings are written directly, and each list
 * is preceded by its count. The two nullable lists also get a presence int before the count.
 * CREATOR connects framework unparcelling to the Parcel constructor.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class StaffLogin(
    val id: Int,
    val name: String,
    val roles: MutableList<Role>,
    val currentRole: Role,
    val password: String? = null,
    val selectedGroups: MutableList<Group>? = null,
    val selectedPhones: MutableList<PhoneNumber>? = null,
    private val selectedLang: String? = null,
    val function: String? = "",
    val isLogged: Boolean = false,
    val isInvisible: Boolean = false,
    val isSmart: Boolean = false,
    val isPartner: Boolean = false,
    val token: String? = null
): Serializable , Parcelable{

    /**
     * Returns the roles list itself, not a copy, so changes made through roles show up here.
     */
    val accounts: List<Role> get() = roles

    /**
     * Reads values in exactly the order writeToParcel writes them, and any mismatch misaligns
     * every later field.
     */
    constructor(parcel: Parcel) :this(
        id = parcel.readInt(),
        name = parcel.readString()!!,
        roles = mutableListOf<Role>().apply {
            repeat(parcel.readInt()){
                add(Role.CREATOR.createFromParcel(parcel))
            }
        },
        currentRole = Role.CREATOR.createFromParcel(parcel),
        password = parcel.readString(),
        selectedGroups = if (parcel.readInt() == 0) null else mutableListOf<Group>().apply {
            repeat(parcel.readInt()){
                add(Group.CREATOR.createFromParcel(parcel))
            }
        },
        selectedPhones = if (parcel.readInt() == 0) null else mutableListOf<PhoneNumber>().apply {
            repeat(parcel.readInt()){
                add(PhoneNumber.CREATOR.createFromParcel(parcel))
            }
        },
        selectedLang = parcel.readString(),
        function = parcel.readString(),
        isLogged = parcel.readInt() != 0,
        isInvisible = parcel.readInt() != 0,
        isSmart = parcel.readInt() != 0,
        isPartner = parcel.readInt() != 0,
        token = parcel.readString()
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeInt(roles.count())
        roles.forEach { it.writeToParcel(out,flags) }
        // Written without a presence flag because currentRole is non-null, and the reader calls
        // Role.CREATOR directly.
        currentRole.writeToParcel(out,flags)
        out.writeString(password)
        // A non-null list writes 1, its count and then each group, while null writes only 0. An
        // empty list therefore writes 1 followed by 0.
        selectedGroups?.also {
            out.writeInt(1)
            out.writeInt(it.count())
            it.forEach {group ->
                group.writeToParcel(out,flags)
            }
        } ?: out.writeInt(0)
        selectedPhones?.also {
            out.writeInt(1)
            out.writeInt(it.count())
            it.forEach {phone ->
                phone.writeToParcel(out,flags)
            }
        } ?: out.writeInt(0)
        // selectedLang is private but still travels in the Parcel, between password-side lists and
        // function.
        out.writeString(selectedLang)
        out.writeString(function)
        // Each flag is written as 1 or 0, and the reader treats any non-zero value as true.
        out.writeInt(if (isLogged) 1 else 0)
        out.writeInt(if (isInvisible) 1 else 0)
        out.writeInt(if (isSmart) 1 else 0)
        out.writeInt(if (isPartner) 1 else 0)
        out.writeString(token)
    }

    override fun describeContents(): Int = 0

    /**
     * newArray returns a null-filled array of the requested size for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<StaffLogin>{
        override fun createFromParcel(parcel: Parcel): StaffLogin = StaffLogin(parcel)
        override fun newArray(size: Int): Array<StaffLogin?> = arrayOfNulls(size)
    }

}
