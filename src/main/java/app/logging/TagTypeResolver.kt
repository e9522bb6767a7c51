package app.logging

/**
 * Reads what a tag's radio id says about the tag.
 */
object TagTypeResolver {

    /**
     * Legacy radio ids are written as colon-separated hex bytes, such as "00:00:00:FF".
     */
    fun isLegacyTag(radioId: String): Boolean = radioId.contains(':')
}
