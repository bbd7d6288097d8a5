package id.web.abhimata.kiddo.ui.viewmodel

/** A chat category chip: key is sent with the question, label is shown. */
data class ChatCategoryOption(
    val key: String,
    val label: String
)
