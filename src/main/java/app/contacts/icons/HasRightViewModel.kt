/*
 * View model that receives a HasRightUseCase through its constructor and declares no members of
 * its own.
 */
package app.contacts.icons

import androidx.lifecycle.ViewModel
import app.contacts.actions.HasRightUseCase

class HasRightViewModel(
  private val hasRightUseCase: HasRightUseCase
) : ViewModel() {


}
