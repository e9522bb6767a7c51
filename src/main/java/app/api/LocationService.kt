/*
 * Reads location history, the full location list, and the rooms available for a given location id,
 * each as LiveData of ApiResponse.
 */
package app.api

import androidx.lifecycle.LiveData
import app.model.LocationData
import app.network.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface LocationService {

    @GET("Smart/Locations/History")
    fun getLocationHistory(): LiveData<ApiResponse<List<LocationData>>>


    /**
     * The location id fills the {id} segment after AvailableRooms.
     */
    @GET("Smart/Locations/AvailableRooms/{id}")
    fun getAvailableRooms(@Path("id") locationID: Int?): LiveData<ApiResponse<List<LocationData>>>

    @GET("Smart/Locations")
    fun getLocations(): LiveData<ApiResponse<List<LocationData>>>
}
