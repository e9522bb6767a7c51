/*
 * Fetches report data for a person, for an alarm, or for a filtered alarm history, and exposes
 * each as LiveData of Resource<Report> through NetworkBoundLiveData. All three methods convert a
 * ReportData reply the same way. They copy id, staffId and displayName, build the second field by
 * prefixing displayName with the stored user name from PreferenceStore, and leave the last field
 * null. The filtered query formats its optional dates into strings once, before the request object
 * is built.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.api.GdprService
import app.logging.NetworkBoundLiveData
import app.model.ReportData
import app.model2.Report
import app.network.ApiClient
import app.repository2.MessageRepository
import app.repository2.PreferenceStore
import core.result.Resource
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HistoryDataRepository(
    networkInstance: ApiClient,
    private val preferencesRepository: PreferenceStore
) : MessageRepository {

    // Network interface for receiving history information.
    private val historyApi: GdprService = networkInstance.retrofit
        .create(GdprService::class.java)


    override fun getMessagesByPerson(personId: Int): LiveData<Resource<Report>> {
        return object : NetworkBoundLiveData<Report, ReportData>() {

            override fun createCall() = historyApi.getGdprData(personId)

            /**
             * The user name is read when the reply is transformed, not when the method is called;
             * the two strings are joined with no separator, so "ab" and "cd" give "abcd".
             */
            override fun transform(item: ReportData?): app.model2.Report? {
                return if (item == null)
                    null
                else
                    app.model2.Report(
                        item.id,
                        preferencesRepository.getUserName() + item.displayName,
                        item.staffId,
                        item.displayName,
                        null
                    )
            }
        }.asLiveData()
    }

    /**
     * Sends alarmId to the service's forgetPerson call and converts the reply like the person
     * lookup.
     */
    override fun getMessagesByAlarm(alarmId: Int): LiveData<Resource<Report>> {
        return object : NetworkBoundLiveData<Report, ReportData>() {

            override fun createCall() = historyApi.forgetPerson(alarmId)

            override fun transform(item: ReportData?): app.model2.Report? {
                return if (item == null)
                    null
                else
                    app.model2.Report(
                        item.id,
                        preferencesRepository.getUserName() + item.displayName,
                        item.staffId, item.displayName, null
                    )
            }
        }.asLiveData()
    }

    override fun getMessagesFiltered(
        alarmId: Int,
        fromDate: Date?,
        toDate: Date?,
        staffId: Int?,
        start: Int?,
        length: Int?
    ): LiveData<Resource<Report>> {

        // A new formatter is made on each call, so no formatter state is shared between callers.
        // Locale.ROOT keeps the output independent of the device language, while the JVM default
        // time zone still applies; the output is a zero-padded year/month/day with 24-hour time.
        val format = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ROOT)

        // A null bound stays null and is passed to the service as null, not formatted.
        val fromDateString =
            if (fromDate == null) null
            else format.format(fromDate)

        val toDateString =
            if (toDate == null) null
            else format.format(toDate)

        return object : NetworkBoundLiveData<Report, ReportData>() {

            // staffId, start and length are passed unchanged, nulls included, and every created
            // call reuses the date strings formatted at method entry.
            override fun createCall() =
                historyApi.getAlarmHistoryReport(
                    alarmId, fromDateString, toDateString, staffId, start, length
                )

            override fun transform(item: ReportData?): app.model2.Report? {
                return if (item == null)
                    null
                else
                    app.model2.Report(
                        item.id,
                        preferencesRepository.getUserName() + item.displayName,
                        item.staffId, item.displayName, null
                    )
            }
        }.asLiveData()
    }
}
