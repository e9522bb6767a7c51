/*
 * Asks the NFC repository to link a scanned uid with a radio id.
 */
package app.contacts.actions

import app.repository2.NfcEventRepository

class NfcRadioViewModel(
        private val nfcEventRepository: NfcEventRepository
) {

    fun linkNfcToRadio(uid: String, radioId: String) {
        nfcEventRepository.setRadioId(uid, radioId)
    }

}
