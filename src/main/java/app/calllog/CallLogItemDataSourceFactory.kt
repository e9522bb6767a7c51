/*
 * Builds call-log data sources for the Paging library and keeps the latest one so that it can be
 * invalidated from outside.
 */
package app.calllog

import androidx.paging.DataSource
import app.model2.CallLogItem
import app.repository2.ContactPagingRepository
import app.repository2.PreferenceStore

class CallLogItemDataSourceFactory(
    private val callLogItemRepository: ContactPagingRepository,
    private val preferencesRepository: PreferenceStore
) :
    DataSource.Factory<Int, CallLogItem>() {
    private var callLogItemDataSource: CallLogItemDataSource? = null

    override fun create(): DataSource<Int, CallLogItem> {
        // Each call replaces the stored source with a new one that starts at page 1 with 50 items
        // per page.
        callLogItemDataSource =
            CallLogItemDataSource(50, 1, callLogItemRepository, preferencesRepository)
        return callLogItemDataSource!!
    }

    /**
     * If `create` has not yet run, this does nothing. Otherwise it invalidates the current source,
     * and the Paging library then calls `create` for a fresh one.
     */
    fun invalidate() {
        callLogItemDataSource?.invalidate()
    }
}
