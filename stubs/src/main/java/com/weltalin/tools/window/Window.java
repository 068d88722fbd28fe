// Stand-in for the maker's window toolkit: a paged inventory window. Page n holds the buttons at
// slots n*size to (n+1)*size-1; fixed buttons show on every page; a click on the window open to
// its player runs that slot's button.
package com.weltalin.tools.window;

import com.weltalin.tools.window.button.Button;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Window {
    private static final Map<Player, Window> opened = new IdentityHashMap<>();
    private static boolean listening;
    private final Player player;
    private final String title;
    private int size = 54;
    private int page;
    private Inventory inventory;
    private final List<Button> buttons = new ArrayList<>();
    private final List<Button> fixedButtons = new ArrayList<>();
    private final Set<Integer> refusedEmptySlots = new HashSet<>();
    private Button next = pageButton(53, "&a下一页");
    private Button up = pageButton(45, "&a上一页");

    public Window(Player player, String title) {
        this.player = player;
        this.title = title;
    }

    private static Button pageButton(int slot, String name) {
        ItemStack item = new ItemStack(Material.ARROW);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(Button.colorCodes(name));
        item.setItemMeta(meta);
        Button button = new Button(slot);
        button.setDisplayItem(item);
        return button;
    }

    public int getSize() {
        return size;
    }

    /**
     * Call before adding buttons; the default page buttons stay at slots 45 and 53.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public void addButton(Button button) {
        buttons.add(button);
    }

    public void addFixedButton(Button button) {
        fixedButtons.add(button);
    }

    /**
     * A slot that is never filled: clicks on it do nothing unless a fixed button stands there.
     */
    public void addRefusedEmptySlots(int slot) {
        refusedEmptySlots.add(slot);
    }

    /**
     * The button to the next page, or null for none.
     */
    public void setNext(Button next) {
        this.next = next;
    }

    /**
     * The button to the previous page, or null for none.
     */
    public void setUp(Button up) {
        this.up = up;
    }

    public int getMaxPage() {
        int max = 0;
        for (Button b : buttons) max = Math.max(max, b.getSlot() / size);
        return max + 1;
    }

    /**
     * Shows the current page to the player.
     */
    public void open() {
        if (!listening) {
            Bukkit.getPluginManager().registerEvents(new ClickListener(), null);
            listening = true;
        }
        String text = title.replace("{current.page}", String.valueOf(page + 1)).replace("{max.page}", String.valueOf(getMaxPage()));
        inventory = new Inventory(size, Button.colorCodes(text));
        for (Button b : buttons) {
            if (b.getSlot() / size == page && !refusedEmptySlots.contains(b.getSlot() % size)) inventory.setItem(b.getSlot() % size, b.getDisplayItem());
        }
        for (Button b : pageButtons()) inventory.setItem(b.getSlot(), b.getDisplayItem());
        for (Button b : fixedButtons) inventory.setItem(b.getSlot(), b.getDisplayItem());
        player.openInventory(inventory);
        opened.put(player, this);
    }

    private List<Button> pageButtons() {
        List<Button> list = new ArrayList<>();
        if (up != null && page > 0) list.add(up);
        if (next != null && page < getMaxPage() - 1) list.add(next);
        return list;
    }

    private void click(int slot, ClickType type) {
        for (Button b : fixedButtons) {
            if (b.getSlot() == slot) {
                b.click(this, type, player);
                return;
            }
        }
        for (Button b : pageButtons()) {
            if (b.getSlot() == slot) {
                page += b == next ? 1 : -1;
                open();
                return;
            }
        }
        for (Button b : buttons) {
            if (b.getSlot() == page * size + slot && !refusedEmptySlots.contains(slot)) {
                b.click(this, type, player);
                return;
            }
        }
    }

    /**
     * The library's listener: a click in a window's inventory goes to that window, and the items
     * stay where they are.
     */
    public static final class ClickListener implements Listener {
        @EventHandler
        public void onClick(InventoryClickEvent e) {
            Window window = opened.get(e.getWhoClicked());
            if (window != null && window.inventory == e.getInventory()) {
                e.setCancelled(true);
                window.click(e.getRawSlot(), e.getClick());
            }
        }
    }
}
