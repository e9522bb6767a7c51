/*
 * Holds the state of a message being composed (text, optional picture, recipient groups and roles)
 * and turns it into a Message handed to MessageViewModel.sendMessage. The text, picture and
 * recipient setters all call updateCanSend, which keeps canSend in step with whether there is
 * content and at least one recipient. A picture takes two steps in order: createPictureIntent
 * creates the capture file, then cropPicture crops it into a second temp file that onPictureResult
 * publishes or discards. sendMessage uploads any picture first and creates the message with the
 * returned picture id.
 */
package app.message2

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import app.contacts.actions.MessageViewModel
import app.model2.Group
import app.model2.Message
import app.model2.Picture
import app.model2.Role
import app.model2.StaffContact
import app.repository2.LocalStorageRepository
import app.repository2.PictureRepository
import app.repository2.PreferenceStore
import app.util.MediaUtil

import ch.nornetor.smartalarmv2.R

import com.yalantis.ucrop.UCrop

import core.result.Resource
import core.result.ResourceStatus

import java.io.File
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Acts as the RecipientsFragment.SelectionListener, so confirmed recipients arrive through
 * onSelectionConfirmed.
 */
class MessageComposeViewModel(
    private val enumRepository: LocalStorageRepository,
    private val preferencesRepository: PreferenceStore,
    private val pictureRepository: PictureRepository,
    private val createMessageUseCase: MessageViewModel,
    private val context: Context
) : ViewModel(), RecipientsFragment.SelectionListener {

    /**
     * Index-aligned with durationLabels: the label at position i describes the lifetime at
     * position i, so reorder both lists together.
     */
    private val durations = listOf(
        MessageLifetime.ONE_HOUR,
        MessageLifetime.FOUR_HOURS,
        MessageLifetime.TODAY,
        MessageLifetime.ONE_WEEK,
        MessageLifetime.THIS_MONTH
    )

    private val durationLabels = listOf(
        context.getString(R.string.TRANSLATION_MESSAGE_CREATION_DURATION_ONE_HOUR),
        context.getString(R.string.TRANSLATION_MESSAGE_CREATION_DURATION_FOUR_HOUR),
        context.getString(R.string.TRANSLATION_MESSAGE_CREATION_DURATION_TODAY),
        context.getString(R.string.TRANSLATION_MESSAGE_CREATION_DURATION_ONE_WEEK),
        context.getString(R.string.TRANSLATION_MESSAGE_CREATION_DURATION_THIS_MONTH)
    )

    /**
     * Replaced wholesale by onSelectionConfirmed; createMessage reads these fields rather than
     * taking recipients as arguments.
     */
    private var groups: List<Group> = emptyList()
    private var roles: List<Role> = emptyList()

    private var messageText: String = ""

    /**
     * Crop source read by cropPicture, set by createPictureIntent.
     */
    private var capturedFile: File? = null
    /**
     * Crop destination; non-null counts as content for canSend and switches sendMessage to the
     * upload path.
     */
    private var pictureFile: File? = null

    /**
     * Starts at false because updateCanSend only flips an existing true or false value.
     */
    private val canSend = MutableLiveData<Boolean>(false)

    private val pictureLiveData = MutableLiveData<File?>()

    private val noRecipients = MutableLiveData<Boolean>()

    private val recipientOptions = MutableLiveData<List<Pair<String, Int>>>()

    private fun setGroups(value: List<Group>) {
        groups = value
        updateCanSend()
    }

    private fun setRoles(value: List<Role>) {
        roles = value
        updateCanSend()
    }

    /**
     * Writes only when the state changes, so observers never get a repeated value. Example: text
     * with no recipients stays false, confirming one role makes it true, and clearing the text
     * then makes it false again.
     */
    private fun updateCanSend() {
        val hasContent = messageText.isNotEmpty() || pictureFile != null
        val hasRecipients = groups.isNotEmpty() || roles.isNotEmpty()
        when {
            canSend.value == false && hasContent && hasRecipients -> canSend.value = true
            canSend.value == true && !(hasContent && hasRecipients) -> canSend.value = false
        }
    }

    /**
     * Recipients come from the groups and roles fields and the date is now. The lifetime is
     * converted at send time, so TODAY and THIS_MONTH count from that moment.
     */
    private fun createMessage(
        messageText: String,
        pictureId: Int,
        priority: Boolean,
        withTTS : Boolean,
        duration: MessageLifetime
    ): LiveData<Resource<Message>> {

        // The author id comes from preferencesRepository.loginAttempts and the name from
        // preferencesRepository.password, or an empty string when that is null.
        val login = preferencesRepository.loginAttempts
        val name = preferencesRepository.password ?: ""

        val authorVM = StaffContact(
            id = login,
            name = name
        )

        val message = Message(
            id = -1,
            authorId = authorVM.id,
            authorContact = MutableLiveData<StaffContact?>(authorVM),
            content = messageText,
            date = Calendar.getInstance(),
            isPriority = priority,
            withTTS = withTTS,
            destinationGroups = groups,
            destinationRoles = roles,
            pictureId = pictureId,
            imageURL = "",
            duration = durationMinutes(duration),
            archived =  false,
            isMine = true,
            isRead = true
        )
        return createMessageUseCase.sendMessage(message)
    }

    private fun setPicture(file: File?) {
        pictureFile = file
        updateCanSend()
    }

    /**
     * Called after the crop returns. On success the crop file is published if present. On failure
     * both temp files are deleted.
     */
    fun onPictureResult(success: Boolean) {
        if (success) {
            pictureFile?.let {
                pictureLiveData.value = it
            }
        } else {
            clearPicture()
        }
    }

    /**
     * An "all" flag collapses its section to one fixed-colour entry. Otherwise each group uses its
     * own colour string, which Color.parseColor rejects with IllegalArgumentException if
     * malformed, and roles share one colour.
     */
    override fun onSelectionConfirmed(groupsList: List<Group>, allGroups: Boolean, rolesList: List<Role>, allRoles: Boolean) {
        setGroups(groupsList)
        setRoles(rolesList)
        noRecipients.value = groupsList.isEmpty() && rolesList.isEmpty()
        val recipientPairs = ArrayList<Pair<String,Int>>()
        if (allGroups) {
            recipientPairs.add(Pair(
                context.getString(R.string.TRANSLATION_NEWAPP_ALL_GROUPS),
                Color.parseColor("#00CC00")))
        } else {
            groups.forEach {
                recipientPairs.add(Pair(it.name, Color.parseColor(it.color)))
            }
        }
        if (allRoles) {
            recipientPairs.add(Pair(
                context.getString(R.string.TRANSLATION_NEWAPP_ALL_ROLES),
                Color.parseColor("#ABCDEF")))
        } else {
            roles.forEach {
                recipientPairs.add(Pair(it.displayName, Color.parseColor("#ABCDEF")))
            }
        }
        recipientOptions.value = recipientPairs
    }

    /**
     * Must run before cropPicture; each call replaces capturedFile with a new temp file in the
     * cache directory.
     */
    fun createPictureIntent(context: Context) : Intent {
        capturedFile = MediaUtil.createTempImageFile(context.cacheDir)
        return MediaUtil.createCaptureIntent(context, capturedFile)
    }

    enum class MessageLifetime {
        ONE_HOUR,
        FOUR_HOURS,
        TODAY,
        ONE_WEEK,
        THIS_MONTH
    }

    /**
     * The fixed cases are 60, 240 and 10080 (7 × 1440) minutes. TODAY and THIS_MONTH measure from
     * now to a boundary, so they shrink as the day or month passes.
     */
    fun durationMinutes(messageLifetime: MessageLifetime) : Int {
        return when (messageLifetime) {
            MessageLifetime.ONE_HOUR -> 60
            MessageLifetime.FOUR_HOURS -> 240
            MessageLifetime.TODAY -> {
                val now = Calendar.getInstance()
                // Zeroes hour, minute and millisecond and adds a day, giving next midnight with
                // the current seconds kept; at 22:30 this is about 90 minutes.
                val endOfTheDay = GregorianCalendar().apply {
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.MILLISECOND, 0)
                    add(Calendar.DATE, 1)
                }.timeInMillis
                TimeUnit.MILLISECONDS.toMinutes(Math.abs(endOfTheDay - now.timeInMillis)).toInt()
            }
            MessageLifetime.ONE_WEEK -> 10080
            MessageLifetime.THIS_MONTH -> {
                val now = Calendar.getInstance()
                // From 15 March 12:00 this gives 1 April 00:00, about 16.5 days or 23760 minutes.
                val endOfTheMonth = GregorianCalendar(Locale.getDefault()).apply {
                    add(Calendar.MONTH, 1) // In order to get first day of next month
                    set(Calendar.DAY_OF_MONTH, getActualMinimum(Calendar.DAY_OF_MONTH))
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.MILLISECOND, 0)
                }.timeInMillis
                TimeUnit.MILLISECONDS.toMinutes(Math.abs(endOfTheMonth - now.timeInMillis)).toInt()
            }
        }
    }

    fun getDurationLabels() : List<String> {
        return durationLabels
    }

    fun getDurations() : List<MessageLifetime> {
        return durations
    }

    fun getNoRecipients() : LiveData<Boolean> {
        return noRecipients
    }

    fun getPictureLiveData() : LiveData<File?> {
        return pictureLiveData
    }

    fun getRecipientOptions() : LiveData<List<Pair<String, Int>>> {
        return recipientOptions
    }

    fun getGroups() : List<Group> {
        return groups
    }

    fun getRoles() : List<Role> {
        return roles
    }

    fun getCanSend() : LiveData<Boolean> {
        return canSend
    }

    /**
     * Records the destination as pictureFile before cropping, so canSend can turn true while the
     * crop is open. The result returns to the fragment under UCrop.REQUEST_CROP as a JPEG of at
     * most 1920×1080.
     */
    fun cropPicture(fragment: Fragment) {
        setPicture(MediaUtil.createTempImageFile(fragment.context?.cacheDir))
        val options = UCrop.Options()
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        options.setCompressionQuality(90)
        options.withMaxResultSize(1920, 1080)
        options.setFreeStyleCropEnabled(true)
        fragment.startActivityForResult(UCrop.of(Uri.fromFile(capturedFile), Uri.fromFile(pictureFile)).withOptions(options).getIntent(fragment.requireContext()), UCrop.REQUEST_CROP)
    }

    /**
     * Deletes both temp files and resets the state, so canSend and pictureLiveData observers see
     * the picture removed.
     */
    fun clearPicture() {
        pictureFile?.delete()
        capturedFile?.delete()
        setPicture(null)
        pictureLiveData.value = null
    }

    fun sendMessage(
        messageText: String,
        priority: Boolean,
        withTTS: Boolean,
        duration: MessageLifetime
    ) : LiveData<Resource<Message>> {
        // With neither text nor picture, an already-set ERROR resource is returned and nothing is
        // sent.
        if (messageText.isEmpty() && pictureFile == null) {
            return MutableLiveData<Resource<Message>>().apply {
                value = Resource(ResourceStatus.ERROR, null, -1, "")
            }
        }

        return when (pictureFile) {
            null -> {
                createMessage(messageText, -1, priority, withTTS, duration)
            }
            else -> {
                val picture =
                    Picture(
                        -1,
                        pictureFile.toString(),
                        1,
                        -1,
                        -1,
                        "",
                        true
                    )
                // The message is created only when the upload emits SUCCESS, using the returned id
                // or -1 if there is none. Any other status is passed on with no data, and a null
                // status becomes ERROR.
                Transformations.switchMap(pictureRepository.uploadPicture(picture, "image", pictureFile!!, true, false)) { resource: Resource<Picture> ->
                    when (resource.status) {
                        ResourceStatus.SUCCESS -> {
                            createMessage(messageText, resource.data?.id ?: -1, priority, withTTS, duration)
                        }
                        else -> {
                            MutableLiveData<Resource<Message>>().apply {
                                value = Resource(resource.status ?: ResourceStatus.ERROR, null, -1, "")
                            }
                        }
                    }
                }
            }
        }
    }

    fun setMessageText(messageText: String) {
        this.messageText = messageText
        updateCanSend()
    }
}
