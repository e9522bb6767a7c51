package app.model

import com.google.gson.annotations.SerializedName

/**
 * Smartwatch
 * @property id ID of the smartwatch
 * @property displayName Name of the smartwatch
 * @property status Current status of the smartwatch
 * @property pictureId ID of the picture of the smartwatch
 * @property type Type of the smartwatch
 * @property owner ID of the owner of the smartwatch
 * @property uid Unique ID of the smartwatch
 * @property address Address of the smartwatch
 * @property phoneNumber Phone number of the smartwatch
 * @property urgencyNumber Urgency phone number of the smartwatch
 * @property longitude Longitude of the smartwatch
 * @property latitude Latitude of the smartwatch
 * @property homeLongitude Longitude of the home of the smartwatch
 * @property homeLatitude Latitude of the home of the smartwatch
 * @property battery Battery of the smartwatch
 * @property imei IMEI of the smartwatch
 * @property pictureUri URI of the picture of the smartwatch
 * @property isLost True if the smartwatch is lost, false otherwise
 *
 * @constructor Create empty Smartwatch data
 */
class Smartwatch(
	@SerializedName("Id") val id : Int = -1,
	@SerializedName("DisplayName") val displayName : String = "",
	@SerializedName("Status") val status : Long = -1,
	@SerializedName("PictureId") val pictureId : Long = -1,
	@SerializedName("Type") val type : Long = -1,
	@SerializedName("Owner") val owner : Long = -1,
	@SerializedName("Uid") val uid : String = "",
	@SerializedName("Address") val address : String = "",
	@SerializedName("PhoneNumber") val phoneNumber : String = "",
	@SerializedName("UrgencyNumber") val urgencyNumber : String = "",
	@SerializedName("Longitude") val longitude : Double = -1.0,
	@SerializedName("Latitude") val latitude : Double = -1.0,
	@SerializedName("HomeLongitude") val homeLongitude : Double = -1.0,
	@SerializedName("HomeLatitude") val homeLatitude : Double = -1.0,
	@SerializedName("Battery") val battery : Int = -1,
	@SerializedName("IMEI") val imei : String = "",
	@SerializedName("PictureUri") val pictureUri : String = "",
	@SerializedName("IsLost") val isLost : Boolean = false
)
{
	/**
	 * Coordinates compare with Double !=, so NaN never equals NaN and a watch holding NaN
	 * coordinates is not equal to a copy of itself; -0.0 and 0.0 compare equal.
	 */
	override fun equals(other: Any?): Boolean
	{
		if (this === other) return true
		if (other !is Smartwatch) return false
		
		if (id != other.id) return false
		if (displayName != other.displayName) return false
		if (status != other.status) return false
		if (pictureId != other.pictureId) return false
		if (type != other.type) return false
		if (owner != other.owner) return false
		if (uid != other.uid) return false
		if (address != other.address) return false
		if (phoneNumber != other.phoneNumber) return false
		if (urgencyNumber != other.urgencyNumber) return false
		// A default of -1.0 marks no position, yet it is also a valid coordinate, so equality
		// cannot tell a missing fix from a real one at -1.0.
		if (longitude != other.longitude) return false
		if (latitude != other.latitude) return false
		if (homeLongitude != other.homeLongitude) return false
		if (homeLatitude != other.homeLatitude) return false
		if (battery != other.battery) return false
		if (imei != other.imei) return false
		if (pictureUri != other.pictureUri) return false
		if (isLost != other.isLost) return false
		
		return true
	}
	
	override fun hashCode(): Int
	{
		// Long and Double fields go through hashCode because they cannot be added to an Int
		// directly; Double.hashCode folds the bit pattern, so 0.0 and -0.0 hash differently even
		// though equals treats them as equal.
		var result = id
		result = 31 * result + displayName.hashCode()
		result = 31 * result + status.hashCode()
		result = 31 * result + pictureId.hashCode()
		result = 31 * result + type.hashCode()
		result = 31 * result + owner.hashCode()
		result = 31 * result + uid.hashCode()
		result = 31 * result + address.hashCode()
		result = 31 * result + phoneNumber.hashCode()
		result = 31 * result + urgencyNumber.hashCode()
		result = 31 * result + longitude.hashCode()
		result = 31 * result + latitude.hashCode()
		result = 31 * result + homeLongitude.hashCode()
		result = 31 * result + homeLatitude.hashCode()
		// Battery is already an Int and is added directly; the default -1 stands apart from any
		// real percentage.
		result = 31 * result + battery
		result = 31 * result + imei.hashCode()
		result = 31 * result + pictureUri.hashCode()
		// The Boolean adds 1 when lost and 0 otherwise, as the last step.
		result = 31 * result + if (isLost) 1 else 0
		return result
	}
	
	override fun toString() : String
	{
		return "SmartwatchData(id=$id, displayName=$displayName, status=$status, pictureId=$pictureId, type=$type, owner=$owner, uid=$uid, address=$address, phoneNumber=$phoneNumber, urgencyNumber=$urgencyNumber, longitude=$longitude, latitude=$latitude, homeLongitude=$homeLongitude, homeLatitude=$homeLatitude, battery=$battery, imei=$imei, pictureUri=$pictureUri, isLost=$isLost)"
	}
}
