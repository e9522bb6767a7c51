/*
 * Plain value holder for a site's names, language, version, optional picture, edition and freeze
 * state.
 */
package app.model2

data class SiteInfo(val siteName:String,
               val siteFullName:String,
               val language:String,
               val version:String,
               val picture:String?,
               val licenceType: Edition,
               val licenceStatus:FreezeState)
