/*
 * Makes JPEG files for pictures, builds the camera intent that fills such a file, and copies
 * picked content into one.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException

/** Files and intents for taking pictures. */
object MediaUtil {

    /** A new empty JPEG file in the directory. */
    fun createTempImageFile(directory: File?): File {
        // A null directory falls back to the default temporary directory; the name is IMG_, then a
        // generated part, then .jpg.
        return File.createTempFile("IMG_", ".jpg", directory)
    }

    /** The camera intent that writes the picture it takes into the file. */
    fun createCaptureIntent(context: Context, file: File?): Intent {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        file?.let {
            // The authority has to match a FileProvider declared for the app, or getUriForFile
            // throws. Without a file, the intent carries no output uri.
            val uri = FileProvider.getUriForFile(context, context.packageName + ".fprovider", it)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        return intent
    }

    fun getFile(context: Context, uri: Uri): File? = getFileFromUri(context, uri)

    fun getPathFromURI(context: Context, uri: Uri): File? = getFileFromUri(context, uri)

    /** A copy of the content at the uri (a picked picture) in a new file of the cache; null where it can't be read. */
    fun getFileFromUri(context: Context, uri: Uri): File? {
        return try {
            val file = createTempImageFile(context.cacheDir)
            // If the resolver gives no stream, the method returns null; use closes both streams
            // even when the copy fails.
            context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return null
            file
        } catch (e: IOException) {
            null
        }
    }
}
