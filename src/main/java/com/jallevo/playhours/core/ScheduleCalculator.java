/*
 * Answers schedule questions from a weekly map of day to time ranges. isScheduleOpen tests a
 * moment against today's ranges and the after-midnight part of yesterday's overnight ones;
 * nextClose and nextOpen build on it to find the end of the current range or the next start within
 * fourteen days. updateSchedule replaces the map and zone wholesale. The zone only places the
 * computed local times, while now's day and time are read in now's own zone.
 */
package com.jallevo.playhours.core;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * Calculates schedule-based opening and closing times.
 */
public final class ScheduleCalculator {
    /**
     * Number of days nextOpen scans, today included; a schedule with no usable start in that
     * window yields empty.
     */
    static final int DEFAULT_SEARCH_DAYS = 14;

    private ScheduleCalculator() {
    }

    public static ScheduleCalculator create() {
        return new ScheduleCalculator();
    }

    /**
     * Empty until updateSchedule runs, so until then no day has ranges and nothing is open.
     */
    private volatile Map<DayOfWeek, List<TimeRange>> dayToRanges = new EnumMap<>(DayOfWeek.class);
    private volatile ZoneId zoneId = ZoneId.of("Europe/Paris");

    public void updateSchedule(Map<DayOfWeek, List<TimeRange>> dayToRanges, ZoneId zoneId) {
        this.dayToRanges = new EnumMap<>(Objects.requireNonNull(dayToRanges, "dayToRanges"));
        this.zoneId = Objects.requireNonNull(zoneId, "zoneId");
    }

    public boolean isScheduleOpen(ZonedDateTime now) {
        DayOfWeek dow = now.getDayOfWeek();
        LocalTime t = now.toLocalTime();
        
        // Check today's ranges
        List<TimeRange> today = dayToRanges.getOrDefault(dow, List.of());
        for (TimeRange r : today) {
            if (r.contains(t)) {
                return true;
            }
        }
        
        // Check spillover ranges from yesterday
        List<TimeRange> yesterday = dayToRanges.getOrDefault(dow.minus(1), List.of());
        for (TimeRange y : yesterday) {
            // A midnight-spanning range from yesterday covers today up to its end. With a Monday
            // range 22:00-02:00, Tuesday 01:30 is before 02:00:01, so it is open. dow.minus(1)
            // wraps Monday back to Sunday.
            if (y.spansMidnight() && t.isBefore(y.getEnd().plusSeconds(1))) {
                return true;
            }
        }
        
        return false;
    }

    public Optional<ZonedDateTime> nextClose(ZonedDateTime now) {
        if (!isScheduleOpen(now)) {
            return Optional.empty();
        }

        LocalTime t = now.toLocalTime();
        DayOfWeek dow = now.getDayOfWeek();
        List<TimeRange> cands = new ArrayList<>(dayToRanges.getOrDefault(dow, List.of()));

        // Include ranges from yesterday that may be open now (spillover)
        List<TimeRange> yesterday = dayToRanges.getOrDefault(dow.minus(1), List.of());
        for (TimeRange y : yesterday) {
            if (y.spansMidnight()) {
                cands.add(y);
            }
        }

        // Find close for the currently open range
        for (TimeRange r : cands) {
            if (r.contains(t)) {
                // The end defaults to today's date. For an overnight range, a time before its end
                // plus one second keeps today, while a time at or after its start moves the end to
                // tomorrow. With 22:00-02:00, 01:00 closes today at 02:00 and 23:00 closes
                // tomorrow at 02:00.
                LocalDateTime endDt = LocalDateTime.of(now.toLocalDate(), r.getEnd());

                if (r.spansMidnight() && t.isBefore(r.getEnd().plusSeconds(1))) {
                    // yesterday-open spillover -> closes today at end
                }
                else if (r.spansMidnight() && !t.isBefore(r.getStart())) {
                    // before-midnight part -> closes tomorrow at end
                    endDt = LocalDateTime.of(now.toLocalDate().plusDays(1), r.getEnd());
                }

                if (!r.spansMidnight() && t.isAfter(r.getEnd())) {
                    // shouldn't happen here
                }
                else {
                    ZonedDateTime z = endDt.atZone(zoneId);
                    // Candidates are tried in list order, today's before yesterday's; the first
                    // containing range whose end is not already past wins.
                    if (!z.isBefore(now)) {
                        return Optional.of(z);
                    }
                }
            }
        }

        return Optional.empty();
    }

    public Optional<ZonedDateTime> nextOpen(ZonedDateTime now) {
        if (isScheduleOpen(now)) {
            return Optional.of(now);
        }

        for (int d = 0; d < DEFAULT_SEARCH_DAYS; d++) {
            ZonedDateTime day = now.plusDays(d);
            DayOfWeek dow = day.getDayOfWeek();
            LocalDate date = day.toLocalDate();

            List<TimeRange> ranges = dayToRanges.getOrDefault(dow, List.of());

            for (TimeRange r : ranges) {
                // now.plusDays keeps now's time of day, but only the date is used here; each start
                // is set on that date and zoned with zoneId.
                LocalDateTime startDt = LocalDateTime.of(date, r.getStart());

                // For today, only starts not before now count. For each later day, the first range
                // in that day's list is returned.
                if (d == 0) {
                    // For today, only consider future opens
                    if (startDt.isBefore(now.toLocalDateTime())) {
                        if (r.spansMidnight()) {
                            // today spillover - already open for today; skip
                            continue;
                        }

                        // Today's start has already passed; keep looking
                    }
                    else {
                        return Optional.of(startDt.atZone(zoneId));
                    }
                }
                else {
                    // For future days, return the open time
                    return Optional.of(startDt.atZone(zoneId));
                }
            }
        }

        return Optional.empty();
    }
}
