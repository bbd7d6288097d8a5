/*
 * Shows one subject's page. It loads the subject by id through the view model and collects its
 * state. A header in the subject's color holds a back button, the subject name, the teacher name
 * and three tab chips. Below it sits either a spinner or a lazy list whose rows depend on the
 * selected tab. The selected tab is kept locally with remember rather than in the view model.
 * Stream rows come from SubjectItemCard, which maps the item's kind and state strings to a badge
 * label and colors, and opens the material detail route when tapped.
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import id.web.abhimata.kiddo.data.model.SubjectStreamItem
import id.web.abhimata.kiddo.ui.navigation.KiddoScreen
import id.web.abhimata.kiddo.ui.viewmodel.SubjectDetailViewModel

// Subject page: subject-colored header, tabs, and stream/classwork rows.
@Composable
fun SubjectDetailScreen(
    navController: NavController,
    subjectId: String,
    viewModel: SubjectDetailViewModel = hiltViewModel()
) {
    // Keyed on subjectId, so load runs on first composition and again only when the id changes,
    // not on every recomposition.
    LaunchedEffect(subjectId) { viewModel.load(subjectId) }
    val state by viewModel.state.collectAsState()
    // Holds an index into tabs (0 to 2). remember keeps it across recompositions, but it resets to
    // Stream whenever the screen leaves composition.
    var selectedTab by remember { mutableStateOf(0) }
    val tabs = listOf("Stream", "Classwork", "People")

    val subject = state.subject
    // The subject is null until loading finishes, and parseHexColor then falls back to its
    // default, so the header always has a color.
    val subjectColor = parseHexColor(subject?.color)

    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // Subject header
        Box(
            modifier = Modifier.fillMaxWidth().background(subjectColor).padding(start = 20.dp, end = 20.dp, top = 52.dp, bottom = 0.dp)
        ) {
            Column {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A 38dp tappable tile that pops the back stack, so it returns to whatever
                    // screen pushed this one.
                    Box(
                        modifier = Modifier.size(38.dp).clip(RoundedCornerShape(13.dp)).background(Color.White.copy(alpha = 0.18f)).clickable { navController.popBackStack() },
                        contentAlignment = Alignment.Center
                    ) { Icon(Icons.Default.ArrowBack, "Back", tint = Color.White) }
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        // Empty strings stand in while the subject is null, so the header keeps
                        // its shape before data arrives.
                        Text(state.subject?.name ?: "", color = Color.White, fontSize = 19.sp, fontWeight = FontWeight.Black, lineHeight = 22.sp)
                        Text(state.subject?.teacherName ?: "", color = Color.White.copy(alpha = 0.78f), fontSize = 12.5.sp, fontWeight = FontWeight.Bold)
                    }
                }
                Spacer(Modifier.height(18.dp))
                // Tabs inside header
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                    // The selected chip takes the page background color, and the header's bottom
                    // padding is zero, so the chip joins the content area below it like a folder
                    // tab.
                    tabs.forEachIndexed { index, tab ->
                        val isSelected = index == selectedTab
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp))
                                .background(if (isSelected) MaterialTheme.colorScheme.background else Color.White.copy(alpha = 0.15f))
                                .clickable { selectedTab = index }
                                .padding(horizontal = 15.dp, vertical = 10.dp)
                        ) { Text(tab, color = if (isSelected) Color(0xFF1B2560) else Color.White, fontSize = 13.5.sp, fontWeight = FontWeight.Black) }
                    }
                }
            }
        }

        // Only the area below the header is replaced by the spinner, so the tabs stay usable while
        // loading.
        if (state.isLoading) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Tabs 0 and 1 share one list path; any other index, in practice 2, renders the
                // People card.
                when (selectedTab) {
                    0, 1 -> {
                        // Classwork keeps only items whose kind is exactly "WORK", and Stream
                        // shows all of them in state order. For example, items of kind WORK,
                        // ANNOUNCEMENT and MATERIAL give 3 rows on Stream and 1 on Classwork.
                        val shown = if (selectedTab == 1) state.streamItems.filter { it.kind == "WORK" } else state.streamItems
                        // An empty filtered list shows the placeholder instead, so Classwork can
                        // be empty while Stream is not.
                        if (shown.isEmpty()) {
                            item {
                                EmptyTabState()
                            }
                        } else {
                            // Keying by id lets the LazyColumn keep each row's state when the list
                            // changes. Ids must be unique within shown, because Compose rejects
                            // duplicate keys in one lazy list.
                            items(shown, key = { it.id }) { item ->
                                SubjectItemCard(navController, item, subjectColor)
                            }
                        }
                    }
                    else -> item {
                        // People tab
                        Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(20.dp), colors = CardDefaults.cardColors(containerColor = Color.White), elevation = CardDefaults.cardElevation(2.dp)) {
                            Row(Modifier.padding(15.dp), verticalAlignment = Alignment.CenterVertically) {
                                // The avatar shows the teacher's first character in uppercase, or
                                // "?" when there is no subject or teacher name.
                                Box(Modifier.size(48.dp).clip(RoundedCornerShape(16.dp)).background(subjectColor), contentAlignment = Alignment.Center) {
                                    Text((state.subject?.teacherName?.take(1)?.uppercase() ?: "?"), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Black)
                                }
                                Spacer(Modifier.width(13.dp))
                                Column {
                                    Text(state.subject?.teacherName ?: "", color = Color(0xFF1B2560), fontSize = 15.sp, fontWeight = FontWeight.Black)
                                    Text("Subject teacher", color = Color(0xFF8A90B8), fontSize = 12.5.sp, fontWeight = FontWeight.Bold)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun EmptyTabState() {
    // Placeholder row used by both the Stream and Classwork tabs when their filtered list is
    // empty.
    Box(Modifier.fillMaxWidth().padding(34.dp), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text("Nothing here yet", color = Color(0xFF1B2560), fontSize = 15.sp, fontWeight = FontWeight.Black)
            Text("Your teacher has not posted in this tab.", color = Color(0xFF8A90B8), fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}

@Composable
fun SubjectItemCard(navController: NavController, item: SubjectStreamItem, subjectColor: Color) {
    // Destructures the background and foreground colors chosen for this item's state string.
    val (stateBg, stateFg) = stateColors(item.state)
    // The whole card is tappable and always navigates by item id, whatever the item's kind.
    Card(
        modifier = Modifier.fillMaxWidth().clickable { navController.navigate(KiddoScreen.MaterialDetail.createRoute(item.id)) },
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(2.dp)
    ) {
        Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.Top) {
            Box(
                modifier = Modifier.size(42.dp).clip(RoundedCornerShape(14.dp)).background(subjectColor),
                contentAlignment = Alignment.Center
            ) {
                // A short badge from kindLabel, drawn on the subject color passed in by the
                // caller.
                Text(kindLabel(item.kind), color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Black)
            }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(item.title, color = Color(0xFF1B2560), fontSize = 14.5.sp, fontWeight = FontWeight.ExtraBold, lineHeight = 18.sp)
                Spacer(Modifier.height(3.dp))
                // postedAt is shown exactly as stored, without any date formatting here.
                Text("Posted ${item.postedAt}", color = Color(0xFF8A90B8), fontSize = 12.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(8.dp))
                Box(
                    modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(stateBg).padding(horizontal = 8.dp, vertical = 4.dp)
                ) { Text(item.state, color = stateFg, fontSize = 10.5.sp, fontWeight = FontWeight.Black) }
            }
        }
    }
}

/**
 * Matching is exact and case-sensitive. Any kind other than WORK or ANNOUNCEMENT, including
 * unknown ones, is labeled "MAT".
 */
