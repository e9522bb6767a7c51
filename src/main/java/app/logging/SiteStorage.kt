/*
 * Keeps a list of server sites as a JSON file named by FILE_NAME in a subfolder of the shared
 * Documents directory. loadSites and saveSites are the entry points, and both locate the file
 * through findFileUri. On Android R and later, findFileUri queries MediaStore by relative path and
 * display name; otherwise, or when that finds nothing, it checks the plain file path. Loading
 * reads the whole file, parses it with Gson as SiteData and maps each entry to a ServerAddress;
 * saving maps the other way, creates the file when absent, then looks it up again and overwrites
 * it. Errors are logged through AppLogger and end as an empty list or a skipped write.
 */
package app.logging

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.BaseColumns
import android.provider.MediaStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.model2.ServerAddress
import model.SiteData
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.charset.StandardCharsets

/**
 * Holds no state: all work is in companion functions that take a Context.
 */
class SiteStorage {

    companion object {
        /**
         * Used both as the display name compared in MediaStore rows and as the file name on the
         * direct path.
         */
        private const val FILE_NAME = "sites.json"
        
        /**
         * Charge la liste des sites depuis le fichier JSON
         */
        fun loadSites(context: Context): List<ServerAddress> {
            val gson = Gson()
            val result = mutableListOf<ServerAddress>()
            // The anonymous TypeToken subclass keeps the generic List<SiteData> type, which Gson
            // needs because a plain class literal loses it to erasure.
            val type = object : TypeToken<List<SiteData>>() {}.type
            
            // Vérifier si le fichier existe
            if (readSitesJson(context) == null) {
                return emptyList()
            }
            
            try {
                // The file is located and read a second time here; a null at either point returns
                // an empty list.
                val jsonContent = readSitesJson(context) ?: return emptyList()
                // Any parse or mapping failure, such as malformed JSON, reaches the catch below
                // and yields an empty list instead of an exception.
                val sites = gson.fromJson<List<SiteData>>(jsonContent, type)
                result.addAll(sites
                    .map { ServerAddress(id = 0, name = it.name, acronym = it.acronym, host = it.host, port = it.port) }
                    .sortedBy { it.name })
                return result
            } catch (e: Exception) {
                return emptyList()
            }
        }
        
        /**
         * Sauvegarde la liste des sites dans le fichier JSON
         */
        fun saveSites(context: Context, sites: List<ServerAddress>) {
            val gson = Gson()
            val type = object : TypeToken<List<SiteData>>() {}.type
            // Only acronym, name, host and port are stored; the id is dropped, so loaded entries
            // always carry id 0.
            val siteDataList = sites.map { SiteData(it.acronym, it.name, it.host, it.port) }
            val jsonData = gson.toJson(siteDataList, type)
            // Only the file step is guarded. Exceptions escaping writeFile2, which itself catches
            // only IOException, are logged to the Connectivity log here.
            try {
                saveSitesJson(context, jsonData)
            } catch (e: Exception) {
                AppLogger.logConnectivity("[ERROR] Error when editing $FILE_NAME : ${e.localizedMessage}")
            }
        }

        /**
         * Crée le fichier sites.json dans le répertoire Documents s'il n'existe pas
         */
        private fun createSitesFile(context: Context, filename: String) : Uri?
        {
            val resolver = context.contentResolver

            // On R and later, the file is registered through MediaStore under Documents with a
            // JSON MIME type. Earlier versions create it directly at the path on external storage.
            val uri =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                {
                    val imageDetails = ContentValues().apply {
                        put(MediaStore.Files.FileColumns.DISPLAY_NAME,
                            "sites")
                        put(MediaStore.Files.FileColumns.MIME_TYPE, "application/json")
                        put(MediaStore.Files.FileColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/Northwind/")
                    }
                    resolver.insert(MediaStore.Files.getContentUri("external"), imageDetails)
                }
                else {

                    val filePath =
                        "${Environment.getExternalStorageDirectory().absolutePath}/${Environment.DIRECTORY_DOCUMENTS}/Northwind/" +
                                "/" +
                                filename

                    val file = File(filePath)
                    // On the legacy path, an existing file makes this return null without writing,
                    // so existing content is never replaced here.
                    if (!file.exists()) {
                        file.parentFile?.mkdirs()
                        file.createNewFile()
                        Uri.fromFile(file)
                    }
                    else {
                        return null
                    }
                }

            if (uri == null)
            {
                return null
            }

            // The ContentResolver opens both content Uris and file Uris, so one write path serves
            // both branches.
            val outputStream = resolver.openOutputStream(uri)

            // Séquence JSON : {"lab":"LAB","host":"lab.northwind.example","port":51696}
            val root = JSONObject()
            // Seeds the new file with a single JSON object; saveSitesJson overwrites it right
            // afterwards through writeFile2.
            try {
                root.put("lab", "LAB")
                root.put("host","lab.northwind.example")
                root.put("port", 51696)

            } catch (e: JSONException) {
                AppLogger.logConfig("[ConfigUtil] createFile() | Couldn't create json file : ${e.message}")
            }
            // If the resolver gives no stream, the write is skipped without notice and the Uri is
            // still returned.
            outputStream?.write(root.toString().toByteArray(StandardCharsets.UTF_8))
            outputStream?.close()
            return uri
        }

        /**
         * Lit le contenu du fichier sites.json
         * @return Le contenu JSON ou null si le fichier n'existe pas
         */
        private fun readSitesJson(context: Context): String? {
            // Null means the file was not found; a read failure in readFileContent also gives
            // null.
            val uri = findFileUri(context, FILE_NAME) ?: return null
            return readFileContent(context, uri)
        }

        /**
         * Trouve l'URI d'un fichier par son nom
         */
        private fun findFileUri(context: Context, filename: String): Uri? {
            var returnUri: Uri? = null

            // The MediaStore lookup only runs on R and later. The direct path check below decides
            // on older versions, or when the query finds no match.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            {
                val collection =
                    MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)

                val selection: String = MediaStore.Files.FileColumns.RELATIVE_PATH + "=?"
                val selectionArgs: Array<String> = arrayOf(Environment.DIRECTORY_DOCUMENTS + "/Northwind/")
                // The query filters on folder only. Names are compared in the loop, and the first
                // row whose display name equals filename wins.
                val query = context.contentResolver.query(
                    collection,
                    null,
                    selection,
                    selectionArgs,
                    null
                )

                if (query != null && query.count == 0)
                {
                    AppLogger.logConfig("[MediaStoreUtil] findFileByName() | No file found in \"${Environment.DIRECTORY_DOCUMENTS + "/Northwind/"} (MediaStore)")
                }
                else if (query != null)
                {
                    while (query.moveToNext())
                    {
                        if (query.getString(query.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)) == filename)
                        {
                            // The row id is appended to the collection Uri to form that item's
                            // content Uri.
                            returnUri = ContentUris.withAppendedId(
                                collection,
                                query.getLong(query.getColumnIndex(BaseColumns._ID)))
                            break
                        }
                    }
                }
            }
            if (returnUri != null)
            {
                return returnUri
            }

