/*
 * Exposes three site queries as LiveData, each wrapping one LocationService call in an anonymous
 * NetworkBoundLiveData that requests data through createCall and converts each returned
 * LocationData row to a Location with locationMapper. The three queries share one service object,
 * created from the client's retrofit instance when the repository is built.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.api.LocationService
import app.logging.NetworkBoundLiveData
import app.mapper.LocationMapper
import app.model.LocationData
import app.model2.Location
import app.network.ApiClient
import app.network.ApiResponse
import app.repository2.SiteRepository
import core.result.Resource

/**
 * Implementation of SiteRepository.
 */
class LocationRepositoryImpl(
    networkInstance: ApiClient, private val locationMapper: LocationMapper
) : SiteRepository {

    /**
     * Created once per repository, so every query reuses the same Retrofit-generated
     * LocationService proxy.
     */
    private val service: LocationService = networkInstance.retrofit.create(LocationService::class.java)

    override fun getSitesLive(): LiveData<Resource<List<Location>>> {
        return object : NetworkBoundLiveData<List<Location>, List<LocationData>>() {
            override fun createCall(): LiveData<ApiResponse<List<LocationData>>> {
                return service.getLocations()
            }

            override fun transform(item: List<LocationData>?): List<Location>? {
                // A null body stays null rather than becoming an empty list; rows map one-to-one,
                // so three LocationData rows give three Locations.
                return item?.map { row -> locationMapper.toLocation(row) }
            }
        }.build()
    }

    override fun getSitesByLocation(locationId: Int?): LiveData<Resource<List<Location>>> {
        return object : NetworkBoundLiveData<List<Location>, List<LocationData>>() {
            override fun createCall(): LiveData<ApiResponse<List<LocationData>>> {
                // locationId is passed to the service unchanged, including null.
                return service.getAvailableRooms(locationId)
            }

            override fun transform(item: List<LocationData>?): List<Location>? {
                return item?.map { row -> locationMapper.toLocation(row) }
            }
        }.build()
    }

    override fun getSiteListLive(): LiveData<Resource<List<Location>>> {
        return object : NetworkBoundLiveData<List<Location>, List<LocationData>>() {
            override fun createCall(): LiveData<ApiResponse<List<LocationData>>> {
                return service.getLocationHistory()
            }

            override fun transform(item: List<LocationData>?): List<Location>? {
                return item?.map { row -> locationMapper.toLocation(row) }
            }
        }.build()
    }
}
