/*
 * Searches visitors by mapping the repository's full visitor list LiveData, so each emission is
 * filtered by name and sorted by name before it is passed on. Status and the other Resource fields
 * are kept through copy, and null data stays null.
 */
package app.visitor

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.model2.Visitor
import app.repository2.AdminVisitorRepository
import core.result.Resource

class SearchVisitorsUseCase(private val visitorRepository: AdminVisitorRepository) {
    fun searchVisitors(input: String?): LiveData<Resource<List<Visitor>>> {
        return Transformations.map(visitorRepository.getVisitorList()) { resource ->
            filterVisitorsByName(input, resource)
        }
    }

    private fun filterVisitorsByName(
        input: String?,
        resource: Resource<List<Visitor>>
    ): Resource<List<Visitor>> {
        // A null or blank input skips filtering and only sorts. Otherwise the match is a
        // case-insensitive substring test, so the input ann matches Joanna.
        return when {
            input.isNullOrBlank() -> resource.copy(data = resource.data?.sortedWith { a, b ->
                compareValues(
                    a.name,
                    b.name
                )
            })

            else -> resource.copy(data = resource.data?.filter {
                it.name.contains(input, true)
            }?.sortedWith { a, b ->
                compareValues(
                    a.name,
                    b.name
                )
            })
        }
    }
}