private fun kindLabel(kind: String): String = when (kind) {
    "WORK" -> "NEW"; "ANNOUNCEMENT" -> "ANN"; else -> "MAT"
}

/**
 * Exact, case-sensitive match. "Submitted" and "Graded" share one pair, "To do" and "Due soon"
 * share another, and any other string, such as "Missing" or "submitted", gets the neutral default.
 */
private fun stateColors(state: String): Pair<Color, Color> = when (state) {
    "Submitted", "Graded" -> Pair(Color(0xFFE8F7EF), Color(0xFF2FA86A))
    "To do", "Due soon" -> Pair(Color(0xFFFDE9EA), Color(0xFFE5484D))
    else -> Pair(Color(0xFFEDEFF8), Color(0xFF5A6197))
}

/**
 * Removes at most one leading "#" and then adds one back, so "FF8800" and "#FF8800" both become
 * "#FF8800" before parsing.
 */
private fun parseHexColor(hex: String?, fallback: Color = Color(0xFF1B2560)): Color {
    val normalized = "#${(hex ?: "").removePrefix("#")}"
    // Only IllegalArgumentException from parseColor is caught. A null, malformed or wrong-length
    // value yields the fallback instead of crashing the screen.
    return try { Color(android.graphics.Color.parseColor(normalized)) } catch (_: IllegalArgumentException) { fallback }
}
