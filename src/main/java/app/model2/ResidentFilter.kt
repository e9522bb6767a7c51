/*
 * Closed set of resident list filters; none of the variants carries data.
 */
package app.model2

sealed class ResidentFilter {

    class AllFilter: ResidentFilter()

    class FavoritesFilter: ResidentFilter()

    class RecentFilter: ResidentFilter()

    class BlockedFilter: ResidentFilter()

    class UnknownFilter: ResidentFilter()

    class StarredFilter: ResidentFilter()
}
