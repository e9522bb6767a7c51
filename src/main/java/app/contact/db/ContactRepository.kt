/*
 * Room data access for contactables. It reads the detailed view by id, by type or in full, either
 * observed, blocking or suspending. It saves contactables under two rules: an archived value of 2
 * deletes the row, and a preferredContactPosition of -1 keeps the stored position. saveAll applies
 * those rules to each item inside one transaction.
 */
package app.contact.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import app.model.ContactableData
import app.model.ContactableDataDetails

// The queries that ContactableDataDao runs for the methods below; getAllContacts and
// loadAllContacts read every row.
private const val sSelectContactablesDataDetails = "SELECT * FROM ContactableData"
private const val sWhere_id = " WHERE id = :contactId"
private const val sWhere_type = " WHERE type = :type"
private const val sWhere_residents = ""

@Dao
abstract class ContactRepository : Repository<ContactableData>() {

    /**
     * This reads the plain contactable_table rather than the detailed query and returns null for
     * an unknown id. save uses it to fetch the stored position.
     */
    @Query("SELECT * FROM contactable_table WHERE contactableId = :contactId")
    abstract fun getContact(contactId: Int): ContactableData?


    @Query(sSelectContactablesDataDetails+sWhere_id)
    abstract fun observeContact(contactId: Int): LiveData<ContactableDataDetails>

    @Query(sSelectContactablesDataDetails+sWhere_id)
    abstract fun getContactInfo(contactId: Int): ContactableDataDetails

    @Query(sSelectContactablesDataDetails+sWhere_residents)
    abstract fun getAllContacts(): LiveData<List<ContactableDataDetails>>

    @Query(sSelectContactablesDataDetails+sWhere_type)
    abstract fun getContactsByType(type: Int): LiveData<List<ContactableDataDetails>>

    @Query("DELETE FROM contactable_table WHERE contactableId = :contactId")
    abstract fun deleteById(contactId: Int)


    /**
     * Suspending form of getAllContacts, which Room runs off the caller's thread before resuming
     * with the full list.
     */
    @Query(sSelectContactablesDataDetails+sWhere_residents)
    abstract suspend fun loadAllContacts(): List<ContactableDataDetails>

    @Transaction
    open fun saveAll(contactables: List<ContactableData>) {
        // Every item goes through save, so the delete and position rules apply one by one; the
        // surrounding transaction makes the whole batch succeed or fail together.
        for (contactable in contactables) save(contactable = contactable)
    }

     fun save(contactable: ContactableData) {

        // an archived value of 2 removes the contactable
        if (contactable.archived == 2) {
            deleteById(contactId = contactable.contactableId)
        } else {
            // -1 means the incoming record has no position of its own. For example, with a stored
            // row at position 3, an incoming -1 is written as 3; with no stored row, it is written
            // as -1.
            if (contactable.preferredContactPosition == -1) {
                val existingRow: ContactableData? = getContact(contactId = contactable.contactableId)
                val existingPreferredContactPosition = existingRow?.preferredContactPosition ?: -1
                val preservedContact = contactable.copy(preferredContactPosition = existingPreferredContactPosition)
                insertItem(item = preservedContact)
            } else {
                insertItem(item = contactable)
            }
        }
    }

}
