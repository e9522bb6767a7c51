package app.model

import com.google.gson.annotations.SerializedName

/**
 * Site referent
 * @property id id of the referent
 * @property displayName Name of the entity
 * @property type Type of the entity
 * @property picture Picture of the entity, URL
 * @property mainPhoneId ID of the main phone of the entity
 * @property phoneNumbers Phone numbers of the entity
 * @property email Email of the entity
 * @property siteContacts Responsibilities of the contactable entry
 * @constructor Create empty Site referent data
 */
class SiteReferent(
	@SerializedName("Id") val id : Int = -1,
	@SerializedName("DisplayName") val displayName : String = "",
	@SerializedName("Type") val type : Int = -1,
	@SerializedName("Picture") val picture : String? = null,
	@SerializedName("MainPhoneId") val mainPhoneId : Int = -1,
	@SerializedName("PhoneNumbers") val phoneNumbers : List<UserData> = listOf(),
	@SerializedName("Email") val email : String? = null,
	@SerializedName("SiteContacts") val siteContacts : List<Int> = listOf()
)
{
	override fun equals(other: Any?): Boolean
	{
		if (this === other) return true
		if (other !is SiteReferent) return false
		
		if (id != other.id) return false
		if (displayName != other.displayName) return false
		if (type != other.type) return false
		if (picture != other.picture) return false
		if (mainPhoneId != other.mainPhoneId) return false
		// List equality compares element by element in order, so it relies on UserData equality;
		// the same numbers in another order are not equal.
		if (phoneNumbers != other.phoneNumbers) return false
		if (email != other.email) return false
		if (siteContacts != other.siteContacts) return false
		
		return true
	}
	
	override fun hashCode(): Int
	{
		// Covers every field compared in equals, in the same order; null picture and email
		// contribute 0.
		var result = id
		result = 31 * result + displayName.hashCode()
		result = 31 * result + type
		result = 31 * result + (picture?.hashCode() ?: 0)
		result = 31 * result + mainPhoneId
		result = 31 * result + phoneNumbers.hashCode()
		result = 31 * result + (email?.hashCode() ?: 0)
		result = 31 * result + siteContacts.hashCode()
		return result
	}
	
	override fun toString() : String
	{
		// siteContacts prints under the label responsibilities, and the prefix is SiteReferentData
		// rather than the class name.
		return "SiteReferentData(id=$id, displayName=$displayName, type=$type, picture=$picture, mainPhoneId=$mainPhoneId, phoneNumbers=$phoneNumbers, email=$email, responsibilities=$siteContacts)"
	}
}
