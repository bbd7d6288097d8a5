/*
 * Holds the pieces the screens share: a header row with back navigation, a text action for that
 * header's end, and body placeholders for loading and for empty content. A screen composes
 * BackHeader first, then LoadingBox, EmptyMessage or its own content below it.
 */
package id.web.abhimata.kiddo.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

/**
 * The header most screens share: back, a title with an optional subtitle, and optional
 * actions at the end of the row.
 */
@Composable
internal fun BackHeader(
    navController: NavController,
    title: String,
    subtitle: String? = null,
    actions: @Composable RowScope.() -> Unit = {},
) {
    Row(
        modifier = Modifier.fillMaxWidth().background(Color(0xFF1B2560))
            .padding(start = 20.dp, end = 20.dp, top = 52.dp, bottom = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Back calls popBackStack directly. The clip comes before clickable, so the ripple keeps
        // the rounded shape.
        Icon(
            Icons.Default.ArrowBack, "Back", tint = Color.White,
            modifier = Modifier.clip(RoundedCornerShape(10.dp)).clickable { navController.popBackStack() },
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the title column the width left after the icon and the actions, which
        // keeps the actions at the row's end.
        Column(Modifier.weight(1f)) {
            Text(title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Black)
            // A null subtitle adds no line. An empty string still composes an empty Text.
            subtitle?.let { Text(it, color = Color(0xFFA9B2E0), fontSize = 13.sp, fontWeight = FontWeight.SemiBold) }
        }
        // actions runs in this Row's RowScope, so callers can use weight or align on their items.
        // The default adds nothing.
        actions()
    }
}

/** A text action for the header row. */
@Composable
internal fun HeaderAction(label: String, onClick: () -> Unit) {
    // Padding comes after clickable, so the padded area is part of the tap target. The clip rounds
    // the ripple.
    Text(
        label,
        modifier = Modifier.clip(RoundedCornerShape(10.dp)).clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 6.dp),
        color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold,
    )
}

/** A screen's body while its first load runs. */
@Composable
internal fun LoadingBox() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}

/** A screen's body when it has nothing to show: one grey line in the middle. */
@Composable
internal fun EmptyMessage(text: String) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(text, color = Color(0xFF8A90B8), fontSize = 14.sp)
    }
}
