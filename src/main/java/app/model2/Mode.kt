/*
 * Represents a mode as one of six classes, each Parcelable and Serializable, with a numeric code.
 * create turns a code into a new instance and code turns an instance back into a number. ModeB,
 * ModeD and ModeE share 2241, so a ModeD or ModeE round trip comes back as ModeB. Instances carry
 * no data, so equality is by class alone.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

sealed class Mode : Serializable, android.os.Parcelable {

    /**
     * The when has no else because the sealed hierarchy lists every subclass; adding a mode needs
     * a new branch here.
     */
    val code : Int
        get() = when(this){
            is ModeB, is ModeD, is ModeE -> 2241
            is ModeC -> 2244
            is ModeF -> 2243
            is ModeG -> 2247
        }

    /**
     * Any two ModeC instances are equal even though each create call builds a new one; null or
     * another class gives false.
     */
    override fun equals(other: Any?): Boolean {
        return if(other == null) {
            false
        }else {
            this::class == other::class
        }
    }

    class ModeB() : Mode() {
        override fun describeContents() = 0

        /**
         * Writes a single placeholder int so the parcel holds something for this mode;
         * createFromParcel reads and drops it, keeping the parcel position in step for whatever is
         * read next.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
             parcel.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<ModeB> {
            override fun createFromParcel(parcel: Parcel): ModeB {
                // Consumes the int written by writeToParcel; removing either side alone would
                // shift every later read.
                parcel.readInt()
                return ModeB()
            }

            override fun newArray(size: Int): Array<ModeB?> {
                return arrayOfNulls(size)
            }
        }
    }

    class ModeC() : Mode() {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<ModeC> {
            override fun createFromParcel(parcel: Parcel): ModeC {
                parcel.readInt()
                return ModeC()
            }

            override fun newArray(size: Int): Array<ModeC?> {
                return arrayOfNulls(size)
            }
        }
    }

    class ModeD() : Mode() {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<ModeD> {
            override fun createFromParcel(parcel: Parcel): ModeD {
                parcel.readInt()
                return ModeD()
            }

            override fun newArray(size: Int): Array<ModeD?> {
                return arrayOfNulls(size)
            }
        }
    }

    class ModeE() : Mode() {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<ModeE> {
            override fun createFromParcel(parcel: Parcel): ModeE {
                parcel.readInt()
                return ModeE()
            }

            override fun newArray(size: Int): Array<ModeE?> {
                return arrayOfNulls(size)
            }
        }
    }

    class ModeF() : Mode() {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<ModeF> {
            override fun createFromParcel(parcel: Parcel): ModeF {
                parcel.readInt()
                return ModeF()
            }

            override fun newArray(size: Int): Array<ModeF?> {
                return arrayOfNulls(size)
            }
        }
    }

    class ModeG() : Mode() {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<ModeG> {
            override fun createFromParcel(parcel: Parcel): ModeG {
                parcel.readInt()
                return ModeG()
            }

            override fun newArray(size: Int): Array<ModeG?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        // Codes that match no mode fall back to ModeB.
        fun create(mode : Int) : Mode = when(mode){
            2241 -> ModeB()
            2244 -> ModeC()
            2243 -> ModeF()
            2245, 2247 -> ModeG()
            else -> ModeB()
        }
    }
}
