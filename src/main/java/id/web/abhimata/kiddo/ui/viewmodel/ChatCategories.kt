/*
 * Fixed chat categories that ChatViewModel lists ahead of subject-derived categories.
 */
package id.web.abhimata.kiddo.ui.viewmodel

internal val BASE_CATEGORIES = listOf(
    ChatCategoryOption(key = "general", label = "General"),
    ChatCategoryOption(key = "email", label = "Email"),
    ChatCategoryOption(key = "family", label = "Family"),
)
