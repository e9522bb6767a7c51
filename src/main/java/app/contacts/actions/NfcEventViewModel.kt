/*
 * Passes each scanned NFC uid to the repository, which holds it as the current uid.
 */
package app.contacts.actions

import app.repository2.NfcEventRepository

class NfcEventViewModel(
        private val nfcEventRepository: NfcEventRepository
) {

    fun onNfcUidScanned(uid: String) {
        nfcEventRepository.setCurrentNfcUid(uid)
    }

}
