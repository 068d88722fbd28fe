// Stand-in for the maker's window toolkit: what a button does on a click.
package com.weltalin.tools.window.button;

import com.weltalin.tools.window.Window;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public interface Run {
    void run(Window window, Button button, ClickType clickType, Player player);
}
