/*
 * Serializable smartwatch record in which most fields default to -1 or empty, and equality ignores
 * every field except id.
 */
package app.model2

import java.io.Serializable

data class Smartwatch(
  val id: Int = -1,
  val displayName: String = "",
  val type: Long = 3200L,
  val owner: Long = -1L,
  val uid: String = "",
  val address: String = "",
  val phoneNumber: String = "",
  val urgencyNumber: String = "",
  val longitude: Double = -1.0,
  val latitude: Double = -1.0,
  val homeLongitude: Double = -1.0,
  val homeLatitude: Double = -1.0,
  val battery: Int = -1,
  val imei: String = "",
  val pictureUri: String = "",
  val isLost: Boolean = false,
) : Serializable {

  // Smartwatches are identified by their id only
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // This is an exact class check, so only another Smartwatch can be equal.
    if (javaClass != other?.javaClass) return false

    other as Smartwatch

    if (id != other.id) return false

    return true
  }

  override fun hashCode(): Int {
    // Using the id alone as the hash keeps it consistent with equals; for example, two watches
    // with id 5 both hash to 5.
    return id
  }
}
