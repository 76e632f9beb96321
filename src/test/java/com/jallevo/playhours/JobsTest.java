/*
 * Tests that drive a whole server through console lines and check three things: the printed
 * output, the saved playhours.toml and the server-list MOTD. Each test gets a new server in its
 * own temporary folder with the timezone set to UTC. Times are built from the current UTC clock
 * through periodFromNow, openNow and closedNow rather than fixed dates. Lines such as "join Name
 * 2" and "as Name /hours status" act as players, and the tests treat the number as that player's
 * permission level. Tests that depend on ticks poll with await or awaitMotd.
 */
package com.jallevo.playhours;

import static com.jallevo.playhours.TestServer.periodFromNow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.ZoneOffset;
import java.time.format.TextStyle;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of the server admin's and the players', typed at the stand-in server's console. */
class JobsTest {
    /**
     * Exact lines the assertions compare against. UPDATED is printed after each saving change.
     * UNKNOWN is what a player below the needed level gets, because nodes they may not use are
     * skipped while parsing.
     */
    private static final String UPDATED = "PlayHours settings updated.";
    private static final String UNKNOWN = "Unknown or incomplete command";

    /**
     * JUnit gives each test a new empty folder, so no config or state carries over between tests.
     */
    @TempDir
    Path folder;
    private TestServer server;

    @BeforeEach
    void start() throws Exception {
        server = new TestServer(folder);
        // Pins the schedule zone to the one periodFromNow uses; without it the computed periods
        // would be shifted by the machine's offset.
        server.run("/hours set timezone UTC");
    }

    @AfterEach
    void stop() throws Exception {
        // Runs even when a test fails, so the next test starts with only its own server.
        server.close();
    }

    /**
     * Used where the output ends in a clock-dependent time; the message lambda is built only on
     * failure.
     */
    private static void assertStarts(String prefix, String actual) {
        assertTrue(actual.startsWith(prefix), () -> "expected to start with <" + prefix + "> but was <" + actual + ">");
    }

