/*
 * Shows a Monday-to-Friday class timetable. It collects schedules, a grade label and a loading
 * flag from TimetableViewModel and keeps the chosen weekday index as local state. On each
 * composition it keeps the schedules whose day key matches that index, orders them by parsed start
 * time and draws each one as a TimetableSlot card, with parseScheduleColor supplying the accent
 * colour. DAY_KEYS and DAY_LABELS share their indices, so one selectedDay value picks both the
 * highlighted tab and the filter key. Loading is checked before the empty case.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import id.web.abhimata.kiddo.data.model.Schedule
import id.web.abhimata.kiddo.ui.viewmodel.TimetableViewModel
import java.util.Calendar

/**
 * Index 0 is Monday and index 4 is Friday, in step with DAY_LABELS and selectedDay; a schedule
 * whose dayOfWeek is not exactly one of these two-letter strings is never listed.
 */
private val DAY_KEYS = listOf("Mo", "Tu", "We", "Th", "Fr")
private val DAY_LABELS = listOf("Mon", "Tue", "Wed", "Thu", "Fri")

/**
 * Turns an "h:mm AM/PM" string into minutes since midnight, used only as a sort key; for example
 * "1:30 PM" gives 13 * 60 + 30 = 810. A string that does not split on single spaces into exactly
 * two pieces, or whose time lacks exactly one colon, returns 0 and so sorts first. This includes a
 * 24-hour "14:00" or a double space.
 */
private fun minutesOfDay(time: String): Int {
    val parts = time.trim().split(" ")
    if (parts.size != 2) return 0
    val (hm, meridiem) = parts
    val hmParts = hm.split(":")
    if (hmParts.size != 2) return 0
    // A non-numeric hour or minute becomes 0 on its own, so "x:15 AM" still yields 15.
    var h = hmParts[0].toIntOrNull() ?: 0
    val m = hmParts[1].toIntOrNull() ?: 0
    // 12 PM stays 12 for noon and 12 AM becomes 0 for midnight, so "12:05 AM" gives 5; a suffix
    // other than AM or PM leaves the hour unchanged.
    if (meridiem.equals("PM", ignoreCase = true) && h != 12) h += 12
    if (meridiem.equals("AM", ignoreCase = true) && h == 12) h = 0
    return h * 60 + m
}

/**
 * Strips at most one leading '#' and adds one back, so "1A73E8" and "#1A73E8" both parse. Null
 * uses the default hex string, and any value parseColor rejects falls back to the same colour,
 * 0xFFF9AB00.
 */
internal fun parseScheduleColor(hex: String?): Color {
    val clean = "#" + (hex ?: "F9AB00").removePrefix("#")
    return try {
        Color(android.graphics.Color.parseColor(clean))
    } catch (e: IllegalArgumentException) {
        Color(0xFFF9AB00)
    }
}

