/*
 * Holds a named label with an optional colour and the ids of its contacts, and can be passed in an
 * Android Parcel.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class Label(val id: Int, val name: String, val color: Int?, val contactsIds:List<Int> = listOf()): Serializable, Parcelable{
    override fun describeContents() = 0

    /**
     * Layout: id, name, a 0 or 1 flag for colour followed by the colour when 1, then the count of
     * contact ids and each id; createFromParcel must read in this exact order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        if(color == null) out.writeInt(0)
        else{
            out.writeInt(1)
            out.writeInt(color)
        }
        out.writeInt(contactsIds.size)
        for(c in contactsIds) out.writeInt(c)
    }

    companion object CREATOR : Parcelable.Creator<Label> {
        override fun createFromParcel(pack: Parcel): Label {
            val id = pack.readInt()
            val name = pack.readString()!!
            val color = if(pack.readInt() == 0) null else pack.readInt()
            val ds = pack.readInt()
            val contactIds = ArrayList<Int>(ds)
            for(i in 0 until ds) contactIds.add(pack.readInt())
            return Label(id, name, color, contactIds)
        }

        override fun newArray(size: Int): Array<Label?> {
            return arrayOfNulls(size)
        }
    }
}
