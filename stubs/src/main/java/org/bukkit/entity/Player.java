// Stand-in for the Bukkit API (the Minecraft server host): an online player. What it is sent is
// kept for the host to read.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class Player extends LivingEntity implements CommandSender, OfflinePlayer {
    private final String name;
    private final UUID uuid;
    private int level;
    private boolean op;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final List<String> messages = new ArrayList<>();
    private final Inventory inventory = new Inventory(36, "container.inventory");
    private Inventory openInventory;

    /**
     * The UUID is the offline-mode one, derived from the name.
     */
    public Player(String name, Location location) {
        super(location);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOnline() {
        return Bukkit.getOnlinePlayers().contains(this);
    }

    @Override
    public Player getPlayer() {
        return isOnline() ? this : null;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Grants or denies a node to this player alone.
     */
    public void setPermission(String node, boolean value) {
        permissions.put(node, value);
    }

    /**
     * A grant or denial of this player's first, then the default that plugin.yml gives the node;
     * an undeclared node is for ops.
     */
    @Override
    public boolean hasPermission(String node) {
        Boolean own = permissions.get(node);
        if (own != null) return own;
        String def = Bukkit.getPluginManager().getPermissionDefault(node);
        if ("true".equals(def)) return true;
        if ("false".equals(def)) return false;
        return "not op".equals(def) != op;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    /**
     * Everything this player has been sent, oldest first.
     */
    public List<String> getMessages() {
        return messages;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void openInventory(Inventory inventory) {
        this.openInventory = inventory;
    }

    /**
     * The window open to the player, or null.
     */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void closeInventory() {
        openInventory = null;
    }

    public boolean performCommand(String line) {
        return Bukkit.getServer().dispatchCommand(this, line);
    }

    /**
     * The host's part of a click on a slot of the open window: the click event goes to the
     * listeners.
     */
    public void click(int slot, ClickType type) {
        if (openInventory != null) {
            Bukkit.getPluginManager().callEvent(new InventoryClickEvent(this, openInventory, slot, type));
        }
    }
}
