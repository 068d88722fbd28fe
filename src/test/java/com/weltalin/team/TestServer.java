/*
 * Starts a single server per JVM and offers the helpers the tests share: joining players, running
 * command lines and collecting the replies, taking a player into a team through apply and accept,
 * and the expiry and friendly-fire scenarios. The first start wipes the plug-in folder and enables
 * the other plug-ins. It then writes and edits the default config, enables and loads the plug-in,
 * registers a Recorder and ticks the scheduler once. Later calls return the same plug-in and
 * ignore their arguments. The Recorder keeps the team events it listens to in fired, in firing
 * order, for lastEvent to search.
 */
package com.weltalin.team;

import static java.util.Collections.singletonList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltalin.team.api.Team;
import com.weltalin.team.api.event.PlayerAcceptApplyEvent;
import com.weltalin.team.api.event.PlayerAcceptInvitationEvent;
import com.weltalin.team.api.event.PlayerApplyJoinEvent;
import com.weltalin.team.api.event.PlayerCreateTeamEvent;
import com.weltalin.team.api.event.PlayerInvitationJoinEvent;
import com.weltalin.team.api.event.PlayerKickPlayerEvent;
import com.weltalin.team.api.event.PlayerRefuseApplyEvent;
import com.weltalin.team.api.event.PlayerRefuseInvitationEvent;
import com.weltalin.team.api.event.PlayerTempPickUpEvent;
import com.weltalin.team.api.event.TeamEvent;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The host's part in the tests: one stand-in server per test JVM (surefire forks one per class),
 * with the other plug-ins' stand-ins enabled and the plug-in started behind its licence check.
 */
final class TestServer {
    static Server server;
    static TeamMain plugin;
    /**
     * Shared by every test in the JVM and never cleared here, so lastEvent can return an event
     * from an earlier test.
     */
    static final List<TeamEvent> fired = new ArrayList<>();
    /**
     * When true, the Recorder cancels each refusal of an invitation; it starts false.
     */
    static boolean cancelRefusal;
    /**
     * Plug-ins enabled before this one; a test may replace the array, but only before the first
     * start.
     */
    static String[] otherPlugins = {"PlaceholderAPI", "SkillAPI", "MythicMobs", "BookQuest"};

    private TestServer() {
    }

