/*
 * Looks up a single radio tag by one of two string keys through a TagService built at
 * construction. Each lookup returns LiveData of a Resource-wrapped Tag mapped with toTag.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.api.TagService
import app.logging.NetworkBoundLiveData
import app.mapper.TagMapper
import app.model.TagData
import app.model2.Tag
import app.network.ApiClient
import app.network.ApiResponse
import core.result.Resource

/**
 * tagMapper is a public val, unlike the private mappers in the other repositories.
 */
class RadioRepository(networkInstance: ApiClient, val tagMapper: TagMapper) : app.repository2.RadioRepository {
    private val radioApi = networkInstance.retrofit.create(TagService::class.java)

    override fun getRadioById(radioId: String): LiveData<Resource<Tag>> {
        return object : NetworkBoundLiveData<Tag, TagData>() {
            override fun createCall(): LiveData<ApiResponse<TagData>> {
                return radioApi.getTagByRadioId(radioId)
            }

            override fun processResult(item: TagData?): Tag? {
                // The lambda passes item rather than it. Inside item?.let, item is smart-cast to
                // non-null, so the two are the same, and a null body still gives null.
                return item?.let { tagMapper.toTag(item) }
            }
        }.asLiveData()
    }

    override fun getRadioByUid(uid: String): LiveData<Resource<Tag>> {
        return object : NetworkBoundLiveData<Tag, TagData>() {
            override fun createCall(): LiveData<ApiResponse<TagData>> {
                return radioApi.getTagByUid(uid)
            }

            override fun processResult(item: TagData?): Tag? {
                return item?.let { tagMapper.toTag(item) }
            }
        }.asLiveData()
    }
}
