/*
 * Serves call-log items page by page from the repository to the Paging library, keyed by page
 * number. Each load runs in a coroutine and fetches two pages: the page to show and its neighbour,
 * which is used only to decide whether another key should be offered. Every fetch reads
 * `preferencesRepository.loginAttempts` anew and passes it as the first argument, so that value
 * can differ between calls. Results reach the Paging library only through the callbacks.
 */
package app.calllog

import androidx.paging.PageKeyedDataSource
import app.model2.CallLogItem
import app.repository2.ContactPagingRepository
import app.repository2.PreferenceStore
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Page keys are plain page numbers, so the neighbours of page `n` are `n - 1` and `n + 1`, and
 * each page holds `pageSize` items.
 */
class CallLogItemDataSource(
    private val pageSize: Int,
    private var firstPage: Int,
    private val callLogItemRepository: ContactPagingRepository,
    private val preferencesRepository: PreferenceStore
) : PageKeyedDataSource<Int, CallLogItem>() {

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, CallLogItem>
    ) {
        // The load returns at once and the callback is invoked later from the coroutine, so the
        // repository calls are made off the caller's thread.
        GlobalScope.launch {
            val repoItems =
                callLogItemRepository.fetchContactPage(
                    preferencesRepository.loginAttempts,
                    params.key,
                    pageSize
                )
            // The following page is fetched only to learn whether a next key exists
            val nextItems =
                callLogItemRepository.fetchContactPage(
                    preferencesRepository.loginAttempts,
                    params.key + 1,
                    pageSize
                )
            // The next key is dropped only when the lookahead page is a non-null empty list. For
            // example, key 3 with an empty page 4 gives null and paging forward stops. A null
            // result from the lookahead still yields key 4.
            val key = if (nextItems?.isEmpty() == true) null else params.key + 1
            callback.onResult(repoItems ?: emptyList(), key)
        }
    }

    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, CallLogItem>
    ) {
        GlobalScope.launch {
            val repoItems =
                callLogItemRepository.fetchContactPage(
                    preferencesRepository.loginAttempts,
                    params.key,
                    pageSize
                )
            // The preceding page is fetched only to learn whether a previous key exists
            val prevItems =
                callLogItemRepository.fetchContactPage(
                    preferencesRepository.loginAttempts,
                    params.key - 1,
                    pageSize
                )
            // The same rule runs backwards. Because `loadInitial` reports no previous key, the
            // Paging library does not call this method for pages that follow the first load.
            val key = if (prevItems?.isEmpty() == true) null else params.key - 1
            callback.onResult(repoItems ?: emptyList(), key)
        }
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, CallLogItem>
    ) {
        GlobalScope.launch {
            val repoItems =
                callLogItemRepository.fetchContactPage(
                    preferencesRepository.loginAttempts,
                    firstPage,
                    pageSize
                )
            val nextItems =
                callLogItemRepository.fetchContactPage(
                    preferencesRepository.loginAttempts,
                    firstPage + 1,
                    pageSize
                )
            val nextKey = if (nextItems?.isEmpty() == true) {
                null
            } else {
                firstPage + 1
            }
            // Passing null as the previous key means no backward paging starts from `firstPage`. A
            // null fetch is delivered as an empty list.
            callback.onResult(repoItems ?: emptyList(), null, nextKey)
        }
    }
}
