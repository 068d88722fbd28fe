// Stand-in for the Bukkit API (the Minecraft server host): colour codes.
package org.bukkit;

public final class ChatColor {
    private ChatColor() {
    }

    /**
     * Turns altChar followed by a colour or format code into '§' and that code, lower-cased.
     */
    public static String translateAlternateColorCodes(char altChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(chars[i + 1]) >= 0) {
                chars[i] = '\u00a7';
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }
}
