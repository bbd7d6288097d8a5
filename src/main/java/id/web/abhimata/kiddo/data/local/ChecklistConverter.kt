/*
 * Lets Room store a list of checklist items as one JSON text column, converting both ways with one
 * Gson instance.
 */
package id.web.abhimata.kiddo.data.local

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import id.web.abhimata.kiddo.data.model.ChecklistItem

class ChecklistConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromList(value: List<ChecklistItem>?): String? {
        // A null list becomes a null column value rather than JSON text.
        return value?.let { gson.toJson(it) }
    }

    @TypeConverter
    fun toList(value: String?): List<ChecklistItem>? {
        return value?.let {
            // The TypeToken keeps the generic element type that erasure would drop, so Gson builds
            // ChecklistItem objects.
            val listType = object : TypeToken<List<ChecklistItem>>() {}.type
            gson.fromJson(it, listType)
        }
    }
}
