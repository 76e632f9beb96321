package com.jallevo.playhours.core;

import com.jallevo.playhours.PlayHoursMod;
import com.jallevo.playhours.config.DaysConfig;
import com.jallevo.playhours.config.DefaultsConfig;
import com.jallevo.playhours.config.ExceptionsConfig;
import com.jallevo.playhours.config.GeneralConfig;
import com.jallevo.playhours.config.ListsConfig;

import java.time.DayOfWeek;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Facade for schedule-related operations.
 * Delegates to specialized services for different concerns.
 */
public final class ScheduleService {
    /**
     * This is the single shared instance. All state is in volatile fields that rebuildFromConfig
     * replaces, so other threads read the latest values without locking.
     */
    private static final ScheduleService INSTANCE = new ScheduleService();

    public static ScheduleService get() {
        return INSTANCE;
    }

    private final PlayerAccessChecker accessChecker = PlayerAccessChecker.create();
    private final ScheduleCalculator scheduleCalculator = ScheduleCalculator.create();
    private final ExceptionHandler exceptionHandler = ExceptionHandler.create();

    /**
     * These values apply only until rebuildFromConfig first runs.
     */
    private volatile ZoneId zoneId = ZoneId.of("Europe/Paris");
    private volatile List<Integer> warningMinutes = List.of(15, 10, 5, 1);
    private volatile int closingThresholdMinutes = 0;
    private volatile boolean denyLoginDuringThreshold = true;
    private volatile boolean kickExempt = false;
    private volatile boolean exemptBypassSchedule = true;
    private volatile boolean exemptBypassThreshold = true;

    private ScheduleService() {
    }

    /**
     * Must run after the server config is loaded. If a step throws, fields assigned before it keep
     * their new values and later ones keep their old values. An invalid TIMEZONE throws before
     * anything changes.
     */
    public void rebuildFromConfig() {
        // Basic config
        zoneId = ZoneId.of(GeneralConfig.TIMEZONE.get());
        // Each entry is read through toString and parseInt, so 5 and "5" both work and non-numeric
        // text throws. The list is sorted descending, so [1, 15, 5] becomes [15, 5, 1].
        warningMinutes = GeneralConfig.WARNING_MINUTES.get().stream()
                .map(Object::toString)
                .map(Integer::parseInt)
                .sorted(Comparator.reverseOrder())
                .collect(Collectors.toList());
        closingThresholdMinutes = GeneralConfig.CLOSING_THRESHOLD_MINUTES.get();
        denyLoginDuringThreshold = GeneralConfig.DENY_LOGIN_DURING_THRESHOLD.get();
        kickExempt = GeneralConfig.KICK_EXEMPT.get();
        exemptBypassSchedule = GeneralConfig.EXEMPT_BYPASS_SCHEDULE.get();
        exemptBypassThreshold = GeneralConfig.EXEMPT_BYPASS_THRESHOLD.get();

        // Access control config
        ForceMode forceMode = ForceMode.valueOf(GeneralConfig.FORCE_MODE.get().toUpperCase(Locale.ROOT));
        boolean whitelistEnabled = ListsConfig.WHITELIST_ENABLED.get();
        boolean blacklistEnabled = ListsConfig.BLACKLIST_ENABLED.get();
        Set<String> whitelist = new HashSet<>(ListsConfig.WHITELIST.get());
        Set<String> blacklist = new HashSet<>(ListsConfig.BLACKLIST.get());

        accessChecker.updateConfig(forceMode, whitelistEnabled, blacklistEnabled, whitelist, blacklist);

        // Exceptions config
        List<String> openExceptions = new ArrayList<>(ExceptionsConfig.OPEN_DATES.get());
        List<String> closedExceptions = new ArrayList<>(ExceptionsConfig.CLOSED_DATES.get());

        exceptionHandler.updateExceptions(openExceptions, closedExceptions);

        // Schedule config
        Map<DayOfWeek, List<TimeRange>> dayToRanges = new EnumMap<>(DayOfWeek.class);
        // Parsed once and shared by every weekday that has no usable ranges of its own.
        List<TimeRange> defaults = parseRanges(DefaultsConfig.PERIODS.get());
        
        dayToRanges.put(DayOfWeek.MONDAY, parseOrDefault(DaysConfig.MON.get(), defaults));
        dayToRanges.put(DayOfWeek.TUESDAY, parseOrDefault(DaysConfig.TUE.get(), defaults));
        dayToRanges.put(DayOfWeek.WEDNESDAY, parseOrDefault(DaysConfig.WED.get(), defaults));
        dayToRanges.put(DayOfWeek.THURSDAY, parseOrDefault(DaysConfig.THU.get(), defaults));
        dayToRanges.put(DayOfWeek.FRIDAY, parseOrDefault(DaysConfig.FRI.get(), defaults));
        dayToRanges.put(DayOfWeek.SATURDAY, parseOrDefault(DaysConfig.SAT.get(), defaults));
        dayToRanges.put(DayOfWeek.SUNDAY, parseOrDefault(DaysConfig.SUN.get(), defaults));

        scheduleCalculator.updateSchedule(dayToRanges, zoneId);
    }

