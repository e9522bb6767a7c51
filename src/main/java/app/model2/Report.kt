/*
 * Describes a report file for a staff member, optionally linked to a local Uri and flagged as
 * failed. It can travel by Java serialization or as a Parcelable, and the parcel writes and reads
 * follow one field order.
 */
package app.model2

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class Report(
    val id : Int,
    val uri : String,
    val staffId : Int,
    val filename : String,
    val localFileUri: Uri?,
    val hasFailed: Boolean = false
) : Serializable, Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(uri)
        out.writeInt(staffId)
        out.writeString(filename)
        // localFileUri may be null; writeParcelable records the null, and readParcelable then
        // returns null.
        out.writeParcelable(localFileUri, flags)
        out.writeInt(if (hasFailed) 1 else 0)
    }

    class ReportCreator : Parcelable.Creator<Report> {
        override fun newArray(size: Int) = arrayOfNulls<Report>(size)

        /**
         * Passes this class's loader so that readParcelable can rebuild the Uri; the read order
         * mirrors writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel):
                Report = Report(parcel.readInt(), parcel.readString()!!, parcel.readInt(),
            parcel.readString()!!, parcel.readParcelable(Report::class.java.classLoader), parcel.readInt() != 0)
    }

    companion object {
        @JvmField val CREATOR : Parcelable.Creator<Report> = ReportCreator()
    }
}
