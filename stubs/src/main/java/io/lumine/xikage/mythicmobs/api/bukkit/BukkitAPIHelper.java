// Stand-in for the MythicMobs plug-in: its API helper, which this plug-in only builds.
package io.lumine.xikage.mythicmobs.api.bukkit;

public class BukkitAPIHelper {
}
