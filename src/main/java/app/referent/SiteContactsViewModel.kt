/*
 * Holds the referent list and the missing-referent labels for the site contacts screen and applies
 * responsibility edits. Every load attaches a repository LiveData to a MediatorLiveData, posts the
 * data on SUCCESS and detaches on SUCCESS or ERROR, so each request is applied at most once and
 * other statuses are ignored. selectStaff picks the referent to edit. assignResponsibilities or
 * updateReferentResponsibilities then rebuild the list from the current value and hand it to
 * saveReferents. Its returned list replaces the displayed one and starts a fresh missing-referent
 * load.
 */
package app.referent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model2.SiteReferent
import app.model2.Staff
import app.repository2.AdminStaffRepository
import core.result.ResourceStatus

class SiteContactsViewModel(
    private val staffRepository: AdminStaffRepository
) : ViewModel() {

    private val referents = MediatorLiveData<List<SiteReferent>>()
    private val missingReferents = MediatorLiveData<List<String>>()

    val referentsData: LiveData<List<SiteReferent>>
        get() = referents
    val missingReferentsData: LiveData<List<String>>
        get() = missingReferents

    /**
     * Public and mutable; each value set by selectStaff tells the fragment to open the editor.
     */
    val selectedReferentData = MutableLiveData<SiteReferent?>()

    /**
     * Set by selectStaff and cleared by assignResponsibilities, which does nothing while it is
     * null.
     */
    private var editedReferent: SiteReferent? = null

    /**
     * Both lists start loading as soon as the view model is created.
     */
    init {
        loadReferents()
        loadMissingReferents()
    }

    // --------------------------------------------------
    // MISSING REFERENTS
    // --------------------------------------------------

    private fun loadMissingReferents() {

        // Called again after every successful save, each time with a new source that is removed
        // once it settles.
        val source = staffRepository.getStaffListLive()

        missingReferents.addSource(source) { res ->

            when (res.status) {

                ResourceStatus.SUCCESS -> {

                    // Keeps only the siteLanguage of each staff entry, which the fragment shows as
                    // a label.
                    missingReferents.postValue(
                        res.data
                            ?.map { it.siteLanguage }
                    )

                    missingReferents.removeSource(source)
                }

                ResourceStatus.ERROR -> {
                    missingReferents.removeSource(source)
                }

                else -> Unit
            }
        }
    }

    private fun loadReferents() {

        val source = staffRepository.getStaffReferents()

        referents.addSource(source) { res ->
            when (res.status) {

                ResourceStatus.SUCCESS -> {

                    // compareValues orders by name and puts any null name first, e.g. Muller,
                    // null, Abt becomes null, Abt, Muller.
                    val sortedList = res.data
                        ?.sortedWith { a, b ->

                            compareValues(
                                a.name,
                                b.name
                            )
                        }

                    referents.postValue(sortedList)
                    referents.removeSource(source)
                }

                ResourceStatus.ERROR -> {
                    referents.removeSource(source)
                }

                else -> Unit
            }
        }
    }

    private fun saveReferents(list: List<SiteReferent>) {

        // The repository receives the full list, and the list it returns, sorted by name, replaces
        // the current one.
        val source = staffRepository.getStaffByReferents(list)

        referents.addSource(source) { res ->
            when (res.status) {

                ResourceStatus.SUCCESS -> {

                    referents.postValue(
                        res.data
                            ?.sortedWith { a, b ->
                                compareValues(
                                    a.name,
                                    b.name
                                )
                            }
                    )

                    referents.removeSource(source)

                    // The missing-referent labels are reloaded only after a successful save.
                    loadMissingReferents()
                }

                ResourceStatus.ERROR -> {
                    referents.removeSource(source)
                }

                else -> Unit
            }
        }
    }

    fun selectStaff(staff: Staff) {

        // Reuses an existing referent whose id matches personId, keeping its responsibilities;
        // otherwise builds a new one with empty lists and null fields.
        val existing = referentsData.value
            .orEmpty()
            .firstOrNull { it.id == staff.personId }

        editedReferent = existing
            ?: SiteReferent(
                null,
                emptyList(),
                staff.personId,
                staff.personName,
                staff.personPictureUrl,
                emptyList(),
                null
            )

        // value rather than postValue, so this must run on the main thread and active observers
        // receive it at once.
        selectedReferentData.value = editedReferent
    }

    fun assignResponsibilities(
        responsibilities: List<Int>
    ) {

        val base = editedReferent ?: return

        val updated =
            base.copy(
                responsibilities = responsibilities
            )

        val current =
            referents.value
                .orEmpty()
                .toMutableList()

        // Replacing by id keeps one entry per referent; the updated one is appended and
        // saveReferents re-sorts by name.
        current.removeAll { it.id == updated.id }

        current.add(updated)

        saveReferents(current)

        // Cleared so that a later call without a new selection hits the early return.
        editedReferent = null
    }

    fun updateReferentResponsibilities(
        referent: SiteReferent,
        responsibilities: List<Int>
    ) {

        val current =
            referents.value
                .orEmpty()
                .toMutableList()

        // remove old version
        current.removeAll { it.id == referent.id }

        // delete if empty
        if (responsibilities.isNotEmpty()) {

            // With referents A (id 5) and B (id 7), updating B with an empty list saves only A,
            // while [2, 3] saves A and B with responsibilities 2 and 3.
            current.add(
                referent.copy(
                    responsibilities = responsibilities
                )
            )
        }

        // referents only changes once the repository answers with SUCCESS.
        saveReferents(current)
    }
}
