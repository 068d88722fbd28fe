// Stand-in for the Minecraft server host: the example. It starts the stand-in server, loads and
// enables the plug-in that plugin.yml names, then reads "<player> <command line>" lines from
// standard input (a player joins on first mention) and prints what each player is sent.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class ExampleMain {
    private ExampleMain() {
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        String main = YamlConfiguration.loadConfiguration(new InputStreamReader(
                ExampleMain.class.getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)).getString("main");
        JavaPlugin plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
        server.getPluginManager().enablePlugin(plugin);
        System.out.println("[server] " + plugin.getName() + (plugin.isEnabled() ? " is enabled" : " is disabled"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] parts = line.trim().split(" +", 2);
            if (parts.length < 2) continue;
            Player player = server.join(parts[0]);
            Map<Player, Integer> seen = new HashMap<>();
            for (Player p : server.getOnlinePlayers()) seen.put(p, p.getMessages().size());
            player.performCommand(parts[1]);
            server.getScheduler().tick(1);
            for (Player p : server.getOnlinePlayers()) {
                for (String message : p.getMessages().subList(seen.get(p), p.getMessages().size())) {
                    System.out.println("[" + p.getName() + "] " + message);
                }
            }
        }
    }
}
