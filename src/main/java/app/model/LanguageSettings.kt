package app.model

import com.google.gson.annotations.SerializedName

/**
 * Enum data
 * @property id id of the entry
 * @property displayName Name of the entry
 * @property siteLanguage Site language of the entry
 * @property phoneLanguage Phone language of the entry
 * @constructor Create empty Enum data
 */
class LanguageSettings(
	@SerializedName("Id") val id : Int = -1,
	@SerializedName("DisplayName") val displayName : String = "",
	@SerializedName("SiteLanguage") val siteLanguage : String = "",
	@SerializedName("PhoneLanguage") val phoneLanguage : String = ""
)
{
	/**
	 * All four fields take part, so two entries with the same id but a different display name are
	 * not equal.
	 */
	override fun equals(other: Any?): Boolean
	{
		if (this === other) return true
		if (other !is LanguageSettings) return false
		
		if (id != other.id) return false
		if (displayName != other.displayName) return false
		if (siteLanguage != other.siteLanguage) return false
		if (phoneLanguage != other.phoneLanguage) return false
		
		return true
	}
	
	override fun hashCode(): Int
	{
		// Mixes the same four fields as equals; the strings default to empty, never null, so no
		// null checks are needed.
		var result = id
		result = 31 * result + displayName.hashCode()
		result = 31 * result + siteLanguage.hashCode()
		result = 31 * result + phoneLanguage.hashCode()
		return result
	}
	
	override fun toString() : String
	{
		// The prefix EnumData does not match the class name, so search logs for EnumData, not
		// LanguageSettings.
		return "EnumData(id=$id, displayName=$displayName, siteLanguage=$siteLanguage, phoneLanguage=$phoneLanguage)"
	}
}
