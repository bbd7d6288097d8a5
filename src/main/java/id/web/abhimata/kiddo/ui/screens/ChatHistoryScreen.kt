/*
 * Lists the stored chat conversations from ChatHistoryViewModel and lets the user reopen or delete
 * each one. State is collected from the view model. While it loads a spinner shows, and an empty
 * list shows a message. Otherwise each conversation becomes a row with its title, last message,
 * and a category and time line. Opening a row goes through navigation to the Chat route with the
 * conversation id. Deleting is left to the view model, whose next state redraws the list.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import id.web.abhimata.kiddo.ui.navigation.KiddoScreen
import id.web.abhimata.kiddo.ui.viewmodel.ChatHistoryViewModel

/** The stored chat conversations: tap one to continue it in Chat, or delete it. */
@Composable
fun ChatHistoryScreen(
    navController: NavController,
    viewModel: ChatHistoryViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the screen on every new state, including the one that follows a
    // delete.
    val state by viewModel.state.collectAsState()

    Column(Modifier.fillMaxSize().background(Color(0xFFF3F4FB))) {
        BackHeader(navController, "Chat history")

        // Loading is checked first, so an empty list during loading shows the spinner, not the
        // empty message.
        when {
            state.isLoading -> LoadingBox()
            state.conversations.isEmpty() -> EmptyMessage("No conversations yet.")
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Rows are keyed by conversation id, so removing one row does not hand its item
                // state to its neighbour; ids must be unique.
                items(state.conversations, key = { it.id }) { c ->
                    Row(
                        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Color.White)
                            // Chat replaces any chat below it, so Back from the opened one returns home.
                            .clickable {
                                navController.navigate(KiddoScreen.Chat.createRoute(c.id)) {
                                    // inclusive = true pops the matching Chat entry itself before
                                    // the new one is pushed. If no Chat entry is on the back
                                    // stack, nothing is popped and the new Chat goes on top of the
                                    // history screen.
                                    popUpTo(KiddoScreen.Chat.route) { inclusive = true }
                                }
                            }
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // weight(1f) lets the text column take all width left over after the
                        // delete icon.
                        Column(Modifier.weight(1f)) {
                            Text(c.title, color = Color(0xFF1B2560), fontSize = 15.sp, fontWeight = FontWeight.Black)
                            // A conversation without a last message simply has no preview line.
                            c.lastMessage?.let {
                                Text(it, color = Color(0xFF3C4478), fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            }
                            // listOfNotNull drops missing parts. Category "Math" with no time
                            // reads "Math", both read "Math · " followed by the time, and neither
                            // gives an empty line.
                            Text(
                                listOfNotNull(c.lastCategory, c.updatedAt).joinToString(" · "),
                                color = Color(0xFFA2A8CC), fontSize = 11.sp,
                            )
                        }
                        // The icon has its own clickable, which takes the tap. Tapping it deletes
                        // at once through the view model and does not also open the chat.
                        Icon(
                            Icons.Default.Delete, "Delete", tint = Color(0xFFE53935),
                            modifier = Modifier.clip(RoundedCornerShape(10.dp)).clickable { viewModel.delete(c.id) }.padding(6.dp),
                        )
                    }
                }
            }
        }
    }
}
