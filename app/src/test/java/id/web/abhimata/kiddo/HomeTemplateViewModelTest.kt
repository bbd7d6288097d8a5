/*
 * Covers MainScreenViewModel with the default repository and with one whose flow throws. uiState
 * must start at Loading and then settle on Success or Error. runTest with an unconfined Main lets
 * first suspend until the view model's collection has produced a state other than Loading.
 */
package id.web.abhimata.kiddo

import id.web.abhimata.kiddo.data.DataRepository
import id.web.abhimata.kiddo.data.DefaultDataRepository
import id.web.abhimata.kiddo.ui.main.MainScreenUiState
import id.web.abhimata.kiddo.ui.main.MainScreenViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test

/** The template MainScreenViewModel turns its repository's data (or failure) into uiState. */
class HomeTemplateViewModelTest {
    // Main has its own scheduler, so the 5 s WhileSubscribed stop left pending is never run.
    @Before
    fun setMain() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun resetMain() = Dispatchers.resetMain()

    @Test
    fun uiStateGoesFromLoadingToTheDataOrTheError() = runTest {
        val vm = MainScreenViewModel(DefaultDataRepository())
        // Read before anything collects, the initial value is Loading.
        assertEquals(MainScreenUiState.Loading, vm.uiState.value)
        assertEquals(MainScreenUiState.Success(listOf("Android")), vm.uiState.first { it != MainScreenUiState.Loading })

        val failing = MainScreenViewModel(object : DataRepository {
            // The flow fails when collected, and its message must come through unchanged as the
            // Error state's throwable.
            override fun getData() = flow<List<String>> { error("offline") }
        })
        val state = failing.uiState.first { it != MainScreenUiState.Loading }
        assertEquals("offline", (state as MainScreenUiState.Error).throwable.message)
    }
}
