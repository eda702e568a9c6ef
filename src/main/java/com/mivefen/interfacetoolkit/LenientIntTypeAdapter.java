/*
 * Gson adapter that turns loosely typed JSON values into an Integer instead of failing. It maps
 * null, booleans, numbers and numeric strings to an int, and writes a null Integer back as 0.
 */
package com.mivefen.interfacetoolkit;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads an int field that the server sends as a number, a numeric string, a boolean or null.
 */
public class LenientIntTypeAdapter extends TypeAdapter<Integer> {

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        // A null Integer is written as 0, so a round trip never produces JSON null.
        out.value(value == null ? 0 : value);
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return 0;
        }
        if (token == JsonToken.BOOLEAN) {
            return in.nextBoolean() ? 1 : 0;
        }
        if (token == JsonToken.NUMBER) {
            // Read as a double so decimals are accepted; the cast truncates toward zero, e.g. 2.9
            // gives 2 and -2.9 gives -2.
            return (int) in.nextDouble();
        }
        // Only string tokens reach this point; an object or array token makes nextString throw.
        String text = in.nextString().trim();
        // "TRUE" or " true " gives 1, while "false" fails the parse below and gives 0.
        if ("true".equalsIgnoreCase(text)) {
            return 1;
        }
        try {
            return (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            // Non-numeric text such as "abc" or "" becomes 0.
            return 0;
        }
    }
}
