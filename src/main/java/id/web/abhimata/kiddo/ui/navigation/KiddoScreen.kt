/*
 * Defines each navigation destination as a singleton holding its route pattern, where brace
 * segments mark argument placeholders. Destinations with arguments add a createRoute that builds
 * the concrete string. Path arguments are required and placed straight into the path. Query
 * arguments are optional and left out when null or blank, which yields the bare route name.
 */
package id.web.abhimata.kiddo.ui.navigation

/**
 * route is the pattern registered for a destination. A createRoute result must fit it, with each
 * {name} replaced by a value or, for query arguments, omitted.
 */
sealed class KiddoScreen(val route: String) {
    object Login : KiddoScreen("login")
    object Splash : KiddoScreen("splash")
    object Navigation : KiddoScreen("navigation")

    object Timetable : KiddoScreen("timetable")
    object Announcements : KiddoScreen("announcements")
    object AnnouncementDetail : KiddoScreen("announcement_detail/{announcementId}") {
        fun createRoute(announcementId: String) = "announcement_detail/$announcementId"
    }

    object ClassAnnouncementDetail : KiddoScreen("class_announcement_detail/{notificationId}") {
        fun createRoute(notificationId: String) = "class_announcement_detail/$notificationId"
    }
    object Subjects : KiddoScreen("subjects")
    object SubjectDetail : KiddoScreen("subject_detail/{subjectId}") {
        fun createRoute(subjectId: String) = "subject_detail/$subjectId"
    }

    object Tasks : KiddoScreen("tasks")
    object TaskForm : KiddoScreen("task_form?taskId={taskId}") {
        // Buat Route dinamis untuk Task Form (taskId kosong = tanpa parameter)
        fun createRoute(taskId: String? = null): String {
            // For example, createRoute("42") gives task_form?taskId=42, while createRoute(null) or
            // createRoute("  ") gives task_form.
            return if (taskId.isNullOrBlank()) "task_form" else "task_form?taskId=$taskId"
        }
    }
    object TaskArchive : KiddoScreen("task_archive")

    object Chat : KiddoScreen("chat?conversationId={conversationId}") {
        fun createRoute(conversationId: String? = null): String {
            return if (conversationId.isNullOrBlank()) "chat" else "chat?conversationId=$conversationId"
        }
    }

    object ChatHistory : KiddoScreen("chat_history")

    object Tests : KiddoScreen("tests")
    object TestManagement : KiddoScreen("test_management")
    object Quiz : KiddoScreen("quiz/{testId}") {
        fun createRoute(testId: String) = "quiz/$testId"
    }

    /**
     * Shares the testId argument with Quiz but uses a different prefix, so the same id leads to a
     * different screen.
     */
    object Chapters : KiddoScreen("chapters/{testId}") {
        fun createRoute(testId: String) = "chapters/$testId"
    }
    object GenerateQuiz : KiddoScreen("generate_quiz?subjectDbId={subjectDbId}&attachToTestId={attachToTestId}") {
        fun createRoute(subjectDbId: String? = null, attachToTestId: String? = null): String {
            val params = mutableListOf<String>()
            if (!subjectDbId.isNullOrBlank()) params.add("subjectDbId=$subjectDbId")
            if (!attachToTestId.isNullOrBlank()) params.add("attachToTestId=$attachToTestId")
            // Each non-blank argument adds one key=value pair, and the pairs are joined by &.
            // createRoute(attachToTestId = "t1") gives generate_quiz?attachToTestId=t1, and
            // passing both gives generate_quiz?subjectDbId=s1&attachToTestId=t1.
            return if (params.isEmpty()) "generate_quiz" else "generate_quiz?" + params.joinToString("&")
        }
    }
    object QuizResult : KiddoScreen("quiz_result/{score}/{total}") {
        /**
         * Score and total are both required path segments, so createRoute(7, 10) gives
         * quiz_result/7/10.
         */
        fun createRoute(score: Int, total: Int) = "quiz_result/$score/$total"
    }

    object Scores : KiddoScreen("scores")
    object Family : KiddoScreen("family")
    object Profile : KiddoScreen("profile")

    object Sources : KiddoScreen("sources")

    object Notifications : KiddoScreen("notifications")

    object TaskReview : KiddoScreen("task_review")
    object TaskDetail : KiddoScreen("task_detail/{taskId}") {
        fun createRoute(taskId: String) = "task_detail/$taskId"
    }

    object EmailDetail : KiddoScreen("email_detail/{emailId}") {
        fun createRoute(emailId: String) = "email_detail/$emailId"
    }

    object MaterialDetail : KiddoScreen("material_detail/{materialId}") {
        fun createRoute(materialId: String) = "material_detail/$materialId"
    }

    object Register : KiddoScreen("register")

    object Home : KiddoScreen("home")
}
