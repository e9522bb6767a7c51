/*
 * Converts Date fields to and from the server's UTC text. write formats whole seconds. read strips
 * any fraction before parsing and wraps parse errors as Gson syntax errors.
 */
package app.logging

import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Gson adapter for the server's dates: ISO-8601 in UTC, "yyyy-MM-dd'T'HH:mm:ss'Z'". Fractional
 * seconds sent by the server ("...:ss.fffZ") are dropped when reading; JSON null stays null.
 */
class DateTypeAdapter : TypeAdapter<Date>() {

    // A new formatter per call, since SimpleDateFormat is not thread-safe.
    private fun formatter(): SimpleDateFormat {
        // Locale.ROOT keeps the digits ASCII whatever the device locale.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT)
        // The 'Z' in the pattern is a literal, so the zone must be UTC here, or local time would
        // be printed with a Z suffix.
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        return formatter
    }

    override fun write(out: JsonWriter, value: Date?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(formatter().format(value))
        }
    }

    override fun read(reader: JsonReader): Date? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        val text = reader.nextString()
        return try {
            // For example, "...T10:15:30.123Z" becomes "...T10:15:30Z"; text without a fraction is
            // parsed unchanged.
            formatter().parse(text.replace(Regex("""\.\d+Z$"""), "Z"))
        } catch (e: ParseException) {
            throw JsonSyntaxException(text, e)
        }
    }
}
