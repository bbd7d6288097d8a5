/*
 * Draws the home dashboard from HomeViewModel's uiState. A header with the user's name, grade and
 * a Log out link appears in every state. Below it is a spinner, an error with Retry, or
 * HomeContent, depending on the state. HomeContent lays out one DashboardData as two rows of entry
 * tiles, then class cards, today's schedule, upcoming tests, subjects and the latest announcement,
 * and each tappable item navigates by its id. The tiles, class slots, tests, subjects and
 * announcement all sit in HomeCard, which becomes clickable only when given an onClick. Logging
 * out calls viewModel.logout before the Login route replaces Home.
 */
package id.web.abhimata.kiddo.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.CollectionsBookmark
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import id.web.abhimata.kiddo.data.model.DashboardData
import id.web.abhimata.kiddo.data.model.Schedule
import id.web.abhimata.kiddo.ui.navigation.KiddoScreen
import id.web.abhimata.kiddo.ui.viewmodel.HomeUiState
import id.web.abhimata.kiddo.ui.viewmodel.HomeViewModel

/**
 * Home dashboard: greeting, the class happening now and the next one, today's schedule, upcoming
 * tests, subjects, the latest announcement and the unread count, with entries into the other
 * screens. Each item opens the screen it shows.
 */
@Composable
fun HomeScreen(
    navController: NavController,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    // Each new HomeUiState published by the view model recomposes the screen, and the when below
    // draws the Loading, Error or Success case.
    val uiState by viewModel.uiState.collectAsState()

    // Home is popped so Back from Login leaves the app instead of returning to a signed-out Home.
    val logout = {
        viewModel.logout()
        navController.navigate(KiddoScreen.Login.route) {
            popUpTo(KiddoScreen.Home.route) { inclusive = true }
        }
    }

    // The header row sits outside the when, so it and its Log out link are drawn in every state,
    // including while loading and after an error.
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // A local copy of the delegated state, so the branches below can smart-cast it.
        val state = uiState
        // user is null unless the state is Success, so during Loading and Error the header falls
        // back to "Kiddo" and shows no grade line.
        val user = (state as? HomeUiState.Success)?.data?.user
        Row(
            modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.primary)
                .padding(start = 20.dp, end = 20.dp, top = 52.dp, bottom = 22.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the name column all the width left after the Log out text, which
            // pushes that text to the right edge.
            Column(Modifier.weight(1f)) {
                Text(
                    if (user != null) "Hi, ${user.name}" else "Kiddo",
                    color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Black,
                )
                // A null grade, which User describes as the case for parents, skips both the
                // spacer and the grade text.
                user?.grade?.let {
                    Spacer(Modifier.height(4.dp))
                    Text(it, color = Color(0xFFA9B2E0), fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                }
            }
            // clip comes before clickable, so the press ripple stays inside the rounded corners.
            // The padding after clickable lies inside the tap area and enlarges it beyond the
            // text.
            Text(
                "Log out",
                modifier = Modifier.clip(RoundedCornerShape(10.dp)).clickable { logout() }
                    .padding(horizontal = 8.dp, vertical = 6.dp),
                color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold,
            )
        }

        when (state) {
            is HomeUiState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            is HomeUiState.Error -> Column(
                modifier = Modifier.fillMaxSize().padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                Text(state.message, color = Color(0xFFE53935), fontSize = 14.sp)
                Spacer(Modifier.height(12.dp))
                // Retry only calls refresh; the screen leaves this branch when the view model
                // publishes a new state.
                Button(
                    onClick = { viewModel.refresh() },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2F8FF0)),
                ) { Text("Retry", fontWeight = FontWeight.Bold) }
            }
            is HomeUiState.Success -> HomeContent(navController, state.data)
        }
    }
}

/**
 * Lays out a loaded DashboardData in one scrolling column. A section whose value is null or whose
 * list is empty is skipped entirely, except today's schedule, which shows a placeholder line
 * instead.
 */
