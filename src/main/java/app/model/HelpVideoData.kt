/*
 * A Gson-mapped help video whose equals, hashCode and toString are written out over its four
 * string fields. Every parameter defaults to "", so Kotlin also generates a no-argument
 * constructor, which lets Gson leave a missing JSON field as "".
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * Help video
 * @property name Name of the video
 * @property description Description of the video
 * @property uri URI of the video
 * @property language Language of the video
 * @constructor Create empty Help video data
 */
class HelpVideoData(
	@SerializedName("Name") val name : String = "",
	@SerializedName("Description") val description : String = "",
	@SerializedName("Uri") val uri : String = "",
	@SerializedName("Language") val language : String = ""
)
{
	/**
	 * Equality covers every field, including language, so the same video in two languages counts
	 * as two entries.
	 */
	override fun equals(other: Any?): Boolean
	{
		if (this === other) return true
		if (other !is HelpVideoData) return false
		
		if (name != other.name) return false
		if (description != other.description) return false
		if (uri != other.uri) return false
		if (language != other.language) return false
		
		return true
	}
	
	override fun hashCode(): Int
	{
		// With no numeric id, the name hash seeds the result; a default object hashes from four
		// empty strings to 0.
		var result = name.hashCode()
		// Each step multiplies by 31 before adding, so field order matters: swapping the name and
		// description values changes the hash.
		result = 31 * result + description.hashCode()
		result = 31 * result + uri.hashCode()
		result = 31 * result + language.hashCode()
		return result
	}
	
	override fun toString() : String
	{
		return "HelpVideoData(name=$name, description=$description, uri=$uri, language=$language)"
	}
}