            // The fallback applies to all versions: a file present at the direct path yields a
            // file Uri.
            val filePath =
                "${Environment.getExternalStorageDirectory().absolutePath}/${Environment.DIRECTORY_DOCUMENTS}/Northwind/" +
                        "/" +
                        filename

            val file = File(filePath)
            if (file.exists()) {
                return Uri.fromFile(file)
            }

            return null
        }

        /**
         * Lit le contenu d'un fichier à partir de son URI
         */
        private fun readFileContent(context: Context, uri: Uri): String? {
            return try {
                val inputStream: InputStream? = context.contentResolver.openInputStream(uri)
                // The buffer is sized from available() and filled by one read. A null stream gives
                // length 0, so the result is an empty string rather than null.
                val length: Int = (inputStream?.available() ?: 0)
                val fileBuffer = ByteArray(length)
                inputStream?.read(fileBuffer)
                inputStream?.close()
                String(fileBuffer, StandardCharsets.UTF_8)
            }
            catch (e: IOException) {
                // Read failures of either kind are logged to the Config log and become null, which
                // loadSites turns into an empty list.
                AppLogger.logConfig(String.format("[MediaStoreUtil] configFileExists() | Failed to read file (IOException) %s", e.message))
                null
            }
            catch (e: Exception) {
                AppLogger.logConfig(String.format("[MediaStoreUtil] configFileExists() | Failed to read file (Exception) %s", e.message))
                null
            }
        }

        /**
         * Sauvegarde le contenu JSON dans le fichier sites.json
         */
        private fun saveSitesJson(context: Context, jsonContent: String) {
            var uri = findFileUri(context, FILE_NAME)
            
            // Si le fichier n'existe pas, le créer
            if (uri == null) {
                // The Uri returned by creation is discarded; writeFile2 repeats the lookup by
                // name.
                createSitesFile(context, FILE_NAME)
            }
            writeFile2(context, FILE_NAME, jsonContent)
        }

        private fun writeFile2(context: Context, filename: String, str: String)
        {
            // Writing never creates the file: without a match, it logs and returns.
            val uri = findFileUri(context, filename)
            if (uri == null)
            {
                AppLogger.logConfig("[MediaStoreUtil] writeFile() | No file found in \"${Environment.DIRECTORY_DOCUMENTS + "/Northwind/"}")
                return
            }

            // Truncation means a shorter list leaves no leftover bytes of the previous JSON.
            try {
                // "rwt" : écriture avec troncature du contenu existant
                val outputStream = context.contentResolver.openOutputStream(uri, "rwt")

                if (outputStream == null)
                {
                    AppLogger.logConfig("[MediaStoreUtil] writeFile() | Couldn't find ")
                    return
                }

                outputStream.write(str.toByteArray(StandardCharsets.UTF_8))
                outputStream.close()
            }
            catch (e: IOException)
            {
                // Only IOException is caught here; other exceptions propagate to saveSites, which
                // logs them.
                AppLogger.logConfig("[MediaStoreUtil] writeFile() | IOException - Failed to write file : ${e.message}")
            }
        }
    }

}
