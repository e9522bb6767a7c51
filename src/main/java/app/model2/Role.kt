/*
 * Role definition that can be both serialized and parcelled. The getters below are read-only
 * aliases for constructor fields. writeToParcel and RoleCreator must keep the same field order:
 * roleId, type, displayName, useGroups, useTelephony.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class Role(val roleId: Int,
                val type: RoleType = RoleType.Owner,
                val displayName: String,
                val useGroups: Boolean,
                val useTelephony: Boolean = false) : Serializable, Parcelable {

    val name: String get() = displayName
    val roleType: RoleType get() = type
    val counterValue: Int get() = roleId
    val requiresGroupSelection: Boolean get() = useGroups
    val requiresPhoneSelection: Boolean get() = useTelephony
    /**
     * Both requiresPhone and requiresPhoneSelection return useTelephony.
     */
    val requiresPhone: Boolean get() = useTelephony
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(roleId)
        // writeParcelable stores the RoleType's class name with its data, so the reader can find
        // that subtype's CREATOR.
        out.writeParcelable(type, flags)
        out.writeString(displayName)
        out.writeInt(if (useGroups) 1 else 0)
        out.writeInt(if (useTelephony) 1 else 0)
    }

    class RoleCreator : Parcelable.Creator<Role> {
        override fun createFromParcel(parcel: Parcel): Role =
            Role(parcel.readInt(),
                 parcel.readParcelable(Role::class.java.classLoader)!!,
                 parcel.readString()!!,
                 parcel.readInt() != 0,
                 parcel.readInt() != 0)

        override fun newArray(size: Int): Array<Role?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Role> = RoleCreator()
    }
}
