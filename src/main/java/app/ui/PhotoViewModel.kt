/*
 * Drives a photo flow of capture, square crop and upload, and adds formatting helpers for names
 * and room labels. createCaptureIntent or setInputFile sets the source file, startCrop writes into
 * a new temp output file, postCroppedFile publishes or discards it, and loadPictureInfo uploads a
 * file and then reloads the stored picture. clearFiles deletes both temp files.
 */
package app.ui

import app.contacts.actions.GetPersonByNameUseCase
import app.model2.Picture
import app.repository2.LocalStorageRepository
import app.repository2.PictureRepository

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

import app.util.MediaUtil

import ch.nornetor.smartalarmv2.R

import core.result.Resource
import core.result.ResourceStatus

import java.io.File
import java.util.Locale
import java.util.regex.Pattern

abstract class PhotoViewModel(private val pictureRepository: PictureRepository,
                              private val enumRepository: LocalStorageRepository,
                              private val nameExistsUseCase: GetPersonByNameUseCase) : ViewModel() {

    private var outputFile: File? = null
    /**
     * Source image for the crop; it must be set before startCrop builds its Uri from it.
     */
    private var inputFile: File? = null
    private val croppedFile = MutableLiveData<File?>()

    /**
     * Cuts the string to size characters when it is at least that long, so "abcdef" with 3 gives
     * "abc"; shorter strings come back unchanged.
     */
    private fun truncate(toCut: String, size: Int): String {
        return if (toCut.length >= size) {
            toCut.substring(0, size)
        } else {
            toCut
        }
    }

    private fun formatRoomName(roomName: String): String {
        val matcher = roomPattern.matcher(roomName)
        return if (matcher.matches())
            // Only the digits before the first dot are padded to three places: "12.5" gives "#012"
            // and "7" gives "#007", while "1234" fails the pattern and gives "#INVALID".
            String.format(Locale.US, "#%03d", roomName.split("\\.".toRegex()).first().toInt())
        else
            "#INVALID"
    }

    private fun mapPictureResult(photoViewModel: PhotoViewModel,
                                 result: Resource<Picture>): LiveData<Resource<Picture>> {
            // On success the temp files are deleted and the picture is fetched again by id, or by
            // -1 when there is no data; any other status becomes a one-shot LiveData that keeps
            // only that status.
            return when (result.status) {
                ResourceStatus.SUCCESS -> {
                    photoViewModel.clearFiles()
                    photoViewModel.pictureRepository.getPicture(result.data?.id
                            ?: -1)
                }
                else -> {
                    val liveData = MutableLiveData<Resource<Picture>>()
                    liveData.value = Resource(result.status, null, -1, null)
                    liveData
                }
            }
    }

    fun clearFiles() {
        outputFile?.delete()
        inputFile?.delete()
        outputFile = null
        // setValue must be called on the main thread, unlike the postValue in postCroppedFile.
        croppedFile.value = null
    }

    fun createCaptureIntent(context: Context): Intent {
        val file = MediaUtil.createTempImageFile(context.cacheDir)
        inputFile = file
        return MediaUtil.createCaptureIntent(context, file)
    }

    protected fun getOutputFile(): File? {
        return outputFile
    }

    fun getEnumLabel(id: Int): String {
        return enumRepository.getLocalValue(id)
    }

    /**
     * An uppercase second character turns on upper case and a digit third character caps the
     * length, so "xA5" with "johnson" yields "JOHNS".
     */
    protected fun applyNameFormat(regex: String, name: String): String {
        if (regex.length < 3 || name.isEmpty()) {
            return ""
        }
        var formatted = name
        if (regex[1].isUpperCase()) {
            formatted = formatted.uppercase()
        }
        val secondCharacter: Char = regex[2]
        if (Character.isDigit(secondCharacter)) {
            formatted = truncate(formatted, Character.getNumericValue(secondCharacter))
        }
        return formatted
    }

    fun getCroppedFile(): LiveData<File?> {
        return croppedFile
    }

    protected fun applyRoomFormat(regex: String, roomName: String): String {
        if (regex.length < 2 || roomName.isEmpty()) {
            return ""
        }
        // 'r' returns the name as is, 'R' adds a leading #, 'K' zero-pads it, and any other
        // character yields an empty string.
        when (regex[1]) {
            'r' -> return roomName
            'R' -> return "#$roomName"
            'K' -> return formatRoomName(roomName)
            else -> {
            }
        }
        return ""
    }

    fun startCrop(fragment: Fragment) {
        outputFile = MediaUtil.createTempImageFile(fragment.requireContext().cacheDir)
        val options = com.yalantis.ucrop.UCrop.Options()
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        options.setCompressionQuality(100)
        options.withAspectRatio(1.0f, 1.0f)
        options.withMaxResultSize(3840, 2160)
        options.setFreeStyleCropEnabled(false)
        // The crop result returns to the fragment under UCrop.REQUEST_CROP, and the caller then
        // reports it through postCroppedFile.
        fragment.startActivityForResult(com.yalantis.ucrop.UCrop.of(Uri.fromFile(inputFile), Uri.fromFile(outputFile)).withOptions(options).getIntent(fragment.requireContext()), com.yalantis.ucrop.UCrop.REQUEST_CROP)
    }

    fun checkNameExists(name: String): LiveData<Resource<Boolean>> {
        return nameExistsUseCase.getPersonByName(name)
    }

    fun setInputFile(file: File?) {
        inputFile = file
    }

    fun postCroppedFile(isCropped: Boolean) {
        // A kept crop is posted only when startCrop made an output file, while a cancelled crop
        // deletes both temp files.
        if (isCropped) {
            if (outputFile != null) {
                croppedFile.postValue(outputFile)
            }
        } else {
            clearFiles()
        }
    }

    fun getTagDrawable(tagType: Int): Int {
        // Tag type codes
        return when (tagType) {
            2930 -> R.drawable.type_tag_patient_badge
            2937 -> R.drawable.type_tag_motion_sensor
            2939 -> R.drawable.type_tag_sensor_module
            2940 -> R.drawable.type_tag_sensor_board
            2923 -> R.drawable.type_tag_carpet_wireless
            2933 -> R.drawable.type_tag_staff_badge
            2938 -> R.drawable.type_tag_staff_badge_dummy

            // Any code not listed here falls back to the patient badge drawable.
            2943 -> R.drawable.type_tag_gets_badge
            else -> R.drawable.type_tag_patient_badge
        }
    }

    fun loadPictureInfo(file: File): LiveData<Resource<Picture>> {
        val picture = Picture(-1, file.path, 1, -1, -1, "")
        // switchMap replaces each upload emission with the LiveData from mapPictureResult, so
        // observers see the reloaded picture.
        return Transformations.switchMap(pictureRepository.uploadPicture(picture,
                "image",
                file,
                keepAspectRatio = true,
                saveHiRes = false)) { result ->
            mapPictureResult(this@PhotoViewModel, result)
        }
    }

    companion object {
        /**
         * matches() needs the whole string to fit: one to three digits, then any number of groups
         * made of a dot and optional digits, such as "12.5" or "3.".
         */
        private val roomPattern = Pattern.compile("\\d{1,3}(\\.{1}\\d*)*")
    }
}
