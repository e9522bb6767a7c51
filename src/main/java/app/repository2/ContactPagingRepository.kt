package app.repository2

import app.model2.CallLogItem

/**
 * One page per call; the caller supplies page and pageSize.
 */
interface ContactPagingRepository {
    /**
     * Fetches one page of call-log items for a given contact.
     */
    suspend fun fetchContactPage(
        contactId: Int,
        page: Int,
        pageSize: Int
    ): List<CallLogItem>
}
