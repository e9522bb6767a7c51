/*
 * Runs as a WorkManager job that downloads the report described by the JSON in input key "REPORT"
 * and stores it in the app's external documents folder. The report is then copied and passed to
 * NotificationHandler.showVisitorNotification: on success the copy carries the saved file's
 * content URI, and after any error it carries the failed flag. The job returns success only after
 * the saved-file notification.
 */
package ch.nornetor.carealarmapp.features.report

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import androidx.core.content.FileProvider
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import app.logging.AppLogger
import app.model2.Report
import app.network.ApiClient
import org.koin.core.component.KoinComponent
import app.calllog.rootScope
import app.repository2.NotificationHandler
import java.io.File
import java.io.FileOutputStream

class ReportDownloader(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams), KoinComponent {
	private val context = appContext

	@SuppressLint("SetWorldReadable")
	private fun writeFile(file: File, content: ByteArray) {
		//TODO: is App storage fine as filestore ?
		val f = FileOutputStream(file)
		// The second argument false makes the file readable by every user, not only the owner.
		file.setReadable(true, false)
		f.write(content)
		f.flush()
		f.close()
	}

	companion object;

	override fun doWork(): Result {
		val report = try {
			Gson().fromJson(inputData.getString("REPORT"), Report::class.java)
		} catch (e: Exception) {
			// If the input can't be parsed, the job fails without a notification because there is
			// no report to copy.
			return Result.failure()
		}
		val notificationSaver by getKoin().rootScope.inject<NotificationHandler>()
		try {
			val documentsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
			val file = File(documentsDir, report.filename)
			// Rejects filenames whose canonical path leaves the folder, such as "../x". The added
			// separator stops a sibling like ".../Documents2/a" from passing a plain prefix test
			// against ".../Documents".
			if (documentsDir != null && !file.canonicalPath.startsWith(documentsDir.canonicalPath + File.separator)) {
				throw IllegalArgumentException("Report filename resolves outside the documents folder")
			}
			val api by getKoin().rootScope.inject<ApiClient>()
			val localUri = api.fetchUrl(report.uri, false)
			writeFile(file, localUri)
			// getUriForFile throws if this authority or the file's folder isn't declared for a
			// FileProvider, which lands in the failure branch below.
			val u = FileProvider.getUriForFile(context, "ch.nornetor.libertyalarmv2.fprovider", file)
			val saved = report.copy(localFileUri = u)
			notificationSaver.showVisitorNotification(saved)
			return Result.success()
		} catch (e: Exception) {
			// Any error in the path check, the download, the write or the URI step ends here.
			val failed = report.copy(hasFailed = true)
			notificationSaver.showVisitorNotification(failed)
			AppLogger.instance.logNotification("[WARN][ReportDownloader] Failed to save report : $e")
		}
		return Result.failure()
	}
}
