// Stand-in for the PlaceholderAPI plug-in: replaces %<plug-in name>_<identifier>% through the hook
// that plug-in registered, and translates '&' colour codes.
package me.clip.placeholderapi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public final class PlaceholderAPI {
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");
    private static final Map<String, PlaceholderHook> hooks = new HashMap<>();

    private PlaceholderAPI() {
    }

    /**
     * Always returns true and replaces an earlier hook under the same lower-cased name, unlike
     * PlaceholderAPI, which returns false when that name is already registered.
     */
    public static boolean registerPlaceholderHook(Plugin plugin, PlaceholderHook hook) {
        hooks.put(plugin.getName().toLowerCase(), hook);
        return true;
    }

    public static String setPlaceholders(Player p, String text) {
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            PlaceholderHook hook = hooks.get(m.group(1).toLowerCase());
            String value = hook == null ? null : hook.onPlaceholderRequest(p, m.group(2));
            m.appendReplacement(out, Matcher.quoteReplacement(value == null ? m.group() : value));
        }
        m.appendTail(out);
        return ChatColor.translateAlternateColorCodes('&', out.toString());
    }

    public static List<String> setPlaceholders(Player p, List<String> lines) {
        List<String> out = new ArrayList<>();
        for (String line : lines) out.add(setPlaceholders(p, line));
        return out;
    }
}
