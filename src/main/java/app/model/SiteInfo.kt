package app.model

import com.google.gson.annotations.SerializedName

/**
 * Site information
 * @property displayName Short site name
 * @property fullName Full name of the site
 * @property language Language of the site
 * @property version Version of the site
 * @property picture Picture of the site, URL
 * @property licenceType Type of licence
 * @property licenceStatus Status of the licence
 * @constructor Create empty Site info data
 */
class SiteInfo
{
	// displayName, language and version are lateinit, so equals, hashCode and toString throw
	// UninitializedPropertyAccessException until the JSON mapping or a caller has set all three.
	@SerializedName("DisplayName") lateinit var displayName : String
	@SerializedName("FullName") var fullName : String? = null
	@SerializedName("Language") lateinit var language : String
	@SerializedName("Version") lateinit var version : String
	@SerializedName("Picture") var picture : String? = null
	@SerializedName("LicenceType") var licenceType : Int = 0
	@SerializedName("LicenceStatus") var licenceStatus : Int = 0
	
	override fun equals(other: Any?): Boolean
	{
		if (this === other) return true
		if (other !is SiteInfo) return false
		
		if (displayName != other.displayName) return false
		if (fullName != other.fullName) return false
		if (language != other.language) return false
		if (version != other.version) return false
		if (picture != other.picture) return false
		if (licenceType != other.licenceType) return false
		if (licenceStatus != other.licenceStatus) return false
		
		return true
	}
	
	override fun hashCode(): Int
	{
		// Same fields and order as equals, so equal objects hash equally; nullable fields add 0
		// when null.
		var result = displayName.hashCode()
		result = 31 * result + (fullName?.hashCode() ?: 0)
		result = 31 * result + language.hashCode()
		result = 31 * result + version.hashCode()
		result = 31 * result + (picture?.hashCode() ?: 0)
		result = 31 * result + licenceType
		result = 31 * result + licenceStatus
		return result
	}
	
	override fun toString() : String
	{
		// The label reads SiteInfoData and displayName prints as siteName; anything parsing log
		// lines must expect those names.
		return "SiteInfoData(siteName=$displayName, fullName=$fullName, language=$language, version=$version, picture=$picture, licenceType=$licenceType, licenceStatus=$licenceStatus)"
	}
}
