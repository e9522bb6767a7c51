/*
 * Checks that saving a referent list completes when its one staff member has no phone numbers. The
 * repository's result is read until it leaves LOADING, and must then be SUCCESS with the name kept
 * and no preferred phone number.
 */
package app.repository

import app.model2.SiteReferent
import app.repository2.AdminStaffRepository
import ch.nornetor.carealarmapp.AppTest
import core.result.ResourceStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdminStaffRepositoryTest : AppTest() {

    /** A staff member without phone numbers made referent: the saved list maps without a phone to prefer. */
    @Test
    fun aReferentWithoutPhoneNumbersIsSaved() {
        startLoggedIn("Lea Martin", "tilleul-9")
        // The empty phone list is the case under test; the other nullable fields are left null.
        val lea = SiteReferent(null, listOf(2203), 9, "Lea Martin", null, emptyList(), null)
        // Values are read until the status is no longer LOADING, so a failed save is read too and
        // then fails the SUCCESS check.
        val saved = valueOf("the saved referents", GlobalContext.get().get<AdminStaffRepository>().getStaffByReferents(listOf(lea))) {
            it.status != ResourceStatus.LOADING
        }
        assertEquals(ResourceStatus.SUCCESS, saved.status)
        assertEquals(listOf("Lea Martin"), saved.data!!.map { it.name })
        assertNull(saved.data!![0].preferredPhoneNumber)
    }
}
