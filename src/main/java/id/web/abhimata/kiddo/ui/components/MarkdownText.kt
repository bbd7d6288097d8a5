/*
 * Renders a small markdown subset as Compose UI. MarkdownText splits the input on newlines and
 * tests each line against the regexes below, in order: header, ordered item, bullet, then plain
 * text. Each line becomes a spacer, a heading Text, a ListRow or a plain Text inside one Column.
 * Every line with text passes through parseInline, which turns `**` pairs into Black-weight spans.
 */
package id.web.abhimata.kiddo.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Tiny, dependency-free markdown renderer.
 *
 * Handles a small subset:
 *   - blank lines  → vertical gap
 *   - `# ` / `## ` / `### ` → bold heading row
 *   - `N. `         → ordered list item (number kept verbatim)
 *   - `- ` / `* `   → bulleted list item
 *   - `**bold**`    → inline bold (single-pass; nested marks not supported)
 *
 * Anything else collapses to a single [Text]. No tables, italic, links, or
 * code blocks.
 */
@Composable
fun MarkdownText(
    text: String,
    color: Color,
    fontSize: TextUnit = 14.sp,
    lineHeight: TextUnit = 20.sp,
    modifier: Modifier = Modifier,
) {
    val lines = text.split("\n")
    Column(modifier = modifier) {
        for (raw in lines) {
            // Trimming lets indented items still match, but the plain fallback renders raw, so its
            // leading spaces stay.
            val line = raw.trimStart()
            when {
                // A whitespace-only line counts as blank, so it gives a gap rather than an empty
                // Text.
                line.isBlank() -> Spacer(Modifier.height(8.dp))
                HEADER_RE.matches(line) -> {
                    // Strips one to three hashes and the whitespace after them. "#### x" fails
                    // HEADER_RE, because a fourth hash follows the first three, so it renders as
                    // plain text with its hashes.
                    val content = line.replaceFirst(HEADER_PREFIX_RE, "")
                    Text(
                        text = parseInline(content),
                        color = color,
                        fontSize = fontSize * 1.05f,
                        lineHeight = lineHeight,
                        fontWeight = FontWeight.Black,
                        modifier = Modifier.padding(top = 4.dp, bottom = 2.dp),
                    )
                }
                ORDERED_RE.matches(line) -> {
                    // The find cannot return null here, because matches already succeeded on the
                    // same line. For "12.  Apples", the greedy \s+ takes both spaces, so num is
                    // "12" and rest is "Apples".
                    val m = ORDERED_RE.find(line)!!
                    val num = m.groupValues[1]
                    val rest = m.groupValues[2]
                    ListRow(num + ".", rest, color, fontSize, lineHeight)
                }
                BULLET_RE.matches(line) -> {
                    // Drops the marker and exactly one whitespace character. For "-   x", rest
                    // keeps the two extra spaces.
                    val rest = line.substring(2)
                    ListRow("•", rest, color, fontSize, lineHeight)
                }
                else -> Text(
                    text = parseInline(raw),
                    color = color,
                    fontSize = fontSize,
                    lineHeight = lineHeight,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}

@Composable
private fun ListRow(
    marker: String,
    content: String,
    color: Color,
    fontSize: TextUnit,
    lineHeight: TextUnit,
) {
    Row(modifier = Modifier.padding(start = 2.dp)) {
        Text(
            text = marker,
            color = color,
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
            lineHeight = lineHeight,
        )
        // Fixed gap between the marker column and the content.
        Spacer(Modifier.width(6.dp))
        Text(
            text = parseInline(content),
            color = color,
            fontSize = fontSize,
            fontWeight = FontWeight.Medium,
            lineHeight = lineHeight,
        )
    }
}

/**
 * The input is already split, so each pattern sees a single line; matches requires the whole line
 * to fit.
 */
private val HEADER_RE = Regex("""^#{1,3}\s+.*""")
private val HEADER_PREFIX_RE = Regex("""^#{1,3}\s+""")
private val ORDERED_RE = Regex("""^(\d+)\.\s+(.*)""")
private val BULLET_RE = Regex("""^[-*]\s+.*""")

/** Split a line into plain spans + `**bold**` runs. No nesting. */
private fun parseInline(text: String): AnnotatedString = buildAnnotatedString {
    var i = 0
    while (i < text.length) {
        if (text.startsWith("**", i)) {
            // The search starts past the opening pair, so "****" yields an empty bold run.
            val end = text.indexOf("**", i + 2)
            // An unmatched opener ends parsing, and the rest is appended literally: "a **b" gives
            // "a " then "**b".
            if (end == -1) {
                append(text.substring(i))
                return@buildAnnotatedString
            }
            withStyle(SpanStyle(fontWeight = FontWeight.Black)) {
                append(text.substring(i + 2, end))
            }
            i = end + 2
        } else {
            // The plain run extends to the next `**` or to the end of the line.
            val next = text.indexOf("**", i).let { if (it == -1) text.length else it }
            append(text.substring(i, next))
            i = next
        }
    }
}
