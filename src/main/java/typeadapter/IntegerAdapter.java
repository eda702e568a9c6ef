/*
 * Gson adapter that writes integers as JSON numbers or null, and reads them leniently by mapping
 * null and blank strings to 0.
 */
package typeadapter;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Lenient int reading: null or an empty string becomes 0, and a number written as a string is
 * parsed.
 */
public class IntegerAdapter extends TypeAdapter<Integer> {

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0;
        }
        if (in.peek() == JsonToken.STRING) {
            // Trimmed, so whitespace around a quoted number is ignored.
            String text = in.nextString().trim();
            if (text.isEmpty()) {
                return 0;
            }
            try {
                // Parsed as a double and then narrowed: "3.9" gives 3, "-2.7" gives -2, and "1e10"
                // saturates to Integer.MAX_VALUE.
                return Double.valueOf(text).intValue();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
        // Bare numbers are left to the reader's own nextInt.
        return in.nextInt();
    }
}
