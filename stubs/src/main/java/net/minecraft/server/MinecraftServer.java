// Stand-in for Minecraft 1.20.1's dedicated server (not to be had here): loads the mod, ticks 20
// times a second on one server thread, and runs console lines between ticks.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.PrintStream;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private static final String CONSOLE_HELP =
            "Console lines: /command, join NAME [LEVEL 0-4], as NAME /command, leave NAME, motd, stop";
    private static final long TICK_NANOS = TimeUnit.MILLISECONDS.toNanos(50);

    private final PlayerList playerList = new PlayerList(this);
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    private final PrintStream out;
    private final Thread thread = new Thread(this::tickLoop, "Server thread");
    private volatile boolean running = true;
    private String motd = "A Minecraft Server";

    private MinecraftServer(PrintStream out) {
        this.out = out;
    }

    /** Loads the mod with the server folder as its home, registers the commands and starts ticking. */
    public static MinecraftServer start(Path modPath, Path serverFolder, PrintStream out) throws Exception {
        ModLoader.load(modPath, serverFolder);
        MinecraftServer server = new MinecraftServer(out);
        ServerLifecycleHooks.setCurrentServer(server);
        // Commands are registered only this once; Forge sends this event again whenever data packs
        // reload, which this stub never does.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.dispatcher));
        server.thread.start();
        server.print("Server started. " + CONSOLE_HELP);
        return server;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    /** Sets the MOTD that the server list shows. */
    public void m_129989_(String motd) {
        this.motd = motd;
    }

    public void print(String line) {
        out.println(line);
    }

    public boolean isRunning() {
        return running;
    }

    /** Runs one console line on the server thread, between two ticks, and waits for it. */
    public void runLine(String line) throws InterruptedException, ExecutionException {
        FutureTask<Void> task = new FutureTask<>(() -> handleLine(line.trim()), null);
        tasks.add(task);
        task.get();
    }

    /** Stops ticking and waits for the server thread to end. */
    public void stop() throws InterruptedException {
        running = false;
        thread.join();
        ServerLifecycleHooks.setCurrentServer(null);
    }

    private void tickLoop() {
        long nextTick = System.nanoTime();
        while (running) {
            for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
                task.run();
            }
            // START and END are posted back to back with nothing between them, where the real
            // server ticks its worlds and players.
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
            // A late tick is made up by running the following ones back to back with no limit,
            // whereas the real server skips missed ticks once it falls more than two seconds
            // behind.
            nextTick += TICK_NANOS;
            LockSupport.parkNanos(nextTick - System.nanoTime());
        }
    }

    private void handleLine(String line) {
        String[] words = line.split(" +", 3);
        if (line.startsWith("/")) {
            runCommand(new CommandSourceStack(this, null, "Server", 4), line.substring(1));
        } else if (words[0].equals("join") && words.length > 1 && (words.length == 2 || words[2].matches("[0-4]"))) {
            playerList.join(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0);
        } else if (words[0].equals("as") && words.length > 2 && words[2].startsWith("/")) {
            ServerPlayer player = onlinePlayer(words[1]);
            if (player != null) {
                runCommand(new CommandSourceStack(this, player, words[1], player.getPermissionLevel()), words[2].substring(1));
            }
        } else if (words[0].equals("leave") && words.length > 1) {
            ServerPlayer player = onlinePlayer(words[1]);
            if (player != null) {
                playerList.remove(player, "left the game");
            }
        } else if (line.equals("motd")) {
            print(motd);
        } else if (line.equals("stop")) {
            running = false;
        } else if (!line.isEmpty()) {
            print("Unknown console line. " + CONSOLE_HELP);
        }
    }

    private ServerPlayer onlinePlayer(String name) {
        ServerPlayer player = playerList.getPlayerByName(name);
        if (player == null) {
            print("No player " + name + " is online");
        }
        return player;
    }

    /** A bad line is reported to the source; so is an error thrown by the command's own code. */
    private void runCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        } catch (RuntimeException e) {
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command: " + e.getMessage()));
        }
    }
}
