package app.model

import com.google.gson.annotations.SerializedName

/**
 * General setting
 * @property id id of the setting
 * @property name Name of the setting
 * @property type Type of the setting
 * @property value Current value of the setting
 * @property defaultValue Default value of the setting
 * @property regex Regex to check the values
 * @constructor Create empty General setting data
 */
class GeneralSetting(
	@SerializedName("Id") val id : Int = -1,
	@SerializedName("DisplayName") val name : String = "",
	@SerializedName("Type") val type : String = "",
	@SerializedName("Value") val value : String = "",
	@SerializedName("DefaultValue") val defaultValue : String = "",
	@SerializedName("ValidationRegex") val regex : String = ""
)
{
	/**
	 * Both value and defaultValue take part, so editing the current value yields an object unequal
	 * to the one before the edit.
	 */
	override fun equals(other: Any?): Boolean
	{
		if (this === other) return true
		if (other !is GeneralSetting) return false
		
		if (id != other.id) return false
		if (name != other.name) return false
		if (type != other.type) return false
		if (value != other.value) return false
		if (defaultValue != other.defaultValue) return false
		if (regex != other.regex) return false
		
		return true
	}
	
	override fun hashCode(): Int
	{
		// Every field is non-null with an empty-string default, so each hashCode call is direct;
		// the field order matches equals.
		var result = id
		result = 31 * result + name.hashCode()
		result = 31 * result + type.hashCode()
		result = 31 * result + value.hashCode()
		result = 31 * result + defaultValue.hashCode()
		result = 31 * result + regex.hashCode()
		return result
	}
	
	override fun toString() : String
	{
		// The JSON key DisplayName is held in name, and the prefix is GeneralSettingData.
		return "GeneralSettingData(id=$id, name=$name, type=$type, value=$value, defaultValue=$defaultValue, regex=$regex)"
	}
}
