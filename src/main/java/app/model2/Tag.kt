/*
 * Describes a tag with its owner, alarm and battery flags; equality and hash use only id, so tags
 * with different fields but the same id count as one in sets and maps.
 */
package app.model2

import java.io.Serializable

data class Tag(
    val id: Int = -1,
    val name: String = "",
    val uid: String = "",
    val radioId: String = "",
    val pictureUrl: String = "",
    val ownerId: Int = -1,
    val alarmType: Int = -1,
    val type: Int = -1,
    val isLost: Boolean = false,
    val isLowBattery: Boolean = false,
    val isUsed: Boolean = false
): Serializable{
    // Tags are equal when their ids are equal.
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        // Requires exactly the Tag class; null or any other type returns false.
        if(other?.javaClass != Tag::class.java) return false
        return (other as Tag).id == id
    }

    override fun hashCode(): Int {
        return id
    }

    override fun toString(): String {
        return "Tag(id=$id, name=$name, uid=$uid, radioId=$radioId, pictureUrl=$pictureUrl, ownerId=$ownerId, alarmType=$alarmType, type=$type, isLost=$isLost, isLowBattery=$isLowBattery, isUsed=$isUsed)"
    }


}
