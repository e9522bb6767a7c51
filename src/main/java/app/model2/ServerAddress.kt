/*
 * Holds a server endpoint: an optional id and acronym, plus a name, host and port. The nullable id
 * travels through the Parcel as a presence flag followed by its value, so CREATOR can restore
 * null.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class ServerAddress(val id:Int? = null,val acronym:String? = null,val name:String,val host:String,val port:Int):Serializable,Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // presence flag for the nullable id, followed by its value when present
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(id)
        }
        out.writeString(acronym)
        out.writeString(name)
        out.writeString(host)
        out.writeInt(port)
    }
    /**
     * Kotlin string templates print a null id or acronym as the text null.
     */
    override fun toString(): String = "[id: $id, acronym: $acronym, name:$name, host:$host, port:$port]"
    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ServerAddress> {
            // The flag is read first. A 0 gives a null id with no further read; otherwise the next
            // int is the id, so 1 then 42 gives 42. Null name or host throws.
            override fun createFromParcel(parcel: Parcel) = ServerAddress(parcel.readInt().let { if (it == 0) null else parcel.readInt()},parcel.readString(),parcel.readString()!!,parcel.readString()!!,parcel.readInt())
            override fun newArray(size: Int): Array<ServerAddress?> = arrayOfNulls(size)
        }
    }
}
