/*
 * Collects a postpone or snooze target in an AlertDialog and hands it back through one callback.
 * Three remembered values are kept: the amount text, the unit, and a free-text until value. On
 * confirm they become exactly one of two shapes: (amount, unit, null) or (null, null, until).
 * Applying the result is left to onConfirm. Confirming does not call onDismiss, so the caller
 * decides when the dialog stops being shown.
 */
package id.web.abhimata.kiddo.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The list order gives the radio button order, and last() makes "days" the default unit.
 */
private val DURATION_UNITS = listOf("hours", "days")

/**
 * Picks how far to move a task: an amount of hours or days, or an exact "until" date-time.
 * Shared by postpone and snooze, which differ only in title and what onConfirm does.
 */
@Composable
fun DurationPickerDialog(
    title: String,
    onDismiss: () -> Unit,
    onConfirm: (amount: Int?, unit: String?, until: String?) -> Unit,
) {
    // The amount starts at "1", so OK is enabled at once. It is held as text so the field can be
    // emptied.
    var amount by remember { mutableStateOf("1") }
    var unit by remember { mutableStateOf(DURATION_UNITS.last()) }
    var until by remember { mutableStateOf("") }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Non-digits are stripped, so a minus sign or decimal point cannot be typed, and
                // "1a2" becomes "12". An empty field gives null from toIntOrNull, and so does a
                // digit string too long for Int.
                OutlinedTextField(
                    value = amount,
                    onValueChange = { amount = it.filter(Char::isDigit) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Amount") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
                // Each unit gets a RadioButton followed by its label. Selection is plain string
                // equality with unit.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    DURATION_UNITS.forEach { u ->
                        RadioButton(selected = unit == u, onClick = { unit = u })
                        Text(u, color = Color(0xFF1B2560), fontSize = 14.sp)
                    }
                }
                Text("Or pick an exact time", color = Color(0xFF8A90B8), fontSize = 12.sp)
                // The until value is sent trimmed but is not parsed or checked against the
                // placeholder format here. OK stays enabled while this field has any non-blank
                // text, even if the amount is empty.
                OutlinedTextField(
                    value = until,
                    onValueChange = { until = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Until") },
                    placeholder = { Text("YYYY-MM-DDTHH:MM") },
                    singleLine = true,
                )
            }
        },
        confirmButton = {
            // A filled-in "until" wins over the amount; otherwise the amount and unit are sent.
            TextButton(
                onClick = {
                    if (until.isNotBlank()) onConfirm(null, null, until.trim())
                    else onConfirm(amount.toIntOrNull(), unit, null)
                },
                enabled = until.isNotBlank() || amount.toIntOrNull() != null,
            ) { Text("OK") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancel") }
        },
    )
}
