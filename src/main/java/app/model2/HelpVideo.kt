/*
 * A Serializable help video whose equals, hashCode and toString are written out over its four
 * fields.
 */
package app.model2

import java.io.Serializable

/**
 * description is private, so other code can compare and print a video but can't read its
 * description.
 */
class HelpVideo(
    val name: String,
    private val description: String,
    val uri:String,
    val language:String
): Serializable {
    /**
     * Compares all four fields, including the private description, so two videos differing only in
     * description are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another HelpVideo can be equal; a HelpVideoData with the same values is not.
        if (other !is HelpVideo) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (uri != other.uri) return false
        if (language != other.language) return false
        return true
    }

    /**
     * Uses the same four fields as equals, combined with the 31 multiplier, so equal videos hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + uri.hashCode()
        result = 31 * result + language.hashCode()
        return result
    }

    override fun toString(): String {
        // The private description appears here as well.
        return "HelpVideo(name=$name, description=$description, uri=$uri, language=$language)"
    }
}