    /**
     * Each pair of arguments replaces a text of the default config.yml before the start.
     */
    static TeamMain start(String... replacements) throws IOException {
        // Returning early keeps one server and plug-in per JVM, so replacements passed to later
        // calls have no effect.
        if (plugin != null) return plugin;
        File folder = new File("plugins/PxTeam");
        if (folder.exists()) {
            try (Stream<Path> files = Files.walk(folder.toPath())) {
                // Reverse order deletes files before the folders holding them, so each folder is
                // empty when its own delete runs.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        server = new Server();
        for (String name : otherPlugins) {
            server.getPluginManager().enablePlugin(new JavaPlugin(name));
        }
        plugin = new TeamMain();
        // addPlugin only registers the plug-in; enabling is left to setEnabled and loadPlugin
        // below, unlike the enablePlugin path in LicenceTest.
        server.getPluginManager().addPlugin(plugin);
        // The default file must exist before editConfig, which reads it and throws if a text to
        // replace is missing.
        plugin.saveDefaultConfig();
        editConfig(replacements);
        plugin.setEnabled(true);
        plugin.loadPlugin();
        server.getPluginManager().registerEvents(new Recorder(), plugin);
        // One tick runs any task the plug-in scheduled while loading.
        server.getScheduler().tick(1);
        return plugin;
    }

    /**
     * Applies the pairs in order, each to the text left by the ones before, and replaces every
     * occurrence. An old text that is not found throws IllegalArgumentException naming it, so a
     * changed default config fails at start. With an odd count, a found last text has no partner
     * and the array access fails.
     */
    static void editConfig(String... replacements) throws IOException {
        File config = new File(plugin.getDataFolder(), "config.yml");
        String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        for (int i = 0; i < replacements.length; i += 2) {
            if (!text.contains(replacements[i])) throw new IllegalArgumentException(replacements[i]);
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        Files.write(config.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static Player join(String name) {
        return server.join(name);
    }

    /**
     * The player runs a command line, as typed; returns what the player was sent meanwhile.
     */
    static List<String> run(Player p, String line) {
        int before = p.getMessages().size();
        p.performCommand(line);
        // Copies just the messages after the count taken before the command, so later messages do
        // not change the result.
        return new ArrayList<>(p.getMessages().subList(before, p.getMessages().size()));
    }

    /**
     * Runs the line and checks that one of the messages sent meanwhile holds the text.
     */
    static void assertReply(Player p, String line, String text) {
        List<String> reply = run(p, line);
        // The error lists the line and every reply, to show what was said instead.
        if (reply.stream().noneMatch(m -> m.contains(text))) throw new AssertionError(line + ": " + reply);
    }

    /**
     * The captain takes the player in through an application.
     */
    static void joinTeam(Player captain, Player p) {
        run(p, "pt apply " + captain.getName());
        // a selects accepting an application, as in the usage line accept apply.
        run(captain, "pt accept a " + p.getName());
    }

    /**
     * With team.apply-time at 2 seconds: an application and an invitation made 3 seconds before
     * the expiry timer runs are removed, fresh ones stay.
     */
    static void checkExpiry(String prefix) throws InterruptedException {
        Player cap = join(prefix + "Cap");
        run(cap, "pt create");
        run(join(prefix + "OldApp"), "pt apply " + cap.getName());
        run(cap, "pt invite " + join(prefix + "OldGuest").getName());
        // 3.1 seconds exceed the 2-second apply time, so the old application and invitation have
        // expired while those made after the sleep have not.
        Thread.sleep(3100);
        Player app = join(prefix + "NewApp");
        Player guest = join(prefix + "NewGuest");
        run(app, "pt apply " + cap.getName());
        run(cap, "pt invite " + guest.getName());
        // Advancing the scheduler 200 ticks lets the scheduled expiry check run after the new
        // entries exist.
        server.getScheduler().tick(200);
        Team team = TeamMain.getTeamAPI().getTeam(cap);
        // Only the entries made after the sleep remain.
        assertEquals(singletonList(app), team.getApplyList());
        assertEquals(singletonList(guest), team.getInvitationList());
    }

    /**
     * Friendly fire set on a team reads back as on, then as off.
     */
    static void checkFriendlyFire(String name) {
        Player p = join(name);
        run(p, "pt create");
        Team team = TeamMain.getTeamAPI().getTeam(p);
        team.setFriendfire(true);
        assertTrue(team.isFriendfire());
        team.setFriendfire(false);
        assertFalse(team.isFriendfire());
    }

    static String last(Player p) {
        List<String> messages = p.getMessages();
        // Gives an empty string when the player got no message, so a contains check simply fails.
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
    }

    static boolean heard(Player p, String text) {
        return p.getMessages().stream().anyMatch(m -> m.contains(text));
    }

    @SuppressWarnings("unchecked")
    static <T extends TeamEvent> T lastEvent(Class<T> type) {
        // Searches from the end, so the newest matching event is returned; null when none of that
        // type was recorded.
        for (int i = fired.size() - 1; i >= 0; i--) {
            if (type.isInstance(fired.get(i))) return (T) fired.get(i);
        }
        return null;
    }

    /**
     * Each handler appends its event to fired. Only the invitation refusal is also changed,
     * cancelled when cancelRefusal is set.
     */
    public static final class Recorder implements Listener {
        @EventHandler
        void create(PlayerCreateTeamEvent e) {
            fired.add(e);
        }

        @EventHandler
        void apply(PlayerApplyJoinEvent e) {
            fired.add(e);
        }

        @EventHandler
        void invite(PlayerInvitationJoinEvent e) {
            fired.add(e);
        }

        @EventHandler
        void acceptApply(PlayerAcceptApplyEvent e) {
            fired.add(e);
        }

        @EventHandler
        void acceptInvitation(PlayerAcceptInvitationEvent e) {
            fired.add(e);
        }

        @EventHandler
        void refuseApply(PlayerRefuseApplyEvent e) {
            fired.add(e);
        }

        @EventHandler
        void refuseInvitation(PlayerRefuseInvitationEvent e) {
            fired.add(e);
            // Sets the flag both ways, so with cancelRefusal false it also clears a cancel set by
            // a listener that ran before.
            e.setCancelled(cancelRefusal);
        }

        @EventHandler
        void kick(PlayerKickPlayerEvent e) {
            fired.add(e);
        }

        @EventHandler
        void pickUp(PlayerTempPickUpEvent e) {
            fired.add(e);
        }
    }
}
