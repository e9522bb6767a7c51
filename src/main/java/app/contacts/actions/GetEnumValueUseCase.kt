/*
 * Looks up a stored string by integer id through the local storage repository and returns it as
 * is.
 */
package app.contacts.actions

import app.repository2.LocalStorageRepository

/** Get Enum Value from Repository */
class GetEnumValueUseCase(private val enumRepository: LocalStorageRepository) {

    fun getEnumValue(id: Int): String {
        return enumRepository.getLocalValue(id)
    }

}
