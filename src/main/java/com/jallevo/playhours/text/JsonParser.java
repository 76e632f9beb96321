package com.jallevo.playhours.text;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Reads the flat JSON object of a lang file.
 */
public final class JsonParser {
    private JsonParser() {}

    private static final Type STRING_MAP = new TypeToken<Map<String, String>>() {}.getType();

    /** Throws on malformed JSON; LocaleLoader then falls back to its defaults. */
    public static Map<String, String> parse(String json) {
        return new Gson().fromJson(json, STRING_MAP);
    }
}
