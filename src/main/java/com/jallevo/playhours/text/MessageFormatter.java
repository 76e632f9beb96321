package com.jallevo.playhours.text;

import java.util.Map;

import net.minecraft.network.chat.Component;

/**
 * Helpers for building message overrides and filling message templates.
 */
public final class MessageFormatter {
    private MessageFormatter() {}

    /** Puts the value only where it is neither null nor blank. */
    public static void putIfNotBlank(Map<String, String> map, String key, String value) {
        if (value != null && !value.isBlank()) {
            map.put(key, value);
        }
    }

    /** A literal component of the template with every token replaced by its value. */
    public static Component formatMessage(String template, Map<String, String> tokens) {
        String text = template;
        for (Map.Entry<String, String> token : tokens.entrySet()) {
            text = text.replace(token.getKey(), token.getValue());
        }
        return Component.m_237113_(text);
    }
}
