/*
 * Downloads the ring files listed by RingService into the app's files directory. It keeps two
 * in-memory maps keyed by ringId, one of file names and one of absolute paths. The getters return
 * null until refreshConfig has filled them, and the maps are never cleared, so entries from
 * earlier refreshes remain.
 */
package app.repository

import android.annotation.SuppressLint
import android.content.Context
import app.api.RingService
import app.network.ApiClient
import app.repository2.ConfigRepository
import java.io.File
import java.io.FileOutputStream

class RingDataRepository constructor(private val context: Context,
                                     private val networkInstance: ApiClient) : ConfigRepository {
    private val ringService: RingService =
        networkInstance.retrofit.create(RingService::class.java)

    @SuppressLint("SetWorldReadable")
    private fun saveFile(file: File, data: ByteArray) {
        try {
            // Opening the stream creates or truncates the file, which is then made readable by all
            // users before any bytes are written.
            val outputStream = FileOutputStream(file)
            file.setReadable(true, false)
            // Write the bytes in file
            outputStream.write(data)

            outputStream.flush()
            outputStream.close()
        } catch (e: Exception) {
            // Any failure is logged, the partial file is removed and the error is passed on to the
            // caller.
            app.logging.AppLogger.instance.logException("Can't save file " + file.absolutePath + " : " + e.localizedMessage)
            file.delete()
            throw e
        }

    }

    private fun isInFilesDir(file: File): Boolean {
        return try {
            // Canonical paths resolve "..", so a name such as "../x" falls outside filesDir and is
            // rejected. The added separator stops a sibling directory whose name starts with the
            // same text from passing. Any error during resolution counts as outside.
            val base = context.filesDir.canonicalFile
            file.canonicalFile.path.startsWith(base.path + File.separator)
        } catch (e: Exception) {
            false
        }
    }

    private val ringPaths = HashMap<Int, String>()
    private val ringFileNames = HashMap<Int, String>()

    override fun getConfigValue(id: Int): String? {
        return ringFileNames[id]
    }

    override suspend fun refreshConfig() {
        val rings = ringService.getRings()

        for (ring in rings) {
            // The name is recorded before validation, so getConfigValue returns it even when the
            // file is rejected or the download fails.
            ringFileNames[ring.ringId] = ring.name
            val targetFile = File(context.filesDir, ring.name)
            if (!isInFilesDir(targetFile)) {
                app.logging.AppLogger.instance.logException("Invalid ring file name : " + ring.name)
                continue
            }
            // An existing file is reused as it is and is not downloaded again.
            if (!targetFile.exists()) {
                val url = "/Files/Rings/" + ring.name
                try {
                    val data = networkInstance.fetchUrl(url, true)
                    saveFile(targetFile, data)
                    // The path is recorded only after saveFile returns without an error.
                    ringPaths[ring.ringId] = targetFile.absolutePath
                } catch (e: Exception) {
                    // A failed download is logged and skipped so the remaining rings still load;
                    // that ring gets no path.
                    app.logging.AppLogger.instance.logException("Couldn't download a ring : " + e.message)
                }
            } else {
                ringPaths[ring.ringId] = targetFile.absolutePath
            }
        }
    }

    override fun getConfigName(id: Int): String? {
        return ringPaths[id]
    }

}
