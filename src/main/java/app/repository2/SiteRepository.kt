/*
 * Declares observable location lists, all or filtered by a nullable location id, plus two defaults
 * that alias the other reads.
 */
package app.repository2

import androidx.lifecycle.LiveData
import app.model2.Location
import core.result.Resource

/**
 * LocationRepository names the same interface.
 */
typealias LocationRepository = SiteRepository

interface SiteRepository {

        fun getSitesLive(): LiveData<Resource<List<Location>>>
        fun getSitesByLocation(locationId: Int?): LiveData<Resource<List<Location>>>

        fun getSiteListLive(): LiveData<Resource<List<Location>>>
        /**
         * The default delegates to getSitesLive, so both give the same stream unless overridden.
         */
        fun getLocations(): LiveData<Resource<List<Location>>> = getSitesLive()
        /**
         * A getter with no backing field; each read calls getSiteListLive.
         */
        val locationListLive: LiveData<Resource<List<Location>>> get() = getSiteListLive()
    }
