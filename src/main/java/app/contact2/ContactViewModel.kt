/*
 * Holds an editable draft AdminContact for a contact screen and passes loading, saving, archiving
 * and rights checks to injected loaders, which return LiveData. Edits never change the contact in
 * place; each one stores a copy, and every edit does nothing while the field is null, so
 * setContact must run first. The main phone is kept apart from the phoneNumbers list, and the
 * phone methods move numbers between the two.
 */
package app.contact2

import app.contacts.AdminContactFetcher
import app.contacts.AdminContactRefresher
import app.contacts.ContactByIdLoader
import app.contacts.ContactIdLoader
import app.contacts.actions.GetPersonByNameUseCase
import app.contacts.actions.HasRightUseCase
import app.model2.AdminContact
import app.model2.PhoneNumber
import app.repository2.LocalStorageRepository
import app.repository2.PictureRepository
import app.repository2.PreferenceStore
import app.ui.PhotoViewModel
import androidx.lifecycle.LiveData
import core.result.Resource

class ContactViewModel(enumRepository: LocalStorageRepository,
                       pictureRepository: PictureRepository,
                       private val getContactInfosUseCase: ContactIdLoader,
                       private val updateContactInfosUseCase: AdminContactRefresher,
                       private val createContactUseCase: AdminContactFetcher,
                       private val archiveContactUseCase: ContactByIdLoader,
                       private val preferencesRepository: PreferenceStore,
                       private val hasRightUseCase: HasRightUseCase,
                       nameExistsUseCase: GetPersonByNameUseCase
) : PhotoViewModel(pictureRepository,enumRepository, nameExistsUseCase) {

    private var contact: AdminContact? = null
    private var name: String? = null
    fun loadContactInfos(contactId: Int): LiveData<Resource<AdminContact>> {
        return getContactInfosUseCase.getContact(contactId)
    }

    fun getName(): String? {
        return name
    }

    fun archiveAdminContact(adminContact: AdminContact): LiveData<Resource<AdminContact>>{
        // Only the id of the given contact is handed to the loader.
        return archiveContactUseCase.getContactById(adminContact.id)
    }

    fun updateAdminContact(adminContact: AdminContact): LiveData<Resource<AdminContact>>{
        return updateContactInfosUseCase.observeAdminContact(adminContact)
    }

    fun createAdminContact(adminContact: AdminContact): LiveData<Resource<AdminContact>>{
        return createContactUseCase.getAdminContact(adminContact)
    }

    fun hasRight(right: Int): LiveData<Boolean>{
        return hasRightUseCase.hasRight(right)
    }

    fun isPreferenceEnabled(): Boolean{
        return preferencesRepository.isSiteActive
    }

    fun getContact(): AdminContact? {
        return contact
    }

    fun setContact(conta: AdminContact?){
        contact = conta
    }

    fun resetContact(){
        if(contact != null){
            // The picture resets to pictureId -1 and an empty pictureUrl; the inherited clearFiles
            // runs even when there is no contact.
            contact = contact!!.copy(pictureId = -1, pictureUrl = "")
        }
        clearFiles()
    }

    fun setName(name: String? ){
        this.name = name
    }

    fun changeName(newName: String){
        // An unchanged name stores no new copy, and with no contact the field stays null.
        if(newName != contact?.name){
            contact = contact?.copy(name = newName)
        }
    }

    fun setPictureUri(uri: String){
        if (contact != null) {
            contact = contact!!.copy(pictureUrl = uri)
        }
    }

    fun setKind(kind: Int){
        if (contact != null) {
            contact = contact!!.copy(pictureId = kind)
        }
    }

    fun replacePhone(oldPhone: PhoneNumber, newPhone: PhoneNumber){
        if(contact?.mainPhone == oldPhone){
            contact = contact?.copy(mainPhone = newPhone)
        }
        else{
            // With no main phone and list [a], replacing a by b empties the list, then addPhone
            // makes b the main phone.
            removePhone(oldPhone)
            addPhone(newPhone)
        }
    }

    fun removePhone(number: PhoneNumber){
        val numbers =  contact?.phoneNumbers
        // Removing the main phone promotes the first list number, read before the copy: main A
        // with list [B, C] becomes main B with list [C]. Any other number is dropped from the
        // list, and an absent number changes nothing.
        if(contact?.mainPhone == number){
            contact = contact?.copy(mainPhone = null)
            if(numbers != null && numbers.isNotEmpty())
                setMainPhone(numbers.first())
        }
        else numbers?.toMutableList()?.let {
            it.remove(number)
            this.setContact(this.getContact()?.copy(phoneNumbers = it))
        }
    }

    fun setMainPhone(newMainPhone: PhoneNumber) {
        contact?.let{ ct ->
            val oldMainNumber = ct.mainPhone
            val numbers = ct.phoneNumbers.toMutableList()
            numbers.remove(newMainPhone)
            if(oldMainNumber != null) numbers.add(oldMainNumber)
            setContact(ct.copy(mainPhone =  newMainPhone, phoneNumbers = numbers))

        }
    }

    // The first number becomes the main phone; further ones are kept sorted by id.
    fun addPhone(phone: PhoneNumber) {
        contact?.phoneNumbers?.let {
            this.setContact(
                if(this.getContact()?.mainPhone == null && this.getContact()?.phoneNumbers?.isEmpty() == true){
                    this.getContact()?.copy(mainPhone = phone)
                } else this.getContact()?.copy(phoneNumbers = (it.toMutableList()
                .also { nb -> nb.add(phone) }).sortedWith(PhoneNumberComparator<PhoneNumber>())))
        }
    }


    // A lone secondary number is promoted to main phone before checking.
    fun isContactComplete(): Boolean{
        // This check writes back to contact; with two or more numbers and no main phone, nothing
        // is promoted and the result is false.
        if(contact?.mainPhone == null &&  contact?.phoneNumbers?.size == 1)
            contact?.let {
                contact = it.copy(
                    mainPhone = it.phoneNumbers[0],
                    phoneNumbers = emptyList()
                )
            }
        return (contact?.name != null && contact?.name!!.isNotEmpty() && contact?.mainPhone != null)
    }

    class PhoneNumberComparator<T> : Comparator<Any> {
        override fun compare(one: Any, other: Any): Int {
            // Both arguments must be PhoneNumber or the cast throws; numbers are ordered by
            // ascending id.
            return compareValues((one as PhoneNumber).id, (other as PhoneNumber).id)
        }
    }
}
