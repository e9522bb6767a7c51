package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

/** Files and intents for taking pictures. */
object MediaUtil {

    /** A new empty JPEG file in the directory. */
    fun createTempImageFile(directory: File?): File {
        return File.createTempFile("IMG_", ".jpg", directory)
    }

    /** The camera intent that writes the picture it takes into the file. */
    fun createCaptureIntent(context: Context, file: File?): Intent {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        file?.let {
            val uri = FileProvider.getUriForFile(context, context.packageName + ".fprovider", it)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        return intent
    }

    /** A copy, in the app's cache, of the picture the gallery hands back; null when it can't be read. */
    fun getFileFromUri(context: Context, uri: Uri): File? {
        val input = context.contentResolver.openInputStream(uri) ?: return null
        val file = createTempImageFile(context.cacheDir)
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file
    }
}
