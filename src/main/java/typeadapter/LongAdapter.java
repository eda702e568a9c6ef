/*
 * Gson adapter that writes longs as JSON numbers or null, and reads them leniently by mapping null
 * and blank strings to 0.
 */
package typeadapter;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Lenient long reading: null or an empty string becomes 0, and a number written as a string is
 * parsed.
 */
public class LongAdapter extends TypeAdapter<Long> {

    @Override
    public void write(JsonWriter out, Long value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public Long read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            // Consumes the null token so that the reader advances.
            in.nextNull();
            return 0L;
        }
        if (in.peek() == JsonToken.STRING) {
            String text = in.nextString().trim();
            if (text.isEmpty()) {
                return 0L;
            }
            try {
                // The exact parse comes first to keep precision above 2^53: "9007199254740993"
                // stays exact, while going through a double would round it to 9007199254740992.
                return Long.parseLong(text);
            } catch (NumberFormatException ignored) {
                // not a plain integer; fall back to decimal parsing below
            }
            try {
                // Decimal or exponent text is narrowed toward zero, so "12.8" gives 12 and "1e3"
                // gives 1000.
                return Double.valueOf(text).longValue();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
        return in.nextLong();
    }
}
