package app.model

/**
 * Contactable role, associating a contactable and a role
 * @property contactId ID of the contactable
 * @property roleId ID of the role
 * @constructor Create empty Contactable role data
 */
class ContactableRole(val contactId : Int = -1, val roleId : Int = -1)
{
	/**
	 * Value equality on both IDs, so a contact holding two roles gives two distinct entries.
	 */
	override fun equals(other : Any?) : Boolean
	{
		if (this === other) return true
		if (other !is ContactableRole) return false
		
		if (contactId != other.contactId) return false
		if (roleId != other.roleId) return false
		
		return true
	}
	
	override fun hashCode() : Int
	{
		// Example: contactId 2, roleId 5 gives 31 * 2 + 5 = 67.
		var result = contactId
		result = 31 * result + roleId
		return result
	}
	
	override fun toString() : String
	{
		return "ContactableRole(contactId=$contactId, roleId=$roleId)"
	}
}
