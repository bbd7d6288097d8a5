/*
 * Lists notifications from NotificationsViewModel in a LazyColumn, under a header for going back
 * and marking everything read. A snapshotFlow of the last visible item index is fed, together with
 * the notifications State, to NotificationsLoadMoreCollector, and an isLoadingMore spinner sits
 * under the list. The rows come from NotificationItemContent plus key and content-type lookups
 * built over the same list. notificationStyle, colorValue, NotificationCard and
 * NotificationSwipeBackground are public top-level functions, two with fixed JVM names, which the
 * comments name as called from those helpers.
 */
package id.web.abhimata.kiddo.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Assignment
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.PlaylistAddCheck
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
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
import id.web.abhimata.kiddo.data.model.Notification
import id.web.abhimata.kiddo.ui.viewmodel.NotificationsViewModel

/**
 * Icon, icon background and icon colour for a notification type (NotificationItemContent.java
 * reads them as a Triple). Unknown types get the bell.
 */
fun notificationStyle(type: String): Triple<ImageVector, Color, Color> = when (type) {
    "task" -> Triple(Icons.Default.PlaylistAddCheck, Color(0xFFE6E9F7), Color(0xFF3243A1))
    "email" -> Triple(Icons.Default.Email, Color(0xFFE3F0FD), Color(0xFF2F8FF0))
    "announcement", "class_announcement" -> Triple(Icons.Default.Campaign, Color(0xFFFEF3D9), Color(0xFFF9AB00))
    "material" -> Triple(Icons.Default.Assignment, Color(0xFFF0F1F8), Color(0xFF6E76AE))
    "test" -> Triple(Icons.Default.EmojiEvents, Color(0xFFE2F4EA), Color(0xFF2FA86A))
    else -> Triple(Icons.Default.Notifications, Color(0xFFFDEDED), Color(0xFFE53935))
}

/**
 * The packed bits of a boxed Color, for NotificationItemContent.java: Java cannot call Color's
 * `unbox-impl`, and it passes colours on as longs.
 */
@JvmName("colorValue")
fun colorValue(color: Color?): Long = color!!.value.toLong()

/**
 * isLoading shows a spinner in place of the list, an empty list shows a placeholder line, and
 * otherwise the rows are drawn. The load-more spinner follows whichever of these is shown.
 */
@Composable
fun NotificationsScreen(
    navController: NavController,
    viewModel: NotificationsViewModel = hiltViewModel(),
) {
    // Kept as a State (not delegated): NotificationsLoadMoreCollector reads the current list from it.
    val notifications = viewModel.notifications.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val isLoadingMore by viewModel.isLoadingMore.collectAsState()
    // The same list state is given to the LazyColumn and read by the snapshotFlow; this is how
    // scrolling reaches the collector.
    val listState = rememberLazyListState()

    // The last visible index feeds the collector, which asks for the next page near the end.
    LaunchedEffect(listState) {
        // snapshotFlow re-reads layoutInfo when it changes and emits only when the index differs
        // from the last emitted one. It yields null while no item is visible. The effect is keyed
        // on a remembered state, so it is set up once.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .collect(NotificationsLoadMoreCollector(viewModel, notifications))
    }

    Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
        // Header: back, title, mark all read.
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 52.dp, end = 20.dp, bottom = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Back pops the back stack. clip before clickable keeps the ripple inside the rounded
            // square, and the 7.dp inner padding leaves a 24.dp arrow in the 38.dp box.
            Icon(
                Icons.Default.ArrowBack, "Back", tint = Color(0xFF1B2560),
                modifier = Modifier.size(38.dp).clip(RoundedCornerShape(13.dp)).background(Color(0xFFF3F4FB))
                    .clickable { navController.popBackStack() }.padding(7.dp),
            )
            Spacer(Modifier.width(12.dp))
            Text(
                "Notifications", modifier = Modifier.weight(1f),
                color = Color(0xFF1B2560), fontSize = 21.sp, fontWeight = FontWeight.Black,
            )
            // Mark all read only calls the view model; the rows change when notifications
            // publishes the updated list.
            Text(
                "Mark all read",
                modifier = Modifier.clip(RoundedCornerShape(10.dp)).clickable { viewModel.markAllAsRead() }
                    .padding(horizontal = 8.dp, vertical = 6.dp),
                color = Color(0xFF2F8FF0), fontSize = 13.sp, fontWeight = FontWeight.Bold,
            )
        }
        HorizontalDivider(color = Color(0xFFEDEFF8))

        // Read once per composition, so the item content, key lookup and content-type lookup below
        // are all built over this same list.
        val list = notifications.value
        // isLoading is checked first, so the spinner replaces the rows even when a list is already
        // held.
        if (isLoading) {
            CircularProgressIndicator(Modifier.padding(top = 40.dp).align(Alignment.CenterHorizontally))
        } else if (list.isEmpty()) {
            Text(
                "No notifications yet.", modifier = Modifier.padding(top = 40.dp).align(Alignment.CenterHorizontally),
                color = Color(0xFF8A90B8), fontSize = 14.sp,
            )
        } else {
            // The helper classes do the work: keys by id (so a swiped row's state leaves with
            // it), no content type, and NotificationItemContent composes each row.
            val itemContent = NotificationItemContent(list, viewModel, navController)
            // The key lookup is built from an id selector and this list, then cast to the (Int) ->
            // Any form that the key parameter of items takes.
            @Suppress("UNCHECKED_CAST")
            val key = ItemKeyLookup<Notification>({ it.id }, list) as (Int) -> Any
            // weight(1f) gives the list the height left between the header and the load-more
            // spinner, so that spinner stays on screen below it.
            LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f), state = listState) {
                // Rows are addressed by index into list, from 0 to list.size - 1, and the key and
                // content type of each index come from the lookups above.
                items(
                    count = list.size,
                    key = key,
                    contentType = ItemContentTypeLookup<Notification>(NullContentType, list),
                ) { index -> itemContent.invoke(this, index, currentComposer, 0) }
            }
        }
        // This spinner is independent of the three branches above and shows whenever isLoadingMore
        // is set.
        if (isLoadingMore) {
            CircularProgressIndicator(Modifier.padding(12.dp).align(Alignment.CenterHorizontally))
        }
    }
}

