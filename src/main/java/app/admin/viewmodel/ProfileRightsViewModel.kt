/*
 * Turns the user's rights into View visibility values for profile sections, and tracks which
 * collapsible section is open. Each right-based property wraps a LiveData from a right use case
 * and maps true to VISIBLE and false to GONE, so the value follows the use case's updates while
 * observed. toggleSection collapses the previously opened section whenever another one opens.
 */
package app.admin.viewmodel

import android.view.View
import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import app.contacts.actions.AreRightsGrantedUseCase
import app.contacts.actions.HasRightUseCase
import app.contacts.actions.HasRightsUseCase
import app.contacts.filter.CanCreateUsersUseCase
import app.contacts.filter.ContactFilterListener
import app.repository2.PreferenceStore

import ch.nornetor.smartalarmv2.R

// The numbers passed to the right use cases are right ids.
class ProfileRightsViewModel(
    hasRightUseCase: HasRightUseCase,
    hasAnyRightsUseCase: HasRightsUseCase,
    hasAllOrAllRightsUseCase: AreRightsGrantedUseCase,
    private val preferencesRepository: PreferenceStore,
    private val canCreateUsersUseCase: CanCreateUsersUseCase,
    private val shouldBlockAdminUseCase: ContactFilterListener
) : ViewModel() {

    /**
     * The lifecycle map runs its mapping only while the resulting LiveData has an active observer.
     */
    val actuatorViewVisibility = hasRightUseCase.hasRight(1481).map { hasRight -> if (hasRight) View.VISIBLE else View.GONE }
    val actuatorEditVisibility = hasRightUseCase.hasRight(1482).map { hasRight -> if (hasRight) View.VISIBLE else View.GONE }
    /**
     * Visible when the user holds either 1481 or 1482, so any actuator right also shows the
     * actuator section.
     */
    val actuatorVisibility = hasAnyRightsUseCase.hasRights(
        listOf(
            1481,
            1482
        )
    ).map { hasRight ->
        if (hasRight) View.VISIBLE else View.GONE
    }
    val contactEditVisibility = hasRightUseCase.hasRight(1074).map { hasContactEditRight -> if (hasContactEditRight) View.VISIBLE else View.GONE }
    val gdprVisibility = hasRightUseCase.hasRight(1490).map { hasGDPRRight -> if (hasGDPRRight) View.VISIBLE else View.GONE }

    /**
     * isConnected is read once when the view model is built, so this value does not change
     * afterwards even if the connection state does.
     */
    val labelVisibility: LiveData<Int> = if (preferencesRepository.isConnected) {
        MutableLiveData(View.VISIBLE)
    } else {
        MutableLiveData(View.GONE)
    }

    val residentEditVisibility = hasRightUseCase.hasRight(1220)
        .map { hasPatientEditRight -> if (hasPatientEditRight) View.VISIBLE else View.GONE }

    /**
     * residentVisibility and residentViewVisibility are built from identical calls, as are
     * staffVisibility and staffViewVisibility below.
     */
    val residentVisibility = hasAnyRightsUseCase.hasRights(
        listOf(
            1211,
            1220
        )
    ).map { hasRight -> if (hasRight) View.VISIBLE else View.GONE }
    /**
     * areRightsGranted takes two separate lists here: 1211 with 1249, then 1220. The staff and
     * visitor tag properties use the same shape, with 1249 in each first list.
     */
    val residentEditTagsVisibility = hasAllOrAllRightsUseCase.areRightsGranted(
        listOf(
            1211, 1249
        ), listOf(
            1220
        )
    ).map { hasRight -> if (hasRight) View.VISIBLE else View.GONE }
    val residentViewVisibility = hasAnyRightsUseCase.hasRights(
        listOf(
            1211, 1220
        )
    ).map { hasRight -> if (hasRight) View.VISIBLE else View.GONE }

    val staffEditVisibility = hasRightUseCase.hasRight(1390).map { hasStaffEditRight -> if (hasStaffEditRight) View.VISIBLE else View.GONE }

    val staffEditTagsVisibility = hasAllOrAllRightsUseCase.areRightsGranted(
        listOf(
            1249, 1381
        ), listOf(1390)
    ).map { hasRight -> if (hasRight) View.VISIBLE else View.GONE }
    val staffViewVisibility = hasAnyRightsUseCase.hasRights(
        listOf(
            1381, 1390
        )
    ).map { hasRight -> if (hasRight) View.VISIBLE else View.GONE }

    val staffVisibility = hasAnyRightsUseCase.hasRights(
        listOf(
            1381, 1390
        )
    ).map { hasRight -> if (hasRight) View.VISIBLE else View.GONE }

    val visitorEditVisibility = hasRightUseCase.hasRight(1477).map { hasVisitorEditRight -> if (hasVisitorEditRight) View.VISIBLE else View.GONE }

    val visitorVisibility = hasAnyRightsUseCase.hasRights(
        listOf(
            1471, 1477
        )
    ).map { hasRight -> if (hasRight) View.VISIBLE else View.GONE }

    val visitorEditTagsVisibility = hasAllOrAllRightsUseCase.areRightsGranted(
        listOf(
            1249, 1471
        ), listOf(1477)
    ).map { hasAllRight ->
        if (hasAllRight) View.VISIBLE else View.GONE
    }

    /**
     * The visitor rights 1471 and 1477.
     */
    val visitorViewVisibility = hasAnyRightsUseCase.hasRights(
        listOf(
            1477, 1471
        )
    ).map { hasRight -> if (hasRight) View.VISIBLE else View.GONE }

    /**
     * This is a getter rather than a stored value, so the use case is invoked again on every read;
     * isBlockingAdmin likewise calls its use case each time.
     */
    val canCreateUsers get() = canCreateUsersUseCase.invoke()

    fun isBlockingAdmin(): Boolean = shouldBlockAdminUseCase.invoke()

    /**
     * Holds the header and content of the section last opened by toggleSection, or null when none
     * is recorded.
     */
    private var expandedSection: Pair<TextView, View>? = null

    fun toggleSection(headerView: TextView, contentView: View) {
        // Flips the content between VISIBLE and GONE; INVISIBLE counts as not visible and becomes
        // VISIBLE.
        val visibility = if (contentView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        contentView.visibility = visibility
        if (contentView.visibility == View.VISIBLE) {
            headerView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.up_arrow_drawable, 0, 0, 0)
            // Opening B while A is recorded recurses into toggleSection for A, which collapses A,
            // gives it the down arrow and clears expandedSection. Only then is B recorded, so the
            // assignment must stay after the recursive call or it would be wiped to null.
            if (expandedSection != null) {
                toggleSection(expandedSection!!.first, expandedSection!!.second)
            }
            expandedSection = Pair(headerView, contentView)
        } else {
            headerView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.down_arrow_drawable, 0, 0, 0)
            // Closing any section clears the record, including a section collapsed by the
            // recursive call above.
            expandedSection = null
        }
    }
}
