/*
 * Reports true only when the stored language preference is exactly "fr", and reads the store again
 * on each access.
 */
package app.animation

import androidx.lifecycle.ViewModel
import app.repository2.PreferenceStore

class LanguageViewModel(private val preferencesRepository: PreferenceStore) : ViewModel() {

    val isFrench: Boolean
        get() = preferencesRepository.language == "fr"

}
