/*
 * Exercises FamilyViewModel and ProfileViewModel without any UI, against the backend from
 * StandInRule. It checks that refused actions surface the backend's message and that a signed-out
 * client lands in the error state. wiring builds HomeWiring over an OkHttp client whose
 * interceptor adds a bearer token when there is one. Main is replaced with an unconfined
 * dispatcher so view-model coroutines run on the calling thread, and homeAwait polls until the
 * expected state appears.
 */
package id.web.abhimata.kiddo

import id.web.abhimata.kiddo.ui.viewmodels.FamilyUiState
import id.web.abhimata.kiddo.ui.viewmodels.FamilyViewModel
import id.web.abhimata.kiddo.ui.viewmodels.ProfileUiState
import id.web.abhimata.kiddo.ui.viewmodels.ProfileViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test

/** The refusals the family and profile screens rest on, with the stand-in's own messages shown. */
class HomeFamilyRulesTest {
    @get:Rule
    val standIn = StandInRule()

    /**
     * This must be set before any view model is built, because viewModelScope launches on Main,
     * which a plain JVM run does not provide.
     */
    @Before
    fun setMain() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun resetMain() = Dispatchers.resetMain()

    /** The repositories as [who] (budi has no family), or signed out with null. */
    private fun wiring(who: String?): HomeWiring {
        // Login happens once here, so every request through this wiring carries the same token;
        // with null, requests go out with no Authorization header.
        val token = who?.let { standIn.login(it) }
        return HomeWiring(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            chain.proceed(if (token == null) request else request.newBuilder().header("Authorization", "Bearer $token").build())
        }.build())
    }

    /**
     * Clearing first stops a message left by the previous action from satisfying the wait; the
     * function returns once a new message exists and loading has finished.
     */
    private fun FamilyViewModel.after(action: FamilyViewModel.() -> Unit): String? {
        clearMessage()
        action()
        homeAwait { actionMessage.value != null && !isLoading.value }
        return actionMessage.value
    }

    @Test
    fun familyActionsThatTheBackendRefusesShowItsMessage() {
        val vm = FamilyViewModel(wiring("budi").kiddo)
        homeAwait { vm.uiState.value == FamilyUiState.NoFamily }
        assertEquals("Please enter an invite code", vm.after { joinFamily(" ") })
        assertEquals("No family has invite code NOPE", vm.after { joinFamily("NOPE") })
        assertEquals("You are not in a family", vm.after { leaveFamily() })
        assertEquals("Role must be student or parent", vm.after { updateRole("teacher") })
        // None of the refused actions changed the state, so the user is still without a family.
        assertEquals(FamilyUiState.NoFamily, vm.uiState.value)

        vm.after { createFamily("Santoso") }
        // budi had no family, so creating one succeeds and the state switches to HasFamily with
        // the new name.
        assertEquals("Santoso", (vm.uiState.value as FamilyUiState.HasFamily).family.name)
        assertEquals("You are already in a family; leave it first", vm.after { createFamily("Again") })
        assertEquals("You are already in a family; leave it first", vm.after { joinFamily("PRATAMA1") })
        assertEquals("Santoso", (vm.uiState.value as FamilyUiState.HasFamily).family.name)
    }

    @Test
    fun signedOutFamilyAndProfileShowTheErrorState() {
        val family = FamilyViewModel(wiring(null).kiddo)
        // Without a token, the initial load of each view model fails and the backend's
        // unauthorized message becomes the Error state's text.
        homeAwait { family.uiState.value is FamilyUiState.Error }
        assertEquals("Unauthorized: log in first", (family.uiState.value as FamilyUiState.Error).message)

        val profile = ProfileViewModel(wiring(null).kiddo)
        homeAwait { profile.uiState.value is ProfileUiState.Error }
        assertEquals("Unauthorized: log in first", (profile.uiState.value as ProfileUiState.Error).message)
    }
}
