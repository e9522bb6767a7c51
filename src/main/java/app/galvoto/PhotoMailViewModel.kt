/*
 * Holds what the photo mail screen collects and builds the mail from it. photoMode decides care
 * mode and the subject, residentSelection and residentNames carry the chosen resident and its
 * groups' addresses, and description holds the typed text. sendMail reads all of them at once, so
 * it must come after the fragment's writes.
 */
package app.galvoto

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.contacts.actions.ResidentSearchViewModel
import app.model2.Group
import app.model2.AlarmResult as PhotoMode
import app.model2.Resident
import app.repository2.PreferenceStore
import ch.nornetor.data.utils.EmailFileService
import ch.nornetor.smartalarmv2.R
import resident.access.ResidentUnitsUseCase
import java.io.File

class PhotoMailViewModel(
    private val preferencesRepository: PreferenceStore,
    private val getAllResidentsUseCase: ResidentSearchViewModel,
    private val getResidentGroupsUseCase: ResidentUnitsUseCase
) : ViewModel() {

    /**
     * The picture path is read from the refreshToken preference; a null value gives a File with an
     * empty path, which never exists.
     */
    val pictureFile: File by lazy { File(preferencesRepository.getRefreshToken() ?: "") }

    var photoMode: PhotoMode? = null
    val description = MutableLiveData<String>()
    val residentSelection: MutableLiveData<Resident?> = MutableLiveData()

    /**
     * Stays null until joinResidentNames or the placeholder selection sets it, and is passed to
     * the mail as it is, so it can be sent as null.
     */
    var residentNames: String? = null

    /**
     * A null photoMode counts as not care mode.
     */
    fun isCareMode() = photoMode is PhotoMode.Success

    /**
     * True outside care mode, or in care mode once a resident is selected.
     */
    fun isSendable() = isCareMode() && residentSelection.value != null || !isCareMode()

    /**
     * A null query is passed to searchResidents; the fragment puts the result after a placeholder
     * entry.
     */
    fun getResidents() = getAllResidentsUseCase.searchResidents(null)

    fun getGroupsOfResident(personId: Int) =
        getResidentGroupsUseCase.fetchResidentUnits(personId)

    /**
     * With a null photoMode nothing is sent.
     */
    fun sendMail(context: Context) {
        // This is a plain let, not ?.let, so resident may be null here. In care mode a null
        // resident sends an empty name.
        residentSelection.value.let { resident ->

            photoMode?.let { mail ->
                EmailFileService.LAUNCHER.startSend(
                    context, pictureFile.path,
                    context.getString(
                        when (mail) {
                            is PhotoMode.Pending -> R.string.TRANSLATION_NEWAPP_PHOTO_TECHNICAL_SUBJECT
                            is PhotoMode.Failure -> R.string.TRANSLATION_NEWAPP_PHOTO_ANIMATION_SUBJECT
                            is PhotoMode.Success -> R.string.TRANSLATION_NEWAPP_PHOTO_CARE_SUBJECT
                        }
                    ),
                    preferencesRepository.password ?: "",
                    if (mail is PhotoMode.Success) resident?.personName ?: "" else "",
                    description.value ?: "",
                    mail,
                    residentNames
                )
            }
        }
    }

    // Joins the non-empty care image mail addresses of the groups, separated by ';'
    fun joinResidentNames(groups: List<Group>?) {
        // If no group has an address, string stays empty and residentNames becomes "", not null.
        var string = ""
        // A null group list gives an empty string, not null.
        val list = groups.orEmpty()

        for (imageMail in list) {
            // Groups with no care image address are skipped so no empty entry or doubled ';'
            // appears; e.g. "a", "", "b" gives "a;b".
            if (imageMail.careImagesMail.isNotEmpty()) {
                if (string.isEmpty()) string = imageMail.careImagesMail
                 else string += ";" + imageMail.careImagesMail
            }
        }
        // Overwrites any earlier join, so only the last joined group list counts.
        residentNames = string
    }
}