    private static String today() {
        // Lower-case short English name of today's UTC weekday, e.g. Monday gives "mon", the form
        // the day subcommand takes.
        return LocalDate.now(ZoneOffset.UTC).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH).toLowerCase(Locale.ROOT);
    }

    private void openNow() throws Exception {
        // One default period from an hour ago to two hours ahead, so the server is open now and
        // stays open through the test.
        server.run("/hours set default periods clear", "/hours set default periods add " + periodFromNow(-60, 120));
    }

    private void closedNow() throws Exception {
        // One period from two to three hours ahead, so the server is closed now and opens later.
        server.run("/hours set default periods clear", "/hours set default periods add " + periodFromNow(120, 180));
    }

    @Test
    void j1LoadingWritesTheWholeConfigAndRegistersHours() throws Exception {
        // A fresh server's file already holds every section with its default values and comments.
        String config = server.config();
        for (String section : new String[] {"general", "defaults", "days", "exceptions", "lists", "messages", "motd"}) {
            assertTrue(config.contains("[" + section + "]"), section);
        }
        assertTrue(config.contains("periods = [\"09:00 AM-06:00 PM\"]"));
        assertTrue(config.contains("warning_minutes = [15, 10, 5, 1]"));
        assertTrue(config.contains("#Set to 0 to disable countdown. Range: 0-60 seconds."));
        assertTrue(config.contains("rotation_templates = []"));
        assertStarts("Mode: Normal.", server.run("/hours status"));
    }

    @Test
    void j2StatusShowsModeStateAndNextTimesToViewersOnly() throws Exception {
        // With no defaults, only today's override opens the server, two hours from now. Status
        // therefore shows closed, "-" for next close, and today's full day name for next open.
        server.run("/hours set default periods clear", "/hours set day " + today() + " periods add " + periodFromNow(120, 180));
        String day = LocalDate.now(ZoneOffset.UTC).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        String status = server.run("/hours status");
        assertStarts("Mode: Normal. Server closed. Next close: -. Next open: " + day + " at ", status);
        // Viewer joins at level 1, enough to read status; Guest joins with no number and cannot
        // see the command.
        server.run("/hours force open", "join Viewer 1");
        assertStarts("[Viewer] Mode: Always Open. Server open.", server.run("as Viewer /hours status"));
        server.run("join Guest");
        assertEquals("[Guest] " + UNKNOWN + "\n", server.run("as Guest /hours status"));
    }

    @Test
    void j3ForceModeIsSavedAndLoginsFollowIt() throws Exception {
        openNow();
        // A saving command prints UPDATED first, then its own line.
        assertEquals(UPDATED + "\nHours overridden: FORCE_CLOSED.\n", server.run("/hours force close"));
        assertTrue(server.config().contains("force_mode = \"FORCE_CLOSED\""));
        assertStarts("Mode: Maintenance. Server closed.", server.run("/hours status"));
        // A period is open now, so the force mode alone turns Bob away; force normal restores the
        // schedule.
        assertStarts("Bob lost connection: Server closed.", server.run("join Bob"));
        server.run("/hours force normal");
        assertEquals("Bob joined the game\n", server.run("join Bob"));
    }

    @Test
    void j4ReloadReadsTheHandEditedFileAndReportsABadZone() throws Exception {
        // Edits the file on disk by hand; reload must pick up the change without any command
        // setting it.
        String edited = server.config().replace("force_mode = \"NORMAL\"", "force_mode = \"FORCE_OPEN\"");
        Files.writeString(server.configFile(), edited);
        assertEquals("PlayHours config reloaded.\n", server.run("/hours reload"));
        assertStarts("Mode: Always Open. Server open.", server.run("/hours status"));

        // An unknown zone id surfaces as the generic command error carrying the java.time message.
        Files.writeString(server.configFile(), edited.replace("timezone = \"UTC\"", "timezone = \"Mars/Olympus\""));
        String reload = server.run("/hours reload");
        assertStarts("An unexpected error occurred trying to execute that command: Unknown time-zone ID: Mars/Olympus", reload);
    }

    @Test
    void j5GeneralSettingsAreSavedAndOutOfRangeNumbersRefused() throws Exception {
        server.run("/hours set threshold 30", "/hours set deny_threshold_login false", "/hours set warnings 10 5 1",
                "/hours set countdown 10", "/hours set exempt_bypass_schedule false", "/hours set exempt_bypass_threshold false",
                "/hours set kick_exempt true", "/hours set message_locale fr_fr", "/hours set motd_enabled false");
        String config = server.config();
        for (String line : new String[] {"timezone = \"UTC\"", "closing_threshold_minutes = 30", "deny_login_during_threshold = false",
                "warning_minutes = [10, 5, 1]", "countdown_seconds = 10", "exempt_bypass_schedule = false",
                "exempt_bypass_threshold = false", "kick_exempt = true", "message_locale = \"fr_fr\"", "motd_enabled = false"}) {
            assertTrue(config.contains(line), line);
        }
        // Out-of-range numbers are refused by the argument parser before any command runs:
        // countdown allows 0 to 60 and threshold starts at 0. The file stays the same, byte for
        // byte.
        assertEquals("Integer must not be more than 60, found 61\n", server.run("/hours set countdown 61"));
        assertEquals("Integer must not be less than 0, found -1\n", server.run("/hours set threshold -1"));
        assertEquals(config, server.config());
    }

    @Test
    void j6DayOverrideReplacesTheDefaultsAndAMalformedRangeIsNotStored() throws Exception {
        openNow();
        // Today's override, two hours ahead, replaces the open defaults, so Bob is refused;
        // clearing it brings the defaults back.
        server.run("/hours set day " + today() + " periods add " + periodFromNow(120, 180));
        assertStarts("Bob lost connection", server.run("join Bob"));
        server.run("/hours set day " + today() + " periods clear");
        assertEquals("Bob joined the game\n", server.run("join Bob"));

        String config = server.config();
        // "9am-5pm" is not in the "hh:mm AM-hh:mm PM" form, so the add is refused and the file is
        // unchanged.
        String refused = server.run("/hours set day " + today() + " periods add 9am-5pm");
        assertTrue(refused.contains("Invalid time range format: 9am-5pm"), refused);
        assertEquals(config, server.config());
    }

    @Test
    void j7ClosedDatesWinOverOpenDatesAndBothOverTheSchedule() throws Exception {
        closedNow();
        String date = LocalDate.now(ZoneOffset.UTC).toString();
        // An open date for today beats the closed schedule; adding today as a closed date then
        // beats the open date.
        server.run("/hours exceptions add-open " + date + " " + periodFromNow(-60, 60));
        assertTrue(server.run("/hours status").contains("Server open."));
        server.run("/hours exceptions add-closed " + date);
        assertTrue(server.run("/hours status").contains("Server closed."));
        // Clearing empties both lists, and the schedule, closed now, applies again.
        server.run("/hours exceptions clear");
        assertTrue(server.config().contains("open_dates = []") && server.config().contains("closed_dates = []"));
        assertTrue(server.run("/hours status").contains("Server closed."));
    }

    @Test
    void j8WhitelistJoinsWhileClosedAndBlacklistIsRefusedWhileOpenWhateverTheCase() throws Exception {
        closedNow();
        // The entry is Alice but the join uses alice, so names match regardless of case.
        server.run("/hours lists whitelist add Alice", "/hours lists whitelist enabled true");
        assertEquals("alice joined the game\n", server.run("join alice"));
        assertStarts("Bob lost connection: Server closed.", server.run("join Bob"));
        // Force close overrides the whitelist too.
        server.run("/hours force close");
        assertStarts("Alice lost connection", server.run("join Alice"));

        server.run("/hours force normal");
        openNow();
        // Griefer is on both lists: the blacklist refuses GRIEFER even while open and whitelisted,
        // and clearing it lets him in.
        server.run("/hours lists blacklist add Griefer", "/hours lists blacklist enabled true", "/hours lists whitelist add griefer");
        assertStarts("GRIEFER lost connection", server.run("join GRIEFER"));
        server.run("/hours lists blacklist clear");
        assertEquals("GRIEFER joined the game\n", server.run("join GRIEFER"));
    }

    @Test
    void j9AutomaticMotdIsSetOnTicks() throws Exception {
        // A delay of 1 lets the MOTD change within awaitMotd's polling, about five seconds (50
        // tries of 100 ms).
        server.run("/hours set default periods clear", "/hours force open", "/hours motd update_delay 1");
        // The default MOTD text sits on the second line, hence the leading newline; the trailing
        // one comes from the console print.
        assertEquals("\nAlways Open | Open\n", server.awaitMotd("\nAlways Open | Open"));
        String period = periodFromNow(-60, 120);
        // show_on_second_line false drops the leading newline and "~" replaces " | "; the close
        // time is the period's end, e.g. "03:15 PM".
        server.run("/hours set default periods add " + period, "/hours force normal",
                "/hours motd show_on_second_line false", "/hours motd separator ~");
        String motd = server.awaitMotd("Open~Closes at " + period.split("-")[1]);
        assertStarts("Open~Closes at ", motd);
    }

    @Test
    void motdCustomFormatThenCustomLinesThenRotationEachCutToTwoLinesOf59() throws Exception {
        server.run("/hours set default periods clear", "/hours force open", "/hours motd update_delay 1",
                "/hours motd custom_format Now %status%");
        assertEquals("Now Open\n", server.awaitMotd("Now Open"));

        // 70 characters, more than the 59 a line may hold.
        String tooLong = "x".repeat(70);
        // custom_lines has no command, so it is written into the file and reloaded. Three lines
        // come back as two, and the second is cut to 59 characters.
        Files.writeString(server.configFile(), server.config()
                .replace("custom_lines = []", "custom_lines = [\"Status %status%\", \"" + tooLong + "\", \"third\"]"));
        server.run("/hours reload");
        assertEquals("Status Open\n" + "x".repeat(59) + "\n", server.awaitMotd("Status Open\n" + "x".repeat(59)));

        // Rotation then takes over from the custom lines; with an interval of 1 both templates
        // appear in turn.
        Files.writeString(server.configFile(), server.config()
                .replace("rotation_enabled = false", "rotation_enabled = true")
                .replace("rotation_interval_seconds = 15", "rotation_interval_seconds = 1")
                .replace("rotation_templates = []", "rotation_templates = [\"One %status%\", \"Two\"]"));
        server.run("/hours reload");
        assertEquals("One Open\n", server.awaitMotd("One Open"));
        assertEquals("Two\n", server.awaitMotd("Two"));
    }

    @Test
    void j10CustomMessageIsUsedFromThenOn() throws Exception {
        closedNow();
        server.run("/hours messages access_denied Come back %openday% at %opentime%");
        assertTrue(server.config().contains("access_denied = \"Come back %openday% at %opentime%\""));
        // %openday% is the day two hours ahead, when closedNow's period opens.
        String day = ZonedDateTime.now(ZoneOffset.UTC).plusMinutes(120).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        assertStarts("Bob lost connection: Come back " + day + " at ", server.run("join Bob"));
        server.run("/hours messages status_closed Doors shut");
        // status_closed replaces the "Server closed." part of the status line.
        assertStarts("Mode: Normal. Doors shut. Next close: -.", server.run("/hours status"));
    }

    @Test
    void j11LoginGuardRefusesWhenClosedAndInTheThresholdButLetsExemptPlayersPass() throws Exception {
        closedNow();
        // Bob, with no level, is refused while closed; Op at level 2 passes until
        // exempt_bypass_schedule is turned off.
        assertStarts("Bob lost connection: Server closed. Next open: ", server.run("join Bob"));
        assertEquals("Op joined the game\n", server.run("join Op 2"));
        server.run("/hours set exempt_bypass_schedule false");
        assertStarts("Op2 lost connection", server.run("join Op2 2"));

        // Open now but closing in 30 minutes, inside a 60-minute threshold, so plain logins get
        // the threshold message. Exempt players pass until exempt_bypass_threshold is false, and
        // deny_threshold_login false lets everyone in.
        server.run("/hours set default periods clear", "/hours set default periods add " + periodFromNow(-60, 30),
                "/hours set threshold 60");
        assertStarts("Bob lost connection: Server closing soon. Next open: ", server.run("join Bob"));
        assertEquals("Op3 joined the game\n", server.run("join Op3 2"));
        server.run("/hours set exempt_bypass_threshold false");
        assertStarts("Op4 lost connection: Server closing soon.", server.run("join Op4 2"));
        server.run("/hours set deny_threshold_login false");
        assertEquals("Bob joined the game\n", server.run("join Bob"));
    }

    @Test
    void j12WarningCountdownThenKickAtTheCloseWhileExemptPlayersStay() throws Exception {
        // periodFromNow drops seconds, so at 12:00:55 one minute would end the period at 12:01,
        // only five seconds away; past second 50 the close moves to two minutes.
        int closeInMinutes = LocalTime.now(ZoneOffset.UTC).getSecond() > 50 ? 2 : 1;
        // A warning at zero minutes and a 3-second countdown. deny_threshold_login false lets Low
        // and High join this close to the end.
        server.run("/hours set warnings 0", "/hours set countdown 3", "/hours set deny_threshold_login false",
                "/hours messages kick Bye until %openday%",
                "/hours set default periods clear", "/hours set default periods add " + periodFromNow(-60, closeInMinutes),
                "join Low", "join High 2");
        // await returns everything printed since start, so the earlier broadcasts are in output
        // too.
        String output = server.await("Low lost connection: Bye until ", 150);
        assertTrue(output.contains("[broadcast] Server closing in 0 minutes at "), output);
        assertTrue(output.contains("[broadcast] Closing in 1s"), output);
        assertTrue(output.contains("Low lost connection: Bye until "), output);
        // High, at level 2, is exempt and stays online after the close.
        assertFalse(output.contains("High lost connection"), output);
        assertStarts("[High] Mode: Normal. Server closed.", server.run("as High /hours status"));
    }

    @Test
    void j13FrenchLocaleForStatusMotdAndRefusedLogin() throws Exception {
        String period = periodFromNow(120, 180);
        // Turns the start into 24-hour form, e.g. "02:15 PM" becomes "14:15", as the French
        // messages print it.
        String opens = LocalTime.parse(period.split("-")[0], TestServer.TIME).toString();
        server.run("/hours set default periods clear", "/hours set default periods add " + period,
                "/hours force close", "/hours set message_locale fr_fr", "/hours motd update_delay 1");
        String status = server.run("/hours status");
        assertStarts("Mode : Maintenance. Serveur fermé. Prochaine fermeture : -. Prochaine ouverture : ", status);
        assertTrue(status.endsWith(" à " + opens + ".\n"), status);
        String frenchDays = "lundi mardi mercredi jeudi vendredi samedi dimanche";
        // The next-open weekday depends on the clock, so only that it is a French day name is
        // checked.
        assertTrue(frenchDays.contains(status.split("Prochaine ouverture : ")[1].split(" ")[0]), status);
        assertStarts("Bob lost connection: Serveur fermé. Prochaine ouverture : ", server.run("join Bob"));
        String motd = server.awaitMotd("\nMaintenance | Fermé | Ouvre " + status.split("Prochaine ouverture : ")[1].split(" ")[0] + " à " + opens);
        assertStarts("\nMaintenance | Fermé | Ouvre ", motd);
    }

    @Test
    void j14ViewNeedsLevelOneAdminNeedsLevelTwo() throws Exception {
        openNow();
        // No number, 1 and 2 give the three permission levels compared below.
        assertEquals("Guest joined the game\nViewer joined the game\nAdmin joined the game\n",
                server.run("join Guest", "join Viewer 1", "join Admin 2"));
        assertEquals("[Guest] " + UNKNOWN + "\n", server.run("as Guest /hours status"));
        assertStarts("[Viewer] Mode: Normal.", server.run("as Viewer /hours status"));
        // Level 1 sees status, but force is hidden from it.
        assertEquals("[Viewer] " + UNKNOWN + "\n", server.run("as Viewer /hours force open"));
        assertEquals("[Admin] " + UPDATED + "\n[Admin] Hours overridden: FORCE_OPEN.\n", server.run("as Admin /hours force open"));
    }
}
