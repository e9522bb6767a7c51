/*
 * Defines three field-less states, Idle, Done and Active, that can travel through Java
 * serialization or Android parcels. Each subclass writes one placeholder int when parceled. Its
 * CREATOR reads and discards that int before building a fresh instance, so writes and reads stay
 * paired. None of the classes override equals, so a restored state is a new object that compares
 * only by identity.
 */
package core.result

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * States that can be passed as Serializable or Parcelable.
 */
sealed class ParcelableState : Serializable, Parcelable {

    class Idle() : ParcelableState() {
        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            // This int must stay matched by the readInt in CREATOR.createFromParcel, or the parcel
            // cursor drifts for anything read after it.
            out.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<Idle> {
            override fun createFromParcel(parcel: Parcel): Idle {
                parcel.readInt()
                return Idle()
            }

            override fun newArray(size: Int): Array<Idle?> = arrayOfNulls(size)
        }
    }

    class Done() : ParcelableState() {
        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<Done> {
            override fun createFromParcel(parcel: Parcel): Done {
                parcel.readInt()
                return Done()
            }

            override fun newArray(size: Int): Array<Done?> = arrayOfNulls(size)
        }
    }

    class Active() : ParcelableState() {
        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<Active> {
            override fun createFromParcel(parcel: Parcel): Active {
                parcel.readInt()
                return Active()
            }

            override fun newArray(size: Int): Array<Active?> = arrayOfNulls(size)
        }
    }
}
