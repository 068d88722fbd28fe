// Stand-in for the maker's drop-protection toolkit: keeps protected drops and the plug-ins'
// processors, and decides pickups.
package com.weltalin.tools.itemprotect;

import com.weltalin.tools.util.Util;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

public final class DropItemProtectAPI {
    private static final DropItemProtectAPI instance = new DropItemProtectAPI();
    private final Map<Item, DropItemProtectable> protects = new IdentityHashMap<>();
    private final List<DropItemProcessor> processors = new ArrayList<>();

    public static DropItemProtectAPI getInstance() {
        return instance;
    }

    /**
     * Protects the drop for its owner for millis milliseconds.
     */
    public DropItemProtectable createDropItemProtect(Item item, Player owner, long millis, boolean playerDrop) {
        DropItemProtectable protect = new DropItemProtectable(owner, millis, playerDrop);
        protects.put(item, protect);
        return protect;
    }

    public boolean hasProtect(Item item) {
        return protects.containsKey(item);
    }

    public DropItemProtectable get(Item item) {
        return protects.get(item);
    }

    public void registerProcessor(DropItemProcessor processor) {
        processors.add(processor);
    }

    /**
     * The host's part: p tries to pick up the item. The first processor that takes a protected
     * item decides; without one, only the owner may while it is protected. Returns whether the
     * item left the world.
     */
    public boolean pickUp(Player p, Item item) {
        DropItemProtectable protect = protects.get(item);
        DropItemProcessor processor = null;
        for (DropItemProcessor candidate : protect == null ? new ArrayList<DropItemProcessor>() : processors) {
            if (candidate.isThisMode(protect, item, p)) {
                processor = candidate;
                break;
            }
        }
        boolean taken;
        if (processor != null) {
            taken = processor.pickUpItem(protect, item, p);
        } else if (protect == null || !protect.isProtect() || protect.getPlayer() == p) {
            Util.addItems(p, item.getItemStack());
            taken = true;
        } else {
            taken = false;
        }
        if (taken) {
            item.remove();
            protects.remove(item);
        }
        return taken;
    }
}
