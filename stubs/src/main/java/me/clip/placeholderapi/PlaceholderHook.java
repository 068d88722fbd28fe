// Stand-in for the PlaceholderAPI plug-in: what a plug-in registers to answer its placeholders.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public abstract class PlaceholderHook {
    /**
     * The value of %<plug-in>_<identifier>%, or null to leave it as it is.
     */
    public abstract String onPlaceholderRequest(Player p, String identifier);
}
