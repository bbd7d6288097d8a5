/*
 * Sets the activity's Compose content and maps every route to its screen. Each destination passes
 * down the one NavController, so screens navigate on their own. Required path arguments are read
 * with arg, which gives an empty string when a value is absent. Optional arguments are declared
 * with navArgument as nullable strings defaulting to null, and those screens read the Bundle
 * directly so they receive null instead.
 */
package id.web.abhimata.kiddo.ui.navigation

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import id.web.abhimata.kiddo.ui.screens.AnnouncementDetailScreen
import id.web.abhimata.kiddo.ui.screens.AnnouncementsScreen
import id.web.abhimata.kiddo.ui.screens.ChaptersScreen
import id.web.abhimata.kiddo.ui.screens.ChatHistoryScreen
import id.web.abhimata.kiddo.ui.screens.ChatScreen
import id.web.abhimata.kiddo.ui.screens.ClassAnnouncementDetailScreen
import id.web.abhimata.kiddo.ui.screens.EmailDetailScreen
import id.web.abhimata.kiddo.ui.screens.FamilyScreen
import id.web.abhimata.kiddo.ui.screens.GenerateQuizScreen
import id.web.abhimata.kiddo.ui.screens.HomeScreen
import id.web.abhimata.kiddo.ui.screens.LoginScreen
import id.web.abhimata.kiddo.ui.screens.MaterialDetailScreen
import id.web.abhimata.kiddo.ui.screens.NavigationScreen
import id.web.abhimata.kiddo.ui.screens.NotificationsScreen
import id.web.abhimata.kiddo.ui.screens.ProfileScreen
import id.web.abhimata.kiddo.ui.screens.QuizResultScreen
import id.web.abhimata.kiddo.ui.screens.QuizScreen
import id.web.abhimata.kiddo.ui.screens.ScoresScreen
import id.web.abhimata.kiddo.ui.screens.SourcesScreen
import id.web.abhimata.kiddo.ui.screens.SplashScreen
import id.web.abhimata.kiddo.ui.screens.SubjectDetailScreen
import id.web.abhimata.kiddo.ui.screens.SubjectsScreen
import id.web.abhimata.kiddo.ui.screens.TaskArchiveScreen
import id.web.abhimata.kiddo.ui.screens.TaskDetailScreen
import id.web.abhimata.kiddo.ui.screens.TaskFormScreen
import id.web.abhimata.kiddo.ui.screens.TaskReviewScreen
import id.web.abhimata.kiddo.ui.screens.TasksScreen
import id.web.abhimata.kiddo.ui.screens.TestManagementScreen
import id.web.abhimata.kiddo.ui.screens.TestsScreen
import id.web.abhimata.kiddo.ui.screens.TimetableScreen

/** The activity's whole content: the app theme around the NavHost. */
fun ComponentActivity.setKiddoContent() = setContent {
    // MaterialTheme is given no arguments, so the whole graph uses its default colours and
    // typography.
    MaterialTheme { KiddoNavHost() }
}

/** A string route argument; routes always fill their path arguments. */
private fun NavBackStackEntry.arg(name: String): String = arguments?.getString(name).orEmpty()

/** One destination for every KiddoScreen route that some screen navigates to. */
@Composable
fun KiddoNavHost() {
    // Remembered so the back stack survives recomposition; this single controller is handed to
    // every screen.
    val navController = rememberNavController()
    // The app always opens on Splash; where it goes next is up to SplashScreen.
    NavHost(navController = navController, startDestination = KiddoScreen.Splash.route) {
        composable(KiddoScreen.Splash.route) { SplashScreen(navController) }
        composable(KiddoScreen.Login.route) { LoginScreen(navController) }
        composable(KiddoScreen.Home.route) { HomeScreen(navController) }

        // Navigation hub, timetable, subjects
        composable(KiddoScreen.Navigation.route) { NavigationScreen(navController) }
        composable(KiddoScreen.Timetable.route) { TimetableScreen(navController) }
        composable(KiddoScreen.Subjects.route) { SubjectsScreen(navController) }
        // Path arguments go through arg, so an absent subjectId arrives as an empty string rather
        // than null.
        composable(KiddoScreen.SubjectDetail.route) { SubjectDetailScreen(navController, it.arg("subjectId")) }
        composable(KiddoScreen.MaterialDetail.route) { MaterialDetailScreen(navController, it.arg("materialId")) }

        // Tasks
        composable(KiddoScreen.Tasks.route) { TasksScreen(navController) }
        composable(KiddoScreen.TaskDetail.route) { TaskDetailScreen(navController, it.arg("taskId")) }
        // Declaring taskId nullable with a null default lets the form route open without it, and
        // TaskFormScreen then gets null, not the empty string arg would return.
        composable(
            KiddoScreen.TaskForm.route,
            arguments = listOf(navArgument("taskId") { type = NavType.StringType; nullable = true; defaultValue = null }),
        ) { TaskFormScreen(navController, it.arguments?.getString("taskId")) }
        // The archive and approval-queue screens take no route arguments.
        composable(KiddoScreen.TaskArchive.route) { TaskArchiveScreen(navController) }
        composable(KiddoScreen.TaskReview.route) { TaskReviewScreen(navController) }

        // Notifications, announcements, sources
        composable(KiddoScreen.Notifications.route) { NotificationsScreen(navController) }
        // This screen is opened with a notificationId, not an announcement id.
        composable(KiddoScreen.ClassAnnouncementDetail.route) {
            ClassAnnouncementDetailScreen(navController, it.arg("notificationId"))
        }
        composable(KiddoScreen.EmailDetail.route) { EmailDetailScreen(navController, it.arg("emailId")) }
        composable(KiddoScreen.Announcements.route) { AnnouncementsScreen(navController) }
        composable(KiddoScreen.AnnouncementDetail.route) {
            AnnouncementDetailScreen(navController, it.arg("announcementId"))
        }
        composable(KiddoScreen.Sources.route) { SourcesScreen(navController) }

        // Tests, quizzes, scores
        composable(KiddoScreen.TestManagement.route) { TestManagementScreen(navController) }
        composable(KiddoScreen.Tests.route) { TestsScreen(navController) }
        composable(KiddoScreen.Chapters.route) { ChaptersScreen(navController) }
        composable(KiddoScreen.Quiz.route) { QuizScreen(navController, it.arg("testId")) }
        composable(KiddoScreen.QuizResult.route) {
            // score and total arrive as strings and are parsed here; each must be an integer
            // string, since toInt throws NumberFormatException on anything else, the empty string
            // from arg included.
            QuizResultScreen(navController, it.arg("score").toInt(), it.arg("total").toInt())
        }
        composable(
            KiddoScreen.GenerateQuiz.route,
            arguments = listOf("subjectDbId", "attachToTestId").map {
                navArgument(it) { type = NavType.StringType; nullable = true; defaultValue = null }
            },
        ) { GenerateQuizScreen(navController, it.arguments?.getString("subjectDbId"), it.arguments?.getString("attachToTestId")) }
        composable(KiddoScreen.Scores.route) { ScoresScreen(navController) }

        // Chat
        composable(
            KiddoScreen.Chat.route,
            arguments = listOf(navArgument("conversationId") { type = NavType.StringType; nullable = true; defaultValue = null }),
        ) { ChatScreen(navController, it.arguments?.getString("conversationId")) }
        composable(KiddoScreen.ChatHistory.route) { ChatHistoryScreen(navController) }

        // Family and profile
        composable(KiddoScreen.Family.route) { FamilyScreen(navController) }
        composable(KiddoScreen.Profile.route) { ProfileScreen(navController) }
    }
}
