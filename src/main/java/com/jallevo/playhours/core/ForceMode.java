package com.jallevo.playhours.core;

/**
 * Represents the force mode for server access control.
 */
public enum ForceMode {
    /**
     * Normal operation - server follows schedule.
     */
    NORMAL,

    /**
     * Force server to be open regardless of schedule.
     */
    FORCE_OPEN,

    /**
     * Force server to be closed regardless of schedule.
     */
    FORCE_CLOSED
}
