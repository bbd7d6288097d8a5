/*
 * Runs the chat screen from ChatViewModel's state flow. It draws a header with new-chat and
 * history actions, a horizontally scrolling row of category chips, the message list and an input
 * row. A conversation id from the route triggers loadConversation. The chips call selectCategory
 * and the send button calls sendMessage. The view model's next state (messages, categories,
 * loading and sending flags) redraws the screen. MessageBubble renders one message: plain text for
 * the user, a spinner for an answer not yet begun, and markdown otherwise.
 */
package id.web.abhimata.kiddo.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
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
import id.web.abhimata.kiddo.data.model.ChatMessage
import id.web.abhimata.kiddo.ui.components.MarkdownText
import id.web.abhimata.kiddo.ui.navigation.KiddoScreen
import id.web.abhimata.kiddo.ui.viewmodel.ChatViewModel

/**
 * AI chat: category chips, the conversation (answers rendered as markdown and growing while they
 * stream), a question box, and entries to a new chat and to the history. Opened with a
 * conversationId, it loads that conversation.
 */
@Composable
fun ChatScreen(
    navController: NavController,
    conversationId: String?,
    viewModel: ChatViewModel = hiltViewModel(),
) {
    // Every state change recomposes the screen, including each text update of a streaming answer.
    val state by viewModel.state.collectAsState()
    // The typed question lives only in this composable through remember, not in the view model. It
    // is lost on leaving composition or on a configuration change.
    var question by remember { mutableStateOf("") }
    // Held here so the scroll effect below can move the same list that the LazyColumn draws.
    val listState = rememberLazyListState()

    // Keyed on the id, so it runs again only when the route's id changes. A null id loads nothing
    // and leaves the current state as it is.
    LaunchedEffect(conversationId) { conversationId?.let { viewModel.loadConversation(it) } }
    // Each new message (a question, its answer) scrolls the conversation down to it.
    LaunchedEffect(state.messages.size) {
        // Keyed on the message count, not the contents. A streaming answer that grows in place
        // does not re-scroll; only an added message does. scrollToItem jumps without animation.
        if (state.messages.isNotEmpty()) listState.scrollToItem(state.messages.lastIndex)
    }

    Column(Modifier.fillMaxSize().background(Color(0xFFF3F4FB))) {
        // New chat is handled entirely by the view model. History pushes the history screen on top
        // of this chat.
        BackHeader(navController, "Chat") {
            HeaderAction("New chat") { viewModel.startNewChat() }
            HeaderAction("History") { navController.navigate(KiddoScreen.ChatHistory.route) }
        }

        // Category chips: the base categories, then each subject that has a key.
        Row(
            modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A chip is selected when its key equals selectedCategory. Each tap sends that key to
            // selectCategory, and the next state decides which chip shows as selected.
            state.categories.forEach { option ->
                FilterChip(
                    selected = option.key == state.selectedCategory,
                    onClick = { viewModel.selectCategory(option.key) },
                    label = { Text(option.label) },
                )
            }
        }

        // While a stored conversation loads, a spinner takes the list's space. weight(1f) keeps
        // the input row at the bottom in both branches.
        if (state.isLoadingHistory) {
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        } else {
            LazyColumn(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                state = listState,
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // The hint is an extra first item only when there are no messages. It therefore
                // never shifts the lastIndex used by the scroll effect.
                if (state.messages.isEmpty()) {
                    item { Text("Ask Kiddo anything about school.", color = Color(0xFF8A90B8), fontSize = 14.sp) }
                }
                // Keyed by message id, so a streaming message keeps the same item while its text
                // grows.
                items(state.messages, key = { it.id }) { MessageBubble(it) }
            }
        }

        // The input row sits outside the list, so it stays visible while messages scroll.
        Row(
            modifier = Modifier.fillMaxWidth().background(Color.White).padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            OutlinedTextField(
                value = question,
                onValueChange = { question = it },
                label = { Text("Your question") },
                modifier = Modifier.weight(1f),
            )
            Spacer(Modifier.width(8.dp))
            // The view model ignores a blank question, so only a sent one clears the box.
            Button(
                onClick = {
                    if (question.isNotBlank()) {
                        // sendMessage receives the raw text, surrounding spaces included. The
                        // button is disabled while state.isSending is true, and text typed
                        // meanwhile stays in the box.
                        viewModel.sendMessage(question)
                        question = ""
                    }
                },
                enabled = !state.isSending,
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2F8FF0)),
            ) { Text("Send", fontWeight = FontWeight.Bold) }
        }
    }
}

/** The user's questions sit on the right as plain text; answers on the left as markdown. */
@Composable
private fun MessageBubble(message: ChatMessage) {
    // Only role "user" is drawn as the user's own message; any other role is drawn as an answer.
    val isUser = message.role == "user"
    Box(Modifier.fillMaxWidth(), contentAlignment = if (isUser) Alignment.CenterEnd else Alignment.CenterStart) {
        Box(
            Modifier.clip(RoundedCornerShape(14.dp))
                .background(if (isUser) Color(0xFF3243A1) else Color.White)
                .padding(horizontal = 14.dp, vertical = 10.dp),
        ) {
            // Branch order matters. A user message never reaches the spinner or markdown branches.
            // An empty answer that is no longer streaming falls through to the markdown branch.
            // Answers with isError set are drawn in red.
            when {
                isUser -> Text(message.text, color = Color.White, fontSize = 14.sp)
                // An answer that has not started yet shows a small spinner.
                message.streaming && message.text.isEmpty() -> CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                else -> MarkdownText(message.text, color = if (message.isError) Color(0xFFE53935) else Color(0xFF1B2560))
            }
        }
    }
}
