/*
 * The class is sealed, so its subclasses form a closed set known at compile time, and each must be
 * both Serializable and Parcelable.
 */
package app.model2

import android.os.Parcelable
import java.io.Serializable

/**
 * Common properties of a site referent.
 */
sealed class SiteReferentBase : Serializable, Parcelable {
  abstract val id: Int
  abstract val name: String
  abstract val pictureUrl: String?
  abstract val phoneNumbers: List<PhoneNumber>
  abstract val preferredPhoneNumber: PhoneNumber?
  abstract val labels: List<Label>
}
