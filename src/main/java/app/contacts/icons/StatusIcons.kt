/*
 * Maps Mode subtypes to drawable resource ids, one function for the normal icon and one for the
 * big icon. Both return null for any Mode not listed, so callers must handle a missing icon.
 */
package app.contacts.icons

import app.model2.Mode
import ch.nornetor.smartalarmv2.R
import org.koin.core.component.KoinComponent

class StatusIcons(): KoinComponent {

  companion object StatusIconLookup {
    fun iconFor(status: Mode): Int? {
      // Matching uses is checks, so subclasses of a listed mode get the same icon.
      return when (status) {
        is Mode.ModeB -> R.drawable.status_available
        is Mode.ModeC -> R.drawable.status_busy
        is Mode.ModeD -> R.drawable.status_call
        is Mode.ModeE -> R.drawable.status_care
        is Mode.ModeF -> R.drawable.profile_status_invisible_active_hd
        else -> null
      }
    }

    fun statusBigIcon(status: Mode): Int? {
      // ModeF maps to the same drawable here as in iconFor, so it has no separate big variant.
      return when (status) {
        is Mode.ModeB -> R.drawable.status_available_big
        is Mode.ModeC -> R.drawable.status_busy_big
        is Mode.ModeD -> R.drawable.status_call_big
        is Mode.ModeE -> R.drawable.status_care_big
        is Mode.ModeF -> R.drawable.profile_status_invisible_active_hd
        else -> null
      }
    }
  }
}
