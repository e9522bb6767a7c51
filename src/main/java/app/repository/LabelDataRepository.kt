/*
 * Links label screens to ContactService and the local label DAO. Each single-label method builds a
 * NetworkBoundLiveData: createCall sends one request, and processResponse writes the returned
 * LabelData through the DAO on the diskIO executor and maps it to a Label. getLabelsLive instead
 * uses NetworkBoundResource to save the fetched list and read it back from the DAO.
 */
package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations.map
import app.api.ContactService
import app.contact.db.LabelRepository as LabelDao
import app.logging.NetworkBoundLiveData
import app.logging.NetworkBoundResource
import app.mapper.LabelMapper
import app.model.LabelData
import app.model2.Label
import app.network.ApiClient
import app.network.ApiResponse
import app.util.AppExecutors
import core.result.Resource

class LabelDataRepository(
    networkInstance: ApiClient,
    private val executors: AppExecutors,
    private val labelDao: LabelDao,
    private val labelMapper:LabelMapper
) : app.repository2.LabelRepository {
    private val labelService: ContactService =
        networkInstance.retrofit.create(ContactService::class.java)

    override fun createLabel(label: Label): LiveData<Resource<Label>> {
        return object : NetworkBoundLiveData<Label, LabelData>() {
            override fun createCall(): LiveData<ApiResponse<LabelData>> {
                // Sends the mapped label to the service's updateLabel endpoint.
                return labelService.updateLabel(labelMapper.toLabelData(label))
            }

            override fun processResponse(item: LabelData?): Label? {
                item ?: return null

                // A null body returns null with no write; otherwise the save goes to the diskIO
                // executor instead of running inline, and the mapped label is returned without
                // waiting for it.
                executors.diskIO().execute { labelDao.save(item) }
                return labelMapper.toLabel(item)
            }
        }.asLiveData()
    }

    override suspend fun refreshLabels() {
        val labels = labelService.fetchLabels()
        // If fetchLabels throws, the exception propagates before this line and the stored labels
        // are left unchanged.
        labelDao.replaceAll(labels)
    }

    override fun getLabel(id: Int): LiveData<Resource<Label>> {
        return object : NetworkBoundLiveData<Label, LabelData>() {
            override fun createCall(): LiveData<ApiResponse<LabelData>> {
                // Calls archiveLabel for the id; for a non-null body the local row with the
                // returned id is deleted, not saved.
                return labelService.archiveLabel(id)
            }

            override fun processResponse(item: LabelData?): Label? {
                item ?: return null

                executors.diskIO().execute { labelDao.deleteLabel(item.id) }
                return labelMapper.toLabel(item)
            }
        }.asLiveData()
    }

    override fun getLabelsLive(): LiveData<Resource<List<Label>>> {
        return object : NetworkBoundResource<List<Label>, List<LabelData>>() {

            override fun saveCallResult(item: List<LabelData>) {
                labelDao.replaceAll(item)
            }

            override fun shouldFetch(data: List<Label>?): Boolean {
                // Always true, so each observation of this resource asks for a network fetch,
                // whatever the DAO holds.
                return true
            }

            override fun createCall(): LiveData<ApiResponse<List<LabelData>>> {
                return labelService.getLabels()
            }

            override fun loadFromDb(): LiveData<List<Label>> {
                // Runs again on every DAO emission and converts each LabelData to a Label.
                return map(labelDao.getAllLabels()){
                    it.map {
                        labelMapper.toLabel(it)
                    }
                }
            }

        }.result
    }

    override fun updateLabel(label: Label): LiveData<Resource<Label>> {
        return object : NetworkBoundLiveData<Label, LabelData>() {
            override fun createCall(): LiveData<ApiResponse<LabelData>> {
                // Sends the mapped label to the service's createLabel endpoint; a non-null
                // response is saved and returned as in createLabel.
                return labelService.createLabel(labelMapper.toLabelData(label))
            }

            override fun processResponse(item: LabelData?): Label? {
                item ?: return null

                executors.diskIO().execute { labelDao.save(item) }
                return labelMapper.toLabel(item)
            }
        }.asLiveData()
    }
}
