package app.model

import com.google.gson.annotations.SerializedName

/**
 * Group data
 * @property id id of the group
 * @property displayName Name of the group
 * @property careImagesMail Care images mail of the group
 * @constructor Create Group data
 */
class Group(
	@SerializedName("Id") val id : Int,
	@SerializedName("DisplayName") val displayName : String,
	@SerializedName("CareImagesMail") val careImagesMail : String?
)
{
	/**
	 * Group has no defaults, so Id and DisplayName must always be supplied; only careImagesMail
	 * may be null, and two nulls count as equal.
	 */
	override fun equals(other: Any?): Boolean
	{
		if (this === other) return true
		if (other !is Group) return false
		
		if (id != other.id) return false
		if (displayName != other.displayName) return false
		if (careImagesMail != other.careImagesMail) return false
		
		return true
	}
	
	override fun hashCode(): Int
	{
		var result = id
		result = 31 * result + displayName.hashCode()
		// A null mail adds 0; example: id 1, name "A" (hash 65), null mail gives (31 * 1 + 65) *
		// 31 = 2976.
		result = 31 * result + (careImagesMail?.hashCode() ?: 0)
		return result
	}
	
	override fun toString() : String
	{
		return "GroupData(id=$id, displayName=$displayName, careImagesMail=$careImagesMail)"
	}
}
