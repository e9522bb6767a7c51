/*
 * Holds a resident record filled by Gson into mutable properties, with value equality, hashing and
 * a readable string built by hand over the same seven properties.
 */
package app.model

import com.google.gson.annotations.SerializedName

class ResidentData {

	@SerializedName("Id") var id: Int = 0
	/**
	 * displayName, firstName and lastName must be set before equals, hashCode or toString runs,
	 * since reading an unset lateinit property throws.
	 */
	@SerializedName("DisplayName") lateinit var displayName: String
	@SerializedName("FirstName") lateinit var firstName: String
	@SerializedName("LastName") lateinit var lastName: String
	@SerializedName("RoomNumber") var roomName: String? = null
	@SerializedName("Picture") var pictureUrl: String? = null
	@SerializedName("RoomLocationId") var roomLocationId: Int = 0




	/**
	 * Compares every property that hashCode mixes, so equal objects always hash alike.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ResidentData) return false

		if (id != other.id) return false
		if (displayName != other.displayName) return false
		if (firstName != other.firstName) return false
		if (lastName != other.lastName) return false
		if (roomName != other.roomName) return false
		if (pictureUrl != other.pictureUrl) return false
		if (roomLocationId != other.roomLocationId) return false

		return true
	}

	/**
	 * Multiplies by 31 before adding each next property's hash, with 0 for a null roomName or
	 * pictureUrl.
	 */
	override fun hashCode(): Int {
		var result = id
		result = 31 * result + displayName.hashCode()
		result = 31 * result + firstName.hashCode()
		result = 31 * result + lastName.hashCode()
		result = 31 * result + (roomName?.hashCode() ?: 0)
		result = 31 * result + (pictureUrl?.hashCode() ?: 0)
		result = 31 * result + roomLocationId
		return result
	}

	override fun toString(): String {
		return "ResidentData(id=$id, displayName=$displayName, firstName=$firstName, lastName=$lastName, roomName=$roomName, pictureUrl=$pictureUrl, roomLocationId=$roomLocationId)"
	}

}
