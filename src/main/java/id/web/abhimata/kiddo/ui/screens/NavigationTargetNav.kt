package id.web.abhimata.kiddo.ui.screens

import androidx.navigation.NavController
import id.web.abhimata.kiddo.data.model.NavigationTarget
import id.web.abhimata.kiddo.ui.navigation.KiddoScreen

/**
 * Opens the screen a notification points at. The target's type picks the route and its id fills
 * the route's argument; a null target or a type not listed here does nothing.
 */
fun navigateToTarget(navController: NavController, target: NavigationTarget?) {
    if (target == null) return
    val route = when (target.type) {
        "task" -> KiddoScreen.TaskDetail.createRoute(target.id)
        "email" -> KiddoScreen.EmailDetail.createRoute(target.id)
        "announcement" -> KiddoScreen.AnnouncementDetail.createRoute(target.id)
        "class_announcement" -> KiddoScreen.ClassAnnouncementDetail.createRoute(target.id)
        "material" -> KiddoScreen.MaterialDetail.createRoute(target.id)
        "subject" -> KiddoScreen.SubjectDetail.createRoute(target.id)
        "test" -> KiddoScreen.Chapters.createRoute(target.id)
        "chat" -> KiddoScreen.Chat.createRoute(target.id)
        "task_review" -> KiddoScreen.TaskReview.route
        "scores" -> KiddoScreen.Scores.route
        "family" -> KiddoScreen.Family.route
        else -> return
    }
    navController.navigate(route)
}