@Composable
fun TimetableScreen(
    navController: NavController,
    viewModel: TimetableViewModel = hiltViewModel()
) {
    // Each collectAsState makes the screen recompose when its flow emits, which reruns the filter
    // and sort below.
    val schedules by viewModel.schedules.collectAsState()
    val grade by viewModel.grade.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()

    // Default to today's weekday, falling back to Monday on weekends
    var selectedDay by remember {
        // This runs only when the state is first remembered, so the selection does not move if the
        // day changes while the screen stays shown. On a Wednesday, DAY_OF_WEEK is 4, which gives
        // index 2 and the key "We".
        val cal = Calendar.getInstance()
        val dow = cal.get(Calendar.DAY_OF_WEEK) // 1=Sun, 2=Mon … 7=Sat
        mutableStateOf(if (dow in 2..6) dow - 2 else 0)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // ── Header + Day Tabs ────────────────────────────────────────
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.primary)
                .padding(top = 52.dp)
        ) {
            Column {
                // Title + grade
                Column(
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .padding(bottom = 20.dp)
                ) {
                    Text(
                        "Timetable",
                        color = Color.White,
                        fontSize = 21.sp,
                        lineHeight = 25.sp,
                        fontWeight = FontWeight.Black
                    )
                    Spacer(Modifier.height(2.dp))
                    Text(
                        grade ?: "",
                        color = Color(0xFFA9B2E0),
                        fontSize = 12.5.sp,
                        lineHeight = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = 0.2.sp
                    )
                }

                // Folder-style day tabs
                Row(
                    modifier = Modifier.padding(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // The active tab takes the same background colour as the screen's content
                    // area, so it merges into the list below while inactive tabs stay translucent
                    // on the primary header.
                    DAY_LABELS.forEachIndexed { index, label ->
                        val active = index == selectedDay
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp))
                                .background(
                                    if (active) MaterialTheme.colorScheme.background
                                    else Color.White.copy(alpha = 0.15f)
                                )
                                .clickable { selectedDay = index }
                                .padding(horizontal = 16.dp, vertical = 10.dp)
                        ) {
                            Text(
                                label,
                                color = if (active) Color(0xFF1B2560) else Color.White,
                                fontSize = 12.5.sp,
                                lineHeight = 15.sp,
                                fontWeight = FontWeight.Black
                            )
                        }
                    }
                }
            }
        }

        // sortedBy is stable, so classes with equal start minutes, including all unparseable times
        // at 0, keep the order the ViewModel supplied.
        val filtered = schedules
            .filter { it.dayOfWeek == DAY_KEYS[selectedDay] }
            .sortedBy { minutesOfDay(it.startTime) }

        when {
            // Loading wins over both other branches, so a spinner replaces the list even when
            // earlier schedules are still held.
            isLoading -> {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }
            filtered.isEmpty() -> {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        "No classes scheduled for this day.",
                        color = Color(0xFF8A90B8),
                        fontSize = 14.sp
                    )
                }
            }
            else -> {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(start = 20.dp, end = 20.dp, top = 16.dp, bottom = 96.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Keys are schedule ids; LazyColumn rejects duplicate keys, so ids must be
                    // unique within one day's filtered list.
                    items(filtered, key = { it.id }) { s ->
                        TimetableSlot(
                            start = s.startTime,
                            end = s.endTime,
                            title = s.subjectName,
                            teacher = s.teacherName,
                            color = parseScheduleColor(s.subjectColor)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Single timetable slot card:
 *   - White card, 18dp radius, 2dp elevation
 *   - Accent bar on the left (4×44 dp, color = schedule color)
 *   - Time column: start time and smaller end time, single line each
 *   - Dashed divider
 *   - Title: black-weight 14sp
 *   - Subtitle (teacher): 11.5sp, only when present and not "TBA"
 */
@Composable
fun TimetableSlot(
    start: String,
    end: String,
    title: String,
    teacher: String,
    color: Color
) {
    // The times are shown exactly as passed in, not reparsed. The 64dp time column, together with
    // softWrap off and maxLines 1, makes an overlong string get cut off instead of wrapping and
    // pushing the card taller.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Accent bar
            Box(
                modifier = Modifier
                    .width(4.dp)
                    .height(44.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(color)
            )
            Spacer(Modifier.width(14.dp))

            // Time column
            Column(
                modifier = Modifier.width(64.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    start,
                    color = Color(0xFF1B2560),
                    fontSize = 12.5.sp,
                    lineHeight = 15.sp,
                    fontWeight = FontWeight.Black,
                    softWrap = false,
                    maxLines = 1
                )
                Spacer(Modifier.height(2.dp))
                Text(
                    end,
                    color = Color(0xFF8A90B8),
                    fontSize = 10.5.sp,
                    lineHeight = 13.sp,
                    fontWeight = FontWeight.ExtraBold,
                    softWrap = false,
                    maxLines = 1
                )
            }

            Spacer(Modifier.width(10.dp))

            // Dashed divider line
            Column(
                modifier = Modifier
                    .weight(1f)
                    .drawBehind {
                        // The line sits at x = 0 of the weighted column, because padding is
                        // applied after drawBehind. It runs 40 pixels above and below the column's
                        // own height, into the row padding, so it spans more of the card than the
                        // text does. Dash and gap lengths are raw pixels, so they vary with screen
                        // density, while the stroke width is converted from 1dp.
                        drawLine(
                            color = Color(0xFFE4E7F5),
                            start = Offset(0f, -40f),
                            end = Offset(0f, size.height + 40f),
                            strokeWidth = 1.dp.toPx(),
                            pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
                        )
                    }
                    .padding(start = 10.dp)
            ) {
                Text(
                    title,
                    color = Color(0xFF1B2560),
                    fontSize = 14.sp,
                    lineHeight = 17.sp,
                    fontWeight = FontWeight.Black
                )
                // The subtitle is dropped when the teacher is empty or exactly "TBA"
                // (case-sensitive), leaving only the title next to the divider.
                if (teacher.isNotEmpty() && teacher != "TBA") {
                    Spacer(Modifier.height(4.dp))
                    Text(
                        teacher,
                        color = Color(0xFF8A90B8),
                        fontSize = 11.5.sp,
                        lineHeight = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
