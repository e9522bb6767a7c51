package app.licence

import app.model2.Edition
import app.model2.FreezeState

/**
 * The site's licence as the server reports it: its freeze state and its edition.
 */
data class SiteLicence(val freezeState: FreezeState, val edition: Edition)
