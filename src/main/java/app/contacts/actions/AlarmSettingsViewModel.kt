/*
 * Holds a ContactRepository reference but declares no members that use it.
 */
package app.contacts.actions

import app.repository2.ContactRepository

class AlarmSettingsViewModel(
    private val alarmSettingsRepository: ContactRepository
) {

}
