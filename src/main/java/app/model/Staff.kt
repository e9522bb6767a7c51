package app.model

import com.google.gson.annotations.SerializedName

/**
 * Staff data
 * @property id Staff id
 * @property displayName Staff displayName
 * @property picture Staff picture URL
 * @constructor Create empty Staff data
 */
class Staff
{
	@SerializedName("Id") var id : Int = 0
	// displayName is lateinit, so equals, hashCode and toString throw until it is set.
	@SerializedName("DisplayName") lateinit var displayName : String
	@SerializedName("Picture") var picture : String? = null
	
	override fun equals(other: Any?): Boolean
	{
		if (this === other) return true
		if (other !is Staff) return false
		
		if (id != other.id) return false
		if (displayName != other.displayName) return false
		if (picture != other.picture) return false
		
		return true
	}
	
	override fun hashCode(): Int
	{
		// Same fields as equals; id defaults to 0 rather than -1 as in the other models.
		var result = id
		result = 31 * result + displayName.hashCode()
		result = 31 * result + (picture?.hashCode() ?: 0)
		return result
	}
	
	override fun toString() : String
	{
		// picture prints under the label pictureUrl.
		return "StaffData(id=$id, displayName=$displayName, pictureUrl=$picture)"
	}
}
