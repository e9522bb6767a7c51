/*
 * getTagType removes the colons, reads the rest as hex and picks a type by range, then by prefix.
 * The other three functions return its result unchanged.
 */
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
     * The tag type a radio id stands for, as the manual tag entry writes ids: the colon-separated
     * ids of the second kind of badge (0x10xxxxxx, 0x18xxxxxx) are badges of type 2943; of the
     * eight-digit ids, those of staff and visitor badges begin with 01 (type 2933), those of
     * resident badges with 02 (type 2930), those of actuators with 05 (type 2939); any other id is a resident badge (2930), the type the tag drawables fall back to.
     */
    fun getTagType(radioId: String): Int {
        val digits = radioId.split(':').joinToString("")
        // Text that isn't hex, or is too long for a Long, gives 2930 at once.
        val value = digits.toLongOrNull(16) ?: return 2930
        return when {
            // These checks come before the prefixes: "00:00:00:FF" contains a colon and gives
            // 2943, and "10ABCDEF" falls in the first range and gives 2943.
            isLegacyTag(radioId) || value in 0x10000000L..0x10FFFFFFL || value in 0x18000000L..0x18FFFFFFL -> 2943
            // For example, "0123ABCD" is in neither range and starts with 01, so it gives 2933.
            digits.startsWith("01") -> 2933
            digits.startsWith("02") -> 2930
            // Actuators' ids begin with 05 (the manual entry's example for them): sensor modules.
            digits.startsWith("05") -> 2939
            else -> 2930
        }
    }

    fun resolveType(radioId: String): Int = getTagType(radioId)

    fun resolveTagType(radioId: String): Int = getTagType(radioId)

    fun typeForRadioId(radioId: String): Int = getTagType(radioId)
}
