/*
 * Carries the other party's number, an optional name and an optional photo URL. The extra
 * properties are aliases: displayName for name, and the other three for photoUrl.
 */
package callmodel

/**
 * What the call screens show of the other party: the number, and the name and picture the server's
 * communication gives, when it gives them.
 */
data class CallDisplayInfo(
    val number: String,
    val name: String? = null,
    val photoUrl: String? = null
) {
    val displayName: String? get() = name
    val imageUrl: String? get() = photoUrl
    val iconUrl: String? get() = photoUrl
    val photoUri: String? get() = photoUrl
}
