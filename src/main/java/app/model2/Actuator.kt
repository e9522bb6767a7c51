/*
 * Carries an actuator's descriptive fields and lets Android pass it between components through a
 * Parcel as well as by Java serialization. writeToParcel writes the fields in a fixed order.
 * ActuatorCreator, exposed as the CREATOR field that the framework looks up, reads them back in
 * exactly that order.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class Actuator(val id:Int,
                     val name: String,
                     val groupIds: List<Int> = emptyList(),
                     val mainTagId: Int,
                     val description: String,
                     val roomNumber: String,
                     val roomLocationId: Int,
                     val type: Int = 2826,
                     val pictureUrl: String): Serializable, Parcelable {


     class ActuatorCreator: Parcelable.Creator<Actuator> {
          override fun createFromParcel(parcel: Parcel): Actuator {
               val id = parcel.readInt()
               val name = parcel.readString()!!
               val groupSize = parcel.readInt()
               // Reads the count written before the ids, then that many ints. A count of 0 gives
               // the empty range 1..0, so the list is empty.
               val groupIds = (1..groupSize).map { parcel.readInt() }

               // The remaining reads happen inline, so their left-to-right order must match the
               // write order from mainTagId onward.
               return Actuator(id, name, groupIds, parcel.readInt(), parcel.readString()!!,
                    parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readString()!!)
          }

          override fun newArray(size: Int) = arrayOfNulls<Actuator>(size)
     }

     companion object {
          @JvmField
          val CREATOR = ActuatorCreator()
     }

     override fun describeContents() = 0

     override fun writeToParcel(out: Parcel, flags: Int) {
          out.writeInt(id)
          out.writeString(name)
          out.writeInt(groupIds.size)
          groupIds.forEach { out.writeInt(it) }
          out.writeInt(mainTagId)
          out.writeString(description)
          out.writeString(roomNumber)
          out.writeInt(roomLocationId)
          out.writeInt(type)
          out.writeString(pictureUrl)
     }
}
