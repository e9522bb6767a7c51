/*
 * Holds a site's id, acronym, name, host and port without @SerializedName keys, and port defaults
 * to 0 rather than -1.
 */
package app.model

data class SiteConfigData(
    val siteId: Int = -1,
    val acronym: String = "",
    val name: String = "",
    val host: String = "",
    val port: Int = 0
)
