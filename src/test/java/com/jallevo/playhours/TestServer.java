package com.jallevo.playhours;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import net.minecraft.server.MinecraftServer;

/**
 * The stand-in server with the built mod, in a temporary folder: console lines in, printed lines
 * out.
 */
final class TestServer implements AutoCloseable {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final MinecraftServer server;
    private final Path folder;

    TestServer(Path folder) throws Exception {
        this.folder = folder;
        server = MinecraftServer.start(Path.of("target/classes"), folder, new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    /** Runs the lines on the console and returns what the server printed meanwhile. */
    String run(String... lines) throws Exception {
        int mark = output.size();
        for (String line : lines) {
            server.runLine(line);
        }
        return since(mark);
    }

    /** Waits until the output holds the text, and returns all of it. */
    String await(String text, int seconds) throws InterruptedException {
        long deadline = System.nanoTime() + seconds * 1_000_000_000L;
        while (!since(0).contains(text) && System.nanoTime() < deadline) {
            Thread.sleep(100);
        }
        return since(0);
    }

    /** Waits until the server-list MOTD is the text, and returns the last one seen. */
    String awaitMotd(String motd) throws Exception {
        String seen = "";
        for (int i = 0; i < 50 && !seen.equals(motd + "\n"); i++) {
            Thread.sleep(100);
            seen = run("motd");
        }
        return seen;
    }

    Path configFile() {
        return folder.resolve("config/playhours.toml");
    }

    String config() throws Exception {
        return Files.readString(configFile());
    }

    /** A period "hh:mm AM-hh:mm PM" from now plus the first number of minutes to now plus the second. */
    static String periodFromNow(int startMinutes, int endMinutes) {
        LocalTime now = ZonedDateTime.now(ZoneOffset.UTC).toLocalTime();
        return now.plusMinutes(startMinutes).format(TIME) + "-" + now.plusMinutes(endMinutes).format(TIME);
    }

    private String since(int mark) {
        byte[] all = output.toByteArray();
        return new String(all, mark, all.length - mark, StandardCharsets.UTF_8);
    }

    @Override
    public void close() throws Exception {
        server.stop();
    }
}
