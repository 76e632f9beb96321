package com.jallevo.playhours.core;

import com.jallevo.playhours.text.MessageKeys;
import com.jallevo.playhours.text.Messages;

/**
 * Utility for formatting ForceMode enum values into localized strings.
 */
public final class ForceModeFormatter {
    private ForceModeFormatter() {
    }

    /**
     * Formats a ForceMode into a localized display string.
     *
     * @param mode the force mode to format
     * @return the localized string representation
     */
    public static String format(ForceMode mode) {
        // This switch expression has no default, so adding a ForceMode constant without a case
        // here fails to compile.
        return switch (mode) {
            case NORMAL -> Messages.get(MessageKeys.MODE_NORMAL);
            case FORCE_OPEN -> Messages.get(MessageKeys.MODE_FORCE_OPEN);
            case FORCE_CLOSED -> Messages.get(MessageKeys.MODE_FORCE_CLOSED);
        };
    }

    /**
     * Formats a ForceMode into a localized display string for MOTD.
     *
     * @param mode the force mode to format
     * @return the localized string representation for MOTD
     */
    public static String formatShort(ForceMode mode) {
        // The MOTD variant reuses the normal-mode key. Only the forced modes switch to motd_*
        // keys.
        return switch (mode) {
            case NORMAL -> Messages.get(MessageKeys.MODE_NORMAL);
            case FORCE_OPEN -> Messages.get(MessageKeys.MOTD_FORCE_OPEN);
            case FORCE_CLOSED -> Messages.get(MessageKeys.MOTD_FORCE_CLOSED);
        };
    }
}
