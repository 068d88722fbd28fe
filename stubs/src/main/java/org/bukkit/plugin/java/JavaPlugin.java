// Stand-in for the Bukkit API (the Minecraft server host): a plug-in described by the plugin.yml
// on its class path, with its data folder plugins/<name>.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {
    private final YamlConfiguration description;
    private boolean enabled;

    /**
     * Reads plugin.yml from the class path, as the server's loader does.
     */
    protected JavaPlugin() {
        InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml");
        if (in == null) throw new IllegalStateException("plugin.yml is not on the class path");
        description = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /**
     * A plug-in the host knows by name only, such as a stand-in of another plug-in.
     */
    public JavaPlugin(String name) {
        description = YamlConfiguration.loadConfiguration(new StringReader("name: " + name));
    }

    /**
     * plugin.yml: name, version, commands and permissions.
     */
    public YamlConfiguration getDescription() {
        return description;
    }

    @Override
    public String getName() {
        return description.getString("name");
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    @Override
    public File getDataFolder() {
        return new File("plugins", getName());
    }

    /**
     * Copies the bundled config.yml into the data folder unless one is there.
     */
    @Override
    public void saveDefaultConfig() {
        File file = new File(getDataFolder(), "config.yml");
        if (file.exists()) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            if (in == null) throw new IllegalStateException("config.yml is not bundled");
            file.getParentFile().mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Command getCommand(String name) {
        return getServer().getPluginManager().getCommand(name);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the flag only; the plugin manager calls onEnable and onDisable.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }
}
