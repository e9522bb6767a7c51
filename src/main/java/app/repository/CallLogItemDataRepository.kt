package app.repository

import app.api.StaffCommunicationService
import app.mapper.ScheduleMapper
import app.model2.CallLogItem
import app.network.ApiClient
import app.repository2.ContactPagingRepository
import java.util.Calendar

class CallLogItemDataRepository(networkInstance: ApiClient, private val callLogItemMapper: ScheduleMapper): ContactPagingRepository {
  private var cachedCallLogItems: MutableList<CallLogItem>? = arrayListOf()
  private var cachedPage: Int? = null

  private val callLogItemApi: StaffCommunicationService = networkInstance.retrofit.create(
          StaffCommunicationService::class.java
          )

  override suspend fun fetchContactPage(contactId: Int, page: Int, pageSize: Int): List<CallLogItem> {
    kotlin.runCatching {
        val callLogItems = callLogItemApi.getStaffCommunications(contactId, page, pageSize)
        // A null response makes the cache null, which the return below turns into an empty list.
        cachedCallLogItems = callLogItems?.map { schedule -> callLogItemMapper.toScheduleEvent(schedule) } as MutableList<CallLogItem>?
        cachedPage = page

        cachedCallLogItems?.let { events ->
          if (page == 1) {
            // The first item of page one always opens a section.
            events[0].header = true
          }

          // Marks an item as a header when its start day-of-month differs from the previous
          // item's; items missing a start time never trigger one.
          for (i in 0 until events.size) {
            if (i < events.size - 1) {
              val nextEventDate = events[i + 1].startTime
              if (nextEventDate != null && events[i].startTime != null && events[i].startTime?.get(Calendar.DAY_OF_MONTH) != nextEventDate.get(Calendar.DAY_OF_MONTH))
                events[i + 1].header = true
            }
          }
        }
      }.onFailure {
        //Failed to fetch page remote data - Use cache only when it holds the requested page
        if (cachedPage != page) return emptyList()
      }

    // After a failure this returns the cache only when it was filled for the requested page, else
    // an empty page.
    return cachedCallLogItems ?: emptyList<CallLogItem>().toMutableList()
  }
}
