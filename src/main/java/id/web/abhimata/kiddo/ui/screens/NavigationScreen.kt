/*
 * Renders a hub screen with a header banner over a scrolling list of cards, where tapping a card
 * navigates to one `KiddoScreen` route. `NavigationScreen` reads a counts state from its view
 * model and asks the model to refresh once when the screen enters composition. It passes two of
 * those counts to cards as badges. `SectionHeader` draws the group titles. `NavCard` draws one
 * card with a tinted icon tile, title, subtitle, an optional count badge and a trailing chevron.
 */
package id.web.abhimata.kiddo.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Assignment
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.CollectionsBookmark
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.PlaylistAddCheck
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import id.web.abhimata.kiddo.ui.navigation.KiddoScreen
import id.web.abhimata.kiddo.ui.viewmodel.NavigationViewModel

/**
 * Navigation hub: a header banner followed by entry cards for the app's
 * main screens, some of them showing a count badge.
 */
@Composable
fun NavigationScreen(
    navController: NavController,
    viewModel: NavigationViewModel = hiltViewModel(),
) {
    // `collectAsState()` with no initial value needs `counts` to be a `StateFlow`. It starts from
    // that flow's current value and recomposes the screen on each new emission, which updates the
    // badges below.
    val counts by viewModel.counts.collectAsState()

    // A `Unit` key makes this effect run once per entry into composition, not on each
    // recomposition. Counts refresh again only when the screen leaves and re-enters composition.
    LaunchedEffect(Unit) { viewModel.refresh() }

    // The banner sits first in this column and the card list follows it.
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // Header banner
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.primary)
                .padding(start = 20.dp, end = 20.dp, top = 52.dp, bottom = 22.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Column {
                Text(
                    "Navigation",
                    color = Color.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Black,
                    lineHeight = 28.8.sp,
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    "Jump to any screen",
                    color = Color(0xFFA9B2E0),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }

        // The content padding scrolls with the items. The 10dp spacing applies between every pair
        // of items, section headers included.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Each header and card is its own lazy item, so they are spaced and composed
            // separately.
            item { SectionHeader(Icons.Default.Assignment, "GET STARTED") }
            item {
                // No `badgeCount` is passed, so it stays at the default 0 and this card shows no
                // badge.
                NavCard(
                    icon = Icons.Default.EmojiEvents,
                    tint = Color(0xFF2FA86A),
                    title = "Tests",
                    subtitle = "Practise upcoming tests + generate AI quizzes",
                ) { navController.navigate(KiddoScreen.Tests.route) }
            }
            item {
                NavCard(
                    icon = Icons.Default.CollectionsBookmark,
                    tint = Color(0xFFF9AB00),
                    title = "Scores",
                    subtitle = "Term average + recent graded work",
                ) { navController.navigate(KiddoScreen.Scores.route) }
            }
            item { SectionHeader(Icons.Default.Notifications, "STAY INFORMED") }
            item {
                // The badge appears only while `unreadNotifications` is above 0. For example, 0
                // hides it and 150 shows "99+".
                NavCard(
                    icon = Icons.Default.Notifications,
                    tint = Color(0xFFE53935),
                    title = "Notifications",
                    subtitle = "Alerts from the school + AI actions",
                    badgeCount = counts.unreadNotifications,
                ) { navController.navigate(KiddoScreen.Notifications.route) }
            }
            item {
                // `pendingTasks` drives this badge with the same rules as the notifications card.
                NavCard(
                    icon = Icons.Default.PlaylistAddCheck,
                    tint = Color(0xFF3243A1),
                    title = "Tasks",
                    subtitle = "AI-suggested and manual to-dos",
                    badgeCount = counts.pendingTasks,
                ) { navController.navigate(KiddoScreen.Tasks.route) }
            }
            item {
                NavCard(
                    icon = Icons.Default.Assignment,
                    tint = Color(0xFF6E76AE),
                    title = "Sources",
                    subtitle = "Unified feed of materials, announcements + emails",
                ) { navController.navigate(KiddoScreen.Sources.route) }
            }
            item {
                NavCard(
                    icon = Icons.Default.CollectionsBookmark,
                    tint = Color(0xFF3243A1),
                    title = "Announcements",
                    subtitle = "Latest school-wide announcements",
                ) { navController.navigate(KiddoScreen.Announcements.route) }
            }
        }
    }
}

/**
 * Draws a group label. The icon and the text share one dark colour, and the icon has a null
 * content description, so it is decorative only.
 */
@Composable
private fun SectionHeader(icon: ImageVector, title: String) {
    Row(
        modifier = Modifier.padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, Modifier.size(20.dp), tint = Color(0xFF1B2560))
        Spacer(Modifier.width(8.dp))
        Text(title, color = Color(0xFF1B2560), fontSize = 17.sp, fontWeight = FontWeight.Black)
    }
}

/**
 * Draws one navigation card. `disabled` dims every coloured part of the card, removes its click
 * handling and elevation, and hides the badge. `onClick` is the trailing lambda that each call
 * site uses to navigate.
 */
@Composable
private fun NavCard(
    icon: ImageVector,
    tint: Color,
    title: String,
    subtitle: String,
    badgeCount: Int = 0,
    disabled: Boolean = false,
    onClick: () -> Unit,
) {
    // Every tint below is multiplied by this factor. A value of 1f keeps the given colours and
    // 0.55f fades them all evenly.
    val alpha = if (disabled) 0.55f else 1f
    val cardModifier = Modifier
        .fillMaxWidth()
        .then(if (disabled) Modifier else Modifier.clickable(onClick = onClick))
    Card(
        modifier = cardModifier,
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = if (disabled) 0.dp else 2.dp),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(tint.copy(alpha = alpha * 0.15f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(icon, null, tint = tint.copy(alpha = alpha))
            }
            Spacer(Modifier.width(14.dp))
            // `weight(1f)` gives the title and subtitle all width left after the icon tile, badge
            // and chevron. This keeps those trailing elements pinned to the card's end, and long
            // subtitles wrap instead of pushing them out.
            Column(Modifier.weight(1f)) {
                Text(
                    title,
                    color = Color(0xFF1B2560).copy(alpha = alpha),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Black,
                )
                Spacer(Modifier.height(2.dp))
                Text(
                    subtitle,
                    color = Color(0xFF8A90B8).copy(alpha = alpha),
                    fontSize = 12.5.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            // A zero or negative count shows no badge. A disabled card shows none even when its
            // count is positive.
            if (badgeCount > 0 && !disabled) {
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(Color(0xFFE53935))
                        .padding(horizontal = 8.dp, vertical = 3.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        if (badgeCount > 99) "99+" else badgeCount.toString(),
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Black,
                    )
                }
                // This gap exists only when a badge is drawn, so without a badge the chevron sits
                // directly after the text column.
                Spacer(Modifier.width(6.dp))
            }
            // The chevron is decorative, with a null content description, and it dims with the
            // rest of a disabled card.
            Icon(
                Icons.Default.ChevronRight,
                null,
                tint = Color(0xFFA2A8CC).copy(alpha = alpha),
            )
        }
    }
}
