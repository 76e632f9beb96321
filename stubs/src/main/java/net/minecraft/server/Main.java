// Stand-in for Minecraft 1.20.1's dedicated server entry point (not to be had here).
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public final class Main {
    private Main() {
    }

    /** Arguments: the mod's jar or classes folder, then the server folder (default: here). */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("Usage: java -jar server.jar <mod jar or classes folder> [server folder]");
            System.exit(2);
        }
        MinecraftServer server = MinecraftServer.start(Path.of(args[0]), Path.of(args.length > 1 ? args[1] : "."), System.out);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = console.readLine(); line != null && server.isRunning(); line = console.readLine()) {
            server.runLine(line);
        }
        server.stop();
    }
}