    /**
     * A day falls back to the defaults when its list is null or empty, or when every entry fails
     * to parse. A single valid entry replaces the defaults entirely.
     */
    private static List<TimeRange> parseOrDefault(List<? extends String> raw, List<TimeRange> dflt) {
        if (raw == null || raw.isEmpty()) {
            return dflt;
        }
        List<TimeRange> list = parseRanges(raw);
        return list.isEmpty() ? dflt : list;
    }

    /**
     * Bad entries are logged at debug and dropped. The result may be empty.
     */
    private static List<TimeRange> parseRanges(List<? extends String> raw) {
        List<TimeRange> list = new ArrayList<>();
        for (String s : raw) {
            try {
                list.add(TimeRange.parse(s));
            } catch (Exception e) {
                PlayHoursMod.LOGGER.debug("Failed to parse time range '{}': {}", s, e.getMessage());
            }
        }
        return list;
    }

    public ZoneId getZoneId() {
        return zoneId;
    }

    public List<Integer> getWarningMinutes() {
        return warningMinutes;
    }

    public int getClosingThresholdMinutes() {
        return closingThresholdMinutes;
    }

    public boolean isDenyLoginDuringThreshold() {
        return denyLoginDuringThreshold;
    }

    public boolean isKickExempt() {
        return kickExempt;
    }

    public boolean isExemptBypassSchedule() {
        return exemptBypassSchedule;
    }

    public boolean isExemptBypassThreshold() {
        return exemptBypassThreshold;
    }

    public ForceMode getForceMode() {
        return accessChecker.getForceMode();
    }

    /**
     * Exempt players get true whatever the force mode or lists say. For anyone else, force mode
     * and the blacklist are checked first; then a whitelisted name passes whatever the schedule
     * says.
     */
    public boolean isOpenForName(String name, boolean isExempt) {
        // Check access control first
        if (!accessChecker.isPlayerAllowed(name, isExempt)) {
            return false;
        }
        
        // If exempt or whitelisted, they can bypass schedule
        if (isExempt || accessChecker.isWhitelisted(name)) {
            return true;
        }
        
        // Otherwise check schedule
        return isOpen(ZonedDateTime.now(zoneId));
    }

    /**
     * Precedence is force mode, then closed exceptions, then open exceptions, then the weekly
     * schedule. A date listed as both closed and open stays closed.
     */
    public boolean isOpen(ZonedDateTime now) {
        // Force modes override everything
        ForceMode force = accessChecker.getForceMode();
        if (force == ForceMode.FORCE_OPEN) {
            return true;
        }
        if (force == ForceMode.FORCE_CLOSED) {
            return false;
        }

        // Check exceptions
        if (exceptionHandler.isClosedException(now)) {
            return false;
        }
        if (exceptionHandler.isOpenException(now)) {
            return true;
        }

        // Check schedule
        return scheduleCalculator.isScheduleOpen(now);
    }

    /**
     * Empty when closed. When open only through an open exception or FORCE_OPEN, the calculator
     * sees a closed schedule and also returns empty.
     */
    public Optional<ZonedDateTime> nextClose(ZonedDateTime now) {
        if (!isOpen(now)) {
            return Optional.empty();
        }
        return scheduleCalculator.nextClose(now);
    }

    /**
     * Each probe keeps now's time of day, so a timed open exception matches only if that time
     * falls inside its range. A matching exception is returned before the weekly schedule is
     * searched, even if the schedule would open sooner. Under FORCE_CLOSED, the schedule is
     * searched from the end of the period open now, if any.
     */
    public Optional<ZonedDateTime> nextOpen(ZonedDateTime now) {
        if (isOpen(now)) {
            return Optional.of(now);
        }

        // Check next days for open exceptions. Today's, at now, could match only under
        // FORCE_CLOSED, which keeps it closed.
        for (int d = 1; d < ScheduleCalculator.DEFAULT_SEARCH_DAYS; d++) {
            ZonedDateTime day = now.plusDays(d);
            if (!exceptionHandler.isClosedException(day) && exceptionHandler.isOpenException(day)) {
                return Optional.of(day);
            }
        }

        ZonedDateTime from = now;
        if (accessChecker.getForceMode() == ForceMode.FORCE_CLOSED) {
            from = scheduleCalculator.nextClose(now).map(close -> close.plusMinutes(1)).orElse(now);
        }
        // A time that a closed exception keeps closed is no opening: the search goes on a minute
        // later.
        Optional<ZonedDateTime> next = scheduleCalculator.nextOpen(from);
        while (next.isPresent() && exceptionHandler.isClosedException(next.get())) {
            next = scheduleCalculator.nextOpen(next.get().plusMinutes(1));
        }
        return next;
    }
}
