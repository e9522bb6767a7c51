/*
 * Serializable record that pairs a display name with a site language and a phone language under an
 * id. Equality and hashing both use all four fields.
 */
package app.model2

import java.io.Serializable

class LanguageSetting(
  val id: Int,
  private val displayName: String,
  val siteLanguage: String,
  private val phoneLanguage: String
) : Serializable {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LanguageSetting) return false

    if (id != other.id) return false
    if (displayName != other.displayName) return false
    if (siteLanguage != other.siteLanguage) return false
    if (phoneLanguage != other.phoneLanguage) return false

    return true
  }

  /**
   * Combines the same four fields that equals compares, with the usual multiplier of 31, so equal
   * settings always hash equally.
   */
  override fun hashCode(): Int {
    var result = id
    result = 31 * result + displayName.hashCode()
    result = 31 * result + siteLanguage.hashCode()
    result = 31 * result + phoneLanguage.hashCode()
    return result
  }

  override fun toString(): String {
    return "Enum(id=$id, displayName=$displayName, siteLanguage=$siteLanguage, phoneLanguage=$phoneLanguage)"
  }
}