@Composable
private fun HomeContent(navController: NavController, data: DashboardData) {
    // verticalScroll comes before padding, so the padding scrolls with the content.
    // spacedBy(10.dp) puts the same gap between every child, section titles included.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())
            .padding(start = 20.dp, end = 20.dp, top = 16.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Entries into the other screens; "More" is the navigation hub.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Every HomeEntry gets weight(1f), so the three tiles in a row share its width equally
            // after the two 10.dp gaps.
            HomeEntry(Icons.Default.CalendarToday, "Timetable", Modifier.weight(1f)) {
                navController.navigate(KiddoScreen.Timetable.route)
            }
            HomeEntry(Icons.Default.CollectionsBookmark, "Subjects", Modifier.weight(1f)) {
                navController.navigate(KiddoScreen.Subjects.route)
            }
            HomeEntry(Icons.Default.Menu, "More", Modifier.weight(1f)) {
                navController.navigate(KiddoScreen.Navigation.route)
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            HomeEntry(Icons.Default.Chat, "Chat", Modifier.weight(1f)) {
                // Chat's route is built by calling createRoute with no argument here, whereas
                // navigateToTarget passes an id.
                navController.navigate(KiddoScreen.Chat.createRoute())
            }
            HomeEntry(Icons.Default.AccountCircle, "Profile", Modifier.weight(1f)) {
                navController.navigate(KiddoScreen.Profile.route)
            }
            // The unread count becomes the tile's label: 3 gives "3 unread", and zero still shows
            // "0 unread".
            HomeEntry(Icons.Default.Notifications, "${data.unreadNotificationCount} unread", Modifier.weight(1f)) {
                navController.navigate(KiddoScreen.Notifications.route)
            }
        }

        // Each class card appears only when the dashboard has that slot. With neither set, the
        // schedule title follows the tiles directly.
        data.happeningNow?.let { ClassCard("Happening now", it) }
        data.nextClass?.let { ClassCard("Next class", it) }

        SectionTitle("Today's schedule")
        // The placeholder and the forEach below are independent; for an empty list the forEach
        // simply draws nothing.
        if (data.todaySchedules.isEmpty()) {
            Text("No classes today.", color = Color(0xFF8A90B8), fontSize = 13.sp)
        }
        data.todaySchedules.forEach { s ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The small square takes the subject's colour through parseScheduleColor, the same
                // helper that colours the subject cards and the class-card labels.
                Box(Modifier.size(10.dp).clip(RoundedCornerShape(3.dp)).background(parseScheduleColor(s.subjectColor)))
                Spacer(Modifier.width(10.dp))
                // The fixed 130.dp width keeps the time column the same size in every row, so the
                // subject names line up.
                Text("${s.startTime} – ${s.endTime}", modifier = Modifier.width(130.dp), color = Color(0xFF8A90B8), fontSize = 12.5.sp, fontWeight = FontWeight.Bold)
                Text(s.subjectName, color = Color(0xFF1B2560), fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }
        }

        // Unlike today's schedule, the tests section, title included, is left out entirely when
        // its list is empty.
        if (data.upcomingTests.isNotEmpty()) {
            SectionTitle("Upcoming tests")
            // A test opens the Chapters screen for its id, the same route that navigateToTarget
            // uses for a "test" target.
            data.upcomingTests.forEach { t ->
                HomeCard(onClick = { navController.navigate(KiddoScreen.Chapters.createRoute(t.id)) }) {
                    Text(t.title, color = Color(0xFF1B2560), fontSize = 15.sp, fontWeight = FontWeight.Black)
                    // testDateLabel is preferred, and the raw testDate is shown when it is null.
                    // For example, Math, daysUntil 3 and readinessPercent 40 read "Math · <date> ·
                    // in 3 days · 40% ready".
                    Text(
                        "${t.subjectName} · ${t.testDateLabel ?: t.testDate} · in ${t.daysUntil} days · ${t.readinessPercent}% ready",
                        color = Color(0xFF8A90B8), fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }

        if (data.subjects.isNotEmpty()) {
            // The count in the title comes from subjectsTotalCount, not from the number of cards
            // drawn from subjects.
            SectionTitle("Your subjects (${data.subjectsTotalCount})")
            data.subjects.forEach { s ->
                HomeCard(onClick = { navController.navigate(KiddoScreen.SubjectDetail.createRoute(s.id)) }) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(Modifier.size(12.dp).clip(RoundedCornerShape(4.dp)).background(parseScheduleColor(s.color)))
                        Spacer(Modifier.width(10.dp))
                        Text(s.name, modifier = Modifier.weight(1f), color = Color(0xFF1B2560), fontSize = 15.sp, fontWeight = FontWeight.Black)
                        // The red "N new" text appears only for a positive unreadCount; zero shows
                        // nothing.
                        if (s.unreadCount > 0) {
                            Text("${s.unreadCount} new", color = Color(0xFFE53935), fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }

        // The whole section, title included, exists only when latestAnnouncement is non-null.
        // Inside it, the tag, preview and time label are each dropped when null.
        data.latestAnnouncement?.let { a ->
            SectionTitle("Latest announcement")
            HomeCard(onClick = { navController.navigate(KiddoScreen.AnnouncementDetail.createRoute(a.id)) }) {
                a.tag?.let { Text(it, color = Color(0xFFF9AB00), fontSize = 11.sp, fontWeight = FontWeight.Black) }
                Text(a.title, color = Color(0xFF1B2560), fontSize = 15.sp, fontWeight = FontWeight.Black)
                // The preview is cut to two lines and ends with an ellipsis when longer.
                a.preview?.let { Text(it, color = Color(0xFF3C4478), fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis) }
                a.postedTimeLabel?.let { Text(it, color = Color(0xFFA2A8CC), fontSize = 11.sp) }
            }
        }
    }
}

/**
 * Its own 8.dp top padding adds to the column's 10.dp spacing, giving 18.dp above each title in
 * HomeContent.
 */
@Composable
private fun SectionTitle(title: String) {
    Text(
        title, modifier = Modifier.padding(top = 8.dp),
        color = Color(0xFF1B2560), fontSize = 17.sp, fontWeight = FontWeight.Black,
    )
}

/**
 * An icon over a one-line label, both centred, inside a HomeCard that receives the caller's weight
 * modifier and click handler.
 */
@Composable
private fun HomeEntry(icon: ImageVector, label: String, modifier: Modifier, onClick: () -> Unit) {
    HomeCard(onClick = onClick, modifier = modifier) {
        // The icon has no content description; the label text below it carries the tile's meaning.
        Icon(icon, null, tint = Color(0xFF3243A1), modifier = Modifier.align(Alignment.CenterHorizontally))
        Spacer(Modifier.height(6.dp))
        Text(
            // Unbounded width: a label a little wider than the small tile uses the card's padding
            // instead of breaking mid-word.
            label, modifier = Modifier.align(Alignment.CenterHorizontally).wrapContentWidth(unbounded = true),
            color = Color(0xFF1B2560), fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1,
        )
    }
}

/** A class slot with its label ("Happening now" / "Next class"), time, teacher and room. */
@Composable
private fun ClassCard(label: String, s: Schedule) {
    HomeCard {
        Text(label, color = parseScheduleColor(s.subjectColor), fontSize = 11.sp, fontWeight = FontWeight.Black)
        Text(s.subjectName, color = Color(0xFF1B2560), fontSize = 16.sp, fontWeight = FontWeight.Black)
        // Null parts are dropped before joining, so a class with no teacher reads "08:00 – 09:00 ·
        // Room 2".
        Text(
            listOfNotNull("${s.startTime} – ${s.endTime}", s.teacherName, s.room).joinToString(" · "),
            color = Color(0xFF8A90B8), fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * A white card with 16.dp rounded corners and a 2.dp shadow that fills the width its modifier
 * allows. The click goes on the inner Column rather than the Card, so with a null onClick no
 * clickable modifier is added at all.
 */
@Composable
private fun HomeCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        // clickable comes before padding, so the whole card surface, padding included, responds to
        // taps.
        Column(
            modifier = Modifier.fillMaxWidth()
                .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            content = content,
        )
    }
}
