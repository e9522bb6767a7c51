/*
 * Builds the help video list for the screens: premium users get it from the server, everyone else
 * from a JSON file on shared storage. Both paths end as an ApiResponse, so NetworkBoundLiveData
 * treats them alike, and convert turns the data into HelpVideo models.
 */
package app.repository

import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.HelpVideoService
import app.logging.NetworkBoundLiveData
import app.model.HelpVideoData
import app.model2.HelpVideo
import app.network.ApiClient
import app.network.ApiResponse
import app.repository2.PreferenceStore
import app.repository2.ReportRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import core.result.Resource
import retrofit2.Response
import java.io.File
import java.io.FileReader

/**
 * Repository for help videos.
 */
class HelpVideoRepository(
    networkInstance: ApiClient,
    private val preferencesRepository: PreferenceStore
) : ReportRepository {

    private val helpVideoApi: HelpVideoService =
        networkInstance.retrofit.create<HelpVideoService>(HelpVideoService::class.java)

    /**
     * This is a getter, not a stored value: every read builds a new NetworkBoundLiveData, checks
     * isPremium again and starts a new load.
     */
    override val reportsLive: LiveData<Resource<List<HelpVideo>>> get() {
        return object: NetworkBoundLiveData<List<HelpVideo>, List<HelpVideoData>>() {

            /**
             * A null list stays null; each item keeps its name, description, uri and language.
             */
            override fun convert(data: List<HelpVideoData>?): List<HelpVideo>? = data?.map { HelpVideo(it.name, it.description, it.uri, it.language) }

            override fun createCall(): LiveData<ApiResponse<List<HelpVideoData>>> {
                // Premium users fetch the list from the server. Everyone else gets the local file.
                return if(preferencesRepository.isPremium) {
                    helpVideoApi.getHelpVideos()
                } else {
                    // The offline list is wrapped as a successful Retrofit response, so it passes
                    // through the same convert step as server data.
                    MutableLiveData(ApiResponse.fromResponse(Response.success(getOfflineVideos())))
                }
            }

        }.asLiveData()

    }

    /**
     * Reads a fixed JSON file under the public Documents directory. A missing or unreadable file,
     * or a parse failure, yields an empty list.
     */
    fun getOfflineVideos(): List<HelpVideoData> {
        val helpVideoType = HelpVideoListType().type
        val gson = Gson()
        val sdCard = Environment.getExternalStorageDirectory()
        // The path is built from the external storage root and the Documents folder name, not from
        // a directory of the app's own.
        val file = File("${sdCard.absolutePath}/${Environment.DIRECTORY_DOCUMENTS}/ExampleVendor/help_videos.json")
        return try {
            gson.fromJson<Any>(JsonReader(FileReader(file)), helpVideoType) as List<HelpVideoData>
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * This subclass keeps the generic List type at runtime so Gson can build the element type.
     */
    class HelpVideoListType : TypeToken<List<HelpVideoData>>()

    companion object
}