/**
 * One notification row: type icon, title, body, time, and a dot while unread. Called from
 * NotificationSwipeContent.java, hence the fixed JVM name.
 */
@JvmName("NotificationCard")
@Composable
fun NotificationCard(
    icon: ImageVector,
    iconBg: Color,
    iconFg: Color,
    title: String,
    body: String,
    createdAt: String,
    isUnread: Boolean = false,
    onClick: () -> Unit,
) {
    // Opaque background so the swipe background only shows where the row has moved away.
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(if (isUnread) Color(0xFFF3F7FF) else Color.White)
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The 40.dp tile with 9.dp padding leaves a 22.dp glyph on the coloured rounded
        // background.
        Icon(
            icon, null, tint = iconFg,
            modifier = Modifier.size(40.dp).clip(RoundedCornerShape(12.dp)).background(iconBg).padding(9.dp),
        )
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            // Unread titles use the heavier Black weight, read ones use Bold.
            Text(
                title, color = Color(0xFF1B2560), fontSize = 14.sp,
                fontWeight = if (isUnread) FontWeight.Black else FontWeight.Bold,
            )
            // An empty body drops both the text and its 2.dp spacer, so the time sits directly
            // under the title.
            if (body.isNotEmpty()) {
                Spacer(Modifier.height(2.dp))
                Text(body, color = Color(0xFF3C4478), fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
            Spacer(Modifier.height(4.dp))
            Text(createdAt, color = Color(0xFFA2A8CC), fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
        }
        // The blue dot appears only while the notification is unread, and its 6.dp top padding
        // brings it level with the title.
        if (isUnread) {
            Spacer(Modifier.width(8.dp))
            Box(Modifier.padding(top = 6.dp).size(8.dp).clip(CircleShape).background(Color(0xFF2F8FF0)))
        }
    }
}

/**
 * What a row shows behind it while being swiped away. Composed by the Java
 * NotificationsScreenLambdas lambda that NotificationItemContent passes to SwipeToDismissBox.
 */
@Composable
fun NotificationSwipeBackground() {
    // The chain fills the whole row, paints it pale red, insets 20.dp from the sides, then places
    // a 24.dp delete icon at the end, centred vertically.
    Icon(
        Icons.Default.Delete, "Dismiss", tint = Color(0xFFE53935),
        modifier = Modifier.fillMaxSize().background(Color(0xFFFDEDED)).padding(horizontal = 20.dp)
            .wrapContentSize(Alignment.CenterEnd).size(24.dp),
    )
}
