// Stand-in for the Bukkit API (the Minecraft server host): a player's inventory or a window's slots.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class Inventory implements Iterable<ItemStack> {
    private final ItemStack[] contents;
    private final String title;

    public Inventory(int size, String title) {
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return contents.length;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The stack in a slot, or null for an empty one.
     */
    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item;
    }

    /**
     * Fills similar stacks first, then empty slots. Returns, by argument index, what did not fit.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i].clone();
            int amount = item.getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int s = 0; s < contents.length && amount > 0; s++) {
                    if (pass == 0 ? !item.isSimilar(contents[s]) : contents[s] != null) continue;
                    if (contents[s] == null) {
                        contents[s] = item.clone();
                        contents[s].setAmount(0);
                    }
                    int n = Math.min(amount, item.getMaxStackSize() - contents[s].getAmount());
                    contents[s].setAmount(contents[s].getAmount() + n);
                    amount -= n;
                }
            }
            if (amount > 0) {
                item.setAmount(amount);
                left.put(i, item);
            }
        }
        return left;
    }

    @Override
    public Iterator<ItemStack> iterator() {
        return Arrays.asList(contents).iterator();
    }
}
