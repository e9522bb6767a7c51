/*
 * Writes timestamped text lines to per-category log files on external storage and removes old
 * ones. Each public log call passes a fixed folder to appendLog, which asks getLogFile for a month
 * subfolder and a day file, then appends one line. clearOldFiles walks the whole log tree to
 * delete files older than two months, then deletes files older than four days in the records
 * folder. Deletion failures are themselves logged, through logConnectivity and logNotification.
 */
package app.logging

import android.os.Environment
import android.util.Log
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Stack

/**
 * Logger qui enregistre les messages dans des fichiers texte
 */
object AppLogger {

    /** Callers reach the logger as AppLogger.instance. */
    val instance: AppLogger get() = this

    // ---------------------- CLEAR OLD FILES
    /**
     * Pour supprimer les vieux fichiers
     */
    fun clearOldFiles() {
        // The two-month pass runs first. The records folder lies inside the log tree, so records
        // older than two months are already gone before the four-day pass.
        deleteOldLogs()
        deleteOldRecords()
    }

    /**
     * Supprime les enregistrements plus vieux que 4 jours
     */
    private fun deleteOldRecords() {
        // getRecordsPath also creates the folder, so listFiles normally yields an empty array here
        // rather than null.
        val documentsFolder = File("${Environment.getExternalStorageDirectory().absolutePath}${getRecordsPath()}")
        val files = documentsFolder.listFiles()

        if (files == null || files.isEmpty()) return

        // The cutoff is now minus four calendar days: a file modified five days ago is deleted and
        // one modified three days ago is kept.
        val xDaysBefore = Calendar.getInstance()
        xDaysBefore.add(Calendar.DAY_OF_YEAR, -4)

        // Only direct children are checked. A subfolder counts as an entry too, and deleting it
        // fails unless it is empty, which logs a warning.
        for (f in files) {
            val lastmodified = Date(f.lastModified())
            if (lastmodified.before(xDaysBefore.time)) {
                if (!f.delete()) {
                    logNotification("[WARN] Could not delete record ${f.absolutePath}")
                }
            }
        }
    }


    /**
     * Supprime les fichiers log plus vieux que 2 mois
     */
    private fun deleteOldLogs() {
        val documentsFolder = File("${Environment.getExternalStorageDirectory().absolutePath}/Documents/Northwind/CareAppSmartLogs")
        // The folder passed in is never null, so the helper returns a list and the !! holds. A
        // missing folder gives an empty list.
        val files = listFilesRecursive(documentsFolder)!!

        if (files.isEmpty()) { return }

        val twoMonthsBefore = Calendar.getInstance()
        twoMonthsBefore.add(Calendar.MONTH, -2)

        for (f in files) {
            val lastmodified = Date(f.lastModified())
            if (lastmodified.before(twoMonthsBefore.time)) {
                if (!f.delete()) {
                    logConnectivity("[WARN] Could not delete log file ${f.absolutePath}")
                }
            }
        }

    }


    /**
     * @return la liste de tous les fichiers
     */
    private fun listFilesRecursive(dir: File?): ArrayList<File>? {
        if (dir == null) { return null }

        val files = ArrayList<File>()
        val stack = Stack<File>()

        stack.clear()
        stack.push(dir)

        // The walk is iterative and depth-first. Each popped folder pushes its subfolders and
        // collects its plain files, so the result holds files only, never folders.
        while (!stack.isEmpty()) {
            val currentDir = stack.pop()
            val fileList = currentDir.listFiles()

            // listFiles returns null for unreadable folders or I/O errors, and those folders are
            // skipped without stopping the walk.
            if (fileList == null) { continue }

            for (file in fileList) {
                if (file.isDirectory) {
                    stack.push(file)
                }
                else {
                    files.add(file)
                }
            }
        }
        return files
    }

    // ------------------------------- ENREGISTREMENT DES MESSAGES LOG DANS LES FICHIERS -------------------------------
    // ------------------------------- ENREGISTREMENT DES MESSAGES LOG DANS LES FICHIERS -------------------------------
    // ------------------------------- ENREGISTREMENT DES MESSAGES LOG DANS LES FICHIERS -------------------------------
    /**
     * Créé le fichier avec le bon nom dans le bon dossier
     * @param logFolder : "Comm", "Config"...
     */
    private fun getLogFile(logFolder: String): File
    {
        val storageDir = Environment.getExternalStorageDirectory()

        val now = Calendar.getInstance().time
        // Both formats use the same instant, so the folder and the file agree even if the call
        // spans midnight. A message on the 7th goes to 07.txt in that month's yyyy-MM folder.
        val dateForFolder = SimpleDateFormat("yyyy-MM", Locale.FRENCH).format(now)

        val file = File(storageDir.absolutePath + logFolder + dateForFolder)

        if (!file.exists()) {
            // The result of mkdirs is ignored. If creation fails, the FileWriter in appendLog
            // throws an IOException, which is caught and sent to Logcat.
            file.mkdirs()
        }

        val dateForFile = SimpleDateFormat("dd", Locale.FRENCH).format(now)

        val file2 = File(file, "$dateForFile.txt")

        return file2
    }

    /**
     * Enregistre le message dans le fichier
     */
    @Synchronized
    private fun appendLog(logFolder: String, text: String) {
        // The method is synchronized on the object, so concurrent callers never interleave lines.
        // Each call reopens the day file in append mode and closes it again.
        try {
            val logFile = getLogFile(logFolder)

            val buf = BufferedWriter(FileWriter(logFile, true))

            // Each line holds the default-locale date-time, then " : ", then the text, ended by
            // the platform line separator.
            buf.append(DateFormat.getDateTimeInstance().format(Date())).append(" : ").append(text)
            buf.newLine()
            buf.close()

        } catch (e: IOException) {
            // Failures go to Logcat only, never to a log file, so a broken log folder cannot
            // recurse back into appendLog.
            Log.w("FileLogger", "Could not write log : " + e)
        }
    }

    /**
     * Creates the records folder as a side effect. Returns a path relative to the external storage
     * root, which callers must prefix with that root, as deleteOldRecords does.
     */
    fun getRecordsPath() : String {
        val file = File("${Environment.getExternalStorageDirectory().absolutePath}/Documents/Northwind/CareAppSmartLogs/Notification/Records/")
        if (!file.exists()) {
            file.mkdirs()
        }
        return "/Documents/Northwind/CareAppSmartLogs/Notification/Records/"
    }

    // ------------------------------- MESSAGES LOG -------------------------------
    // ------------------------------- MESSAGES LOG -------------------------------
    // ------------------------------- MESSAGES LOG -------------------------------
    fun logComm(log: String) {
        // Each category writes below its own fixed folder. Callers get no result, and write errors
        // are not reported back to them.
        appendLog("/Documents/Northwind/CareAppSmartLogs/Comm/", log)
    }

    fun logConfig(log: String) {
        appendLog("/Documents/Northwind/CareAppSmartLogs/Config/", log)
    }

    fun logConnectivity(log: String) {
        appendLog("/Documents/Northwind/CareAppSmartLogs/Connectivity/", log)
    }

    fun logException(log: String) {
        appendLog("/Documents/Northwind/CareAppSmartLogs/Exceptions", log)
    }

    fun logMail(log: String) {
        appendLog("/Documents/Northwind/CareAppSmartLogs/Mail/", log)
    }

    fun logNotification(log: String) {
        appendLog("/Documents/Northwind/CareAppSmartLogs/Notification/", log)
    }

    fun logRest(log: String) {
        appendLog("/Documents/Northwind/CareAppSmartLogs/Rest/", log)
    }
}
