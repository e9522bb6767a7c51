/*
 * Represents a phone number that can travel through both Java serialization and Android Parcels.
 * writeToParcel and PhoneNumberCreator must use the same field order: id, number, description, and
 * then a flag followed by an optional visibility.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class PhoneNumber(val id: Int = -1,
                       val number: String? = "",
                       var description : String = "",
                       var visibility : Int?) : Serializable,Parcelable
{
    override fun describeContents(): Int {
        return 0;
    }
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id!!);
        out.writeString(number);
        out.writeString(description);
        // A presence flag precedes the optional visibility value
        if( visibility == null ) out.writeInt(0) else { out.writeInt(1); out.writeInt(visibility!!); }
    }
    companion object {
        /**
         * Android finds CREATOR by this static field name when it unparcels a PhoneNumber.
         */
        @JvmField val CREATOR: Parcelable.Creator<PhoneNumber> = PhoneNumberCreator()
    }
    class PhoneNumberCreator : Parcelable.Creator<PhoneNumber> {
        override fun createFromParcel(`in`: Parcel): PhoneNumber {
            // For example, a stored visibility of 3 is read back as flag 1 and then 3, while flag
            // 0 gives null.
            return PhoneNumber(`in`.readInt(),`in`.readString(),`in`.readString()!!,if( `in`.readInt() == 0) null else `in`.readInt());
        }
        override fun newArray(size: Int): Array<PhoneNumber?> {
            return arrayOfNulls(size);
        }
    }
}
