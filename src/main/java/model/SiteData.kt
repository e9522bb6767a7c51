package model

/**
 * One entry of sites.json.
 */
data class SiteData(val acronym: String?, val name: String, val host: String, val port: Int)
