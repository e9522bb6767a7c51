/*
 * Parcelable role types, each a singleton with a fixed typeId that statusCode mirrors. Only a
 * constant int is written, not typeId, and reading returns the same singleton object, so typeId
 * always comes from the object itself. Each object declares its own CREATOR as a static field
 * because readParcelable looks it up on the concrete class named in the parcel.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

sealed class RoleType(val typeId: Int): Parcelable {
    val statusCode: Int get() = typeId

    object Guest: RoleType(2905) {
        @JvmField val CREATOR: Parcelable.Creator<Guest?> = GuestCreator()

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Writes a constant 1 so the object has a record in the parcel; the creator reads it
            // back and discards it.
            out.writeInt(1)
        }

        class GuestCreator : Parcelable.Creator<Guest?> {
            override fun createFromParcel(parcel: Parcel): Guest? {
                // Consumes the int written by writeToParcel so later fields of the parcel stay
                // aligned, then returns the shared Guest instance.
                parcel.readInt()
                return Guest
            }

            override fun newArray(size: Int): Array<Guest?> = arrayOfNulls(size)
        }
    }

    object Member: RoleType(2901) {
        @JvmField val CREATOR: Parcelable.Creator<Member?> = MemberCreator()

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Same scheme as Guest: one constant int goes out, and the creator reads one back in.
            out.writeInt(1)
        }

        class MemberCreator : Parcelable.Creator<Member?> {
            override fun createFromParcel(parcel: Parcel): Member? {
                parcel.readInt()
                return Member
            }

            override fun newArray(size: Int): Array<Member?> = arrayOfNulls(size)
        }
    }

    object Manager: RoleType(2903) {
        @JvmField val CREATOR: Parcelable.Creator<Manager?> = ManagerCreator()

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class ManagerCreator : Parcelable.Creator<Manager?> {
            override fun createFromParcel(parcel: Parcel): Manager? {
                parcel.readInt()
                return Manager
            }

            override fun newArray(size: Int): Array<Manager?> = arrayOfNulls(size)
        }
    }

    object Owner: RoleType(2902) {
        @JvmField val CREATOR: Parcelable.Creator<Owner?> = OwnerCreator()

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class OwnerCreator : Parcelable.Creator<Owner?> {
            override fun createFromParcel(parcel: Parcel): Owner? {
                parcel.readInt()
                return Owner
            }

            override fun newArray(size: Int): Array<Owner?> = arrayOfNulls(size)
        }
    }
}
