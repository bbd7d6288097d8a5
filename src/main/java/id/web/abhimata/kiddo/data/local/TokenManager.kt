/*
 * Stores, reads and removes one token string under a single key. Every instance made from the same
 * context shares the same preferences file.
 */
package id.web.abhimata.kiddo.data.local

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the login token in private SharedPreferences, so a signed-in user stays signed in across
 * app starts. The auth interceptor reads it for the Authorization header.
 */
@Singleton
class TokenManager @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("kiddo_auth", Context.MODE_PRIVATE)

    fun saveToken(token: String) {
        // apply writes to disk in the background, but the in-memory value changes at once, so an
        // immediate getToken sees it.
        prefs.edit().putString(KEY_TOKEN, token).apply()
    }

    /** Null when nobody is logged in. */
    fun getToken(): String? = prefs.getString(KEY_TOKEN, null)

    fun clearToken() {
        // Once the key is removed, getToken returns null.
        prefs.edit().remove(KEY_TOKEN).apply()
    }

    private companion object {
        const val KEY_TOKEN = "token"
    }
}
