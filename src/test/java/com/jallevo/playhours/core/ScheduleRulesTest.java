/*
 * Tests ScheduleService.isOpen, nextOpen and nextClose against config values held in memory
 * instead of a file. Each test binds an empty config, sets the zone to UTC and changes a few
 * values. The assertions rely on unset values reading as their defaults, which open 09:00 to
 * 18:00. openAt rebuilds the service before each isOpen query.
 */
package com.jallevo.playhours.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.jallevo.playhours.config.DaysConfig;
import com.jallevo.playhours.config.DefaultsConfig;
import com.jallevo.playhours.config.ExceptionsConfig;
import com.jallevo.playhours.config.GeneralConfig;
import com.jallevo.playhours.config.ServerConfig;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The schedule rules, through the config values as rebuildFromConfig reads them. 2026-12-14 is a Monday. */
class ScheduleRulesTest {
    /**
     * One instance serves all queries; openAt rebuilds it first, so values set later in a test
     * take effect.
     */
    private final ScheduleService schedule = ScheduleService.get();

    @BeforeEach
    void bindDefaultConfig() {
        // A new empty config per test drops any value a previous test set.
        ServerConfig.SPEC.setConfig(CommentedConfig.inMemory());
        GeneralConfig.TIMEZONE.set("UTC");
    }

    private static ZonedDateTime at(String dateTime) {
        return LocalDateTime.parse(dateTime).atZone(ZoneId.of("UTC"));
    }

    private boolean openAt(String dateTime) {
        schedule.rebuildFromConfig();
        return schedule.isOpen(at(dateTime));
    }

    @Test
    void dayOverrideReplacesTheDefaultPeriodsOnThatDayOnly() {
        // Monday's override replaces the defaults (closed at 10:00, open at 14:00), while Tuesday
        // keeps 09:00-18:00.
        DaysConfig.MON.set(List.of("01:00 PM-03:00 PM"));
        assertFalse(openAt("2026-12-14T10:00"));
        assertTrue(openAt("2026-12-14T14:00"));
        assertTrue(openAt("2026-12-15T10:00"));
        assertFalse(openAt("2026-12-15T19:00"));
    }

    @Test
    void overnightRangeStaysOpenPastMidnightAndClosesAtItsEnd() {
        // With no defaults, only Friday's overnight range opens: Friday 22:00 to Saturday 02:00.
        // The next open after it is the following Friday, the 25th.
        DefaultsConfig.PERIODS.set(List.of());
        DaysConfig.FRI.set(List.of("10:00 PM-02:00 AM"));
        assertTrue(openAt("2026-12-18T23:00"));
        assertEquals(Optional.of(at("2026-12-19T02:00")), schedule.nextClose(at("2026-12-18T23:00")));
        assertTrue(openAt("2026-12-19T01:00"));
        assertEquals(Optional.of(at("2026-12-19T02:00")), schedule.nextClose(at("2026-12-19T01:00")));
        assertFalse(openAt("2026-12-19T03:00"));
        assertEquals(Optional.of(at("2026-12-25T22:00")), schedule.nextOpen(at("2026-12-19T03:00")));
    }

    @Test
    void closedDatesWinOverOpenDatesAndBothOverTheWeeklySchedule() {
        // A bare date covers the whole day, a date with a range only that range. The 14th is both
        // closed and open and stays closed. The 19th opens 20:00-23:00, hours the defaults keep
        // closed.
        ExceptionsConfig.CLOSED_DATES.set(List.of("2026-12-14", "2026-12-15 12:00 PM-01:00 PM"));
        ExceptionsConfig.OPEN_DATES.set(List.of("2026-12-14", "2026-12-19 08:00 PM-11:00 PM"));
        assertFalse(openAt("2026-12-14T10:00"));
        assertFalse(openAt("2026-12-15T12:30"));
        assertTrue(openAt("2026-12-15T13:30"));
        assertTrue(openAt("2026-12-19T21:00"));
        assertFalse(openAt("2026-12-19T23:30"));
        // nextOpen skips the closed 14th and lands on the 15th at the default 09:00.
        assertEquals(Optional.of(at("2026-12-15T09:00")), schedule.nextOpen(at("2026-12-14T10:00")));
    }

    @Test
    void forceModesOverrideScheduleAndExceptions() {
        ExceptionsConfig.OPEN_DATES.set(List.of("2026-12-14"));
        GeneralConfig.FORCE_MODE.set("FORCE_CLOSED");
        assertFalse(openAt("2026-12-14T10:00"));
        // While forced closed, nextOpen still gives Tuesday's 09:00.
        assertEquals(Optional.of(at("2026-12-15T09:00")), schedule.nextOpen(at("2026-12-14T10:00")));
        // The lower-case mode name still forces open; Sunday 03:00 is otherwise closed.
        GeneralConfig.FORCE_MODE.set("force_open");
        assertTrue(openAt("2026-12-20T03:00"));
        GeneralConfig.FORCE_MODE.set("NORMAL");
        assertFalse(openAt("2026-12-20T03:00"));
    }

    @Test
    void malformedRangeIsRefusedAndADayOfOnlyMalformedRangesKeepsTheDefaults() {
        assertThrows(IllegalArgumentException.class, () -> TimeRangeValidator.validateRange("9am to 5pm"));
        // Refused because 13 is not a 12-hour hour.
        assertThrows(IllegalArgumentException.class, () -> TimeRangeValidator.validateRange("13:00 PM-02:00 PM"));
        // A day holding only invalid ranges keeps the default periods, so Monday 10:00 is open.
        DaysConfig.MON.set(List.of("9am to 5pm"));
        assertTrue(openAt("2026-12-14T10:00"));
    }
}
