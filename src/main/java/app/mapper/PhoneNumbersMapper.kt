/*
 * Maps phone number records to PhoneNumber models and back, for one item or a list; null input
 * gives null. Visibility travels as a status code. On reading, a present shared flag picks 22070
 * or 22069. On writing, the shared flag is derived from that code. At construction a right check
 * runs on an IO coroutine and stores its result in initialized.
 */
package app.mapper

import app.model.PhoneNumberData
import app.model2.PhoneNumber
import app.repository2.RightRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PhoneNumberMapper : KoinComponent {
    private var initialized = false
    private val dataSource: RightRepository by inject()

    init {
        GlobalScope.launch(Dispatchers.IO) {
            initialized = dataSource.hasRight(1071)
        }
    }

    // A present shared flag decides the code, otherwise the stored visibility is used
    fun toStatusCode(data: PhoneNumberData) = data.isShared?.let { if (it) 22070 else 22069 } ?: data.visibility ?: 22070

    fun toPhoneNumber(data: PhoneNumberData?): PhoneNumber? {
        data ?: return null

        // The record's displayName fills the model's number field, and the status code comes from
        // toStatusCode.
        return PhoneNumber(data.id, data.displayName, data.description, toStatusCode(data))
    }

    fun toPhoneNumberData(phoneNumber: PhoneNumber?): PhoneNumberData? {
        phoneNumber ?: return null

        // Shared is written true only for codes 22070 and 22071; for example, visibility 22069
        // writes shared false and keeps 22069 as the stored visibility.
        return PhoneNumberData(phoneNumber.id, phoneNumber.number.orEmpty(), phoneNumber.description, phoneNumber.visibility == 22070 || phoneNumber.visibility == 22071, phoneNumber.visibility)
    }

    /**
     * List elements are non-null, so every item maps to a PhoneNumber and the result has the
     * input's size; an empty list gives an empty list.
     */
    fun toPhoneNumbers(data: List<PhoneNumberData>?): List<PhoneNumber>? {
        data ?: return null
        val result = mutableListOf<PhoneNumber>()
        data.forEach { item ->
            val number = toPhoneNumber(item)
            number?.let { result.add(it) }
        }
        return  result
    }
}
