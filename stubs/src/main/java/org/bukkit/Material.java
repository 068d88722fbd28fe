// Stand-in for the Bukkit API (the Minecraft server host): the 1.12 materials that the plug-in and
// its config.yml name, with their legacy numeric IDs.
package org.bukkit;

public enum Material {
    STONE(1), BOOK(340), PAPER(339), ARROW(262), BARRIER(166), DIAMOND(264), EMERALD(388), SKULL_ITEM(397);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public static Material getMaterial(String name) {
        for (Material m : values()) {
            if (m.name().equals(name)) return m;
        }
        return null;
    }

    public static Material getMaterial(int id) {
        for (Material m : values()) {
            if (m.id == id) return m;
        }
        return null;
    }
}
