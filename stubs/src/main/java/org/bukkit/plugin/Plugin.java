// Stand-in for the Bukkit API (the Minecraft server host): a plug-in as the server sees it.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
    String getName();

    File getDataFolder();

    void saveDefaultConfig();

    boolean isEnabled();

    void onEnable();

    void onDisable();
}
