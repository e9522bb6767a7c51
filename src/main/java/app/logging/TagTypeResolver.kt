package app.logging

/**
 * Reads what a tag's radio id says about the tag.
 */
object TagTypeResolver {

    /**
     * Legacy radio ids are written as colon-separated hex bytes, such as "00:00:00:FF".
     */
    fun isLegacyTag(radioId: String): Boolean = radioId.contains(':')

    /**
     * The tag type a radio id stands for: ids in the GETS ranges (0x10000000-0x10FFFFFF and
     * 0x18000000-0x18FFFFFF, the ranges the manual entry accepts for GETS badges) are GETS badges
     * (2943); any other id is a resident's badge (2930), the type the tag drawables fall back to.
     */
    fun getTagType(radioId: String): Int {
        val digits = radioId.split(':').joinToString("")
        val value = if (digits.length == 8) digits.toLongOrNull(16) else null
        return if (value != null && (value in 0x10000000L..0x10FFFFFFL || value in 0x18000000L..0x18FFFFFFL)) 2943 else 2930
    }
}
