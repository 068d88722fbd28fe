package com.weltalin.team.config;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * ConfigHelper is a helper class for getting values from the config.yml
 */
public final class ConfigHelper {

    /**
     * Null until loadConfig runs; every getter below dereferences it, so loadConfig must be called
     * first.
     */
    private static FileConfiguration config = null;

    /**
     * Writes the bundled default config.yml into the data folder when absent, then reads the file
     * into this class's own FileConfiguration. Always returns true.
     */
    public static boolean loadConfig(Plugin plugin) {
        File configFile = new File(plugin.getDataFolder(), "config.yml");

        if (!configFile.exists()) {
            plugin.saveDefaultConfig();
        }
        // A file that fails to parse leaves an empty configuration, so every getter falls back to
        // its default.
        config = YamlConfiguration.loadConfiguration(configFile);
        return true;
    }

    public static FileConfiguration getConfig() {
        return config;
    }

    /**
     * Translates any color codes using '&amp;' into color codes using § so that you can set
     * color in configuration files correctly.
     *
     * @param s the string to translate colour codes in.
     * @return The translated string.
     */
    private static String translateColors(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    /**
     * Applies translateColors(s) to every string in the list list.
     *
     * @param list the list to translate colour codes in.
     * @return The translated list.
     */
    private static List<String> translateColorsList(List<String> list) {
        List<String> colored = new ArrayList<>();
        for (String s : list) {
            colored.add(ChatColor.translateAlternateColorCodes('&', s));
        }
        return colored;
    }

    /**
     * Get a string from config.yml with its colour codes translated.
     *
     * @param path the path to the string in config.yml.
     * @param def the value used when the path is not set.
     * @return the string.
     */
    public static String getString(String path, String def) {
        // def must be non-null when the path may be unset, because a null value cannot be
        // colour-translated.
        return ChatColor.translateAlternateColorCodes('&', config.getString(path, def));
    }

    private static String formatString(String path, String def, String... args) {
        // Placeholders are MessageFormat style, so a single quote in config text must be doubled:
        // "It''s {0}" with "Bob" gives "It's Bob".
        return ChatColor.translateAlternateColorCodes('&', MessageFormat.format(getString(path, def), args));
    }

    /**
     * Replacements run in argument order, each on the previous result. The final colour pass also
     * converts '&' codes that came from replacement values: "%p%" to "&aBob" yields "§aBob".
     */
    public static String getFormattedString(String path, String def, TeamUtils... args) {
        String result = getString(path, def);
        for (TeamUtils replacement : args) {
            result = replacement.applyReplacement(result);
        }
        return ChatColor.translateAlternateColorCodes('&', result);
    }

    private static List<String> getStringList(String path) {
        return translateColorsList(config.getStringList(path));
    }

    private static List<String> getFormattedStringList(String path, TeamUtils... args) {
        // The first pass colours the config text. The second colours '&' codes introduced by
        // replacement values.
        List<String> lines = translateColorsList(config.getStringList(path));
        List<String> newList = new ArrayList<>();
        for (String line : lines) {
            for (TeamUtils replacement : args) {
                line = replacement.applyReplacement(line);
            }
            newList.add(line);
        }
        return translateColorsList(newList);
    }

    private static String getFormattedStringFromConfig(FileConfiguration fc, String path, TeamUtils... args) {
        // There is no default here. A missing path yields null, which the replacement loop cannot
        // process, so the path must exist.
        String result = fc.getString(path);
        for (TeamUtils replacement : args) {
            result = replacement.applyReplacement(result);
        }
        return ChatColor.translateAlternateColorCodes('&', result);
    }

    private static String getFormattedStringFromSection(ConfigurationSection cs, String path, String def, TeamUtils... args) {
        String result = cs.getString(path, def);
        for (TeamUtils replacement : args) {
            result = replacement.applyReplacement(result);
        }
        return ChatColor.translateAlternateColorCodes('&', result);
    }

    private static List<String> getFormattedStringListFromConfig(FileConfiguration fc, String path, TeamUtils... args) {
        // A missing path yields an empty list. Colour codes are translated only once, after
        // replacement.
        List<String> lines = fc.getStringList(path);
        List<String> newList = new ArrayList<>();
        for (String line : lines) {
            for (TeamUtils replacement : args) {
                line = replacement.applyReplacement(line);
            }
            newList.add(line);
        }
        return translateColorsList(newList);
    }

    /**
     * Get an int from config.yml.
     *
     * @param path the path to the int in config.yml.
     * @param def the value used when the path is not set.
     * @return the int.
     */
    public static int getInt(String path, int def) {
        return config.getInt(path, def);
    }

    /**
     * Get a boolean from config.yml.
     *
     * @param path the path to the boolean in config.yml.
     * @param def the value used when the path is not set.
     * @return the boolean.
     */
    public static boolean getBoolean(String path, boolean def) {
        return config.getBoolean(path, def);
    }
    
	private static double getDouble(String path, double def) {
		return config.getDouble(path, def);
	}
}
