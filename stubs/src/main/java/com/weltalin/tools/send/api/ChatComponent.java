// Stand-in for the maker's chat toolkit: a chat message of text parts, each with an optional hover
// text; '&' colour codes are translated.
package com.weltalin.tools.send.api;

import com.weltalin.tools.send.itemstack.ItemName;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;

public class ChatComponent {
    private final String text;
    private String hover;
    private final List<ChatComponent> extra = new ArrayList<>();

    public ChatComponent() {
        this("");
    }

    public ChatComponent(String text) {
        this.text = ChatColor.translateAlternateColorCodes('&', text);
    }

    public void addExtra(ChatComponent component) {
        extra.add(component);
    }

    public void addExtra(String text) {
        extra.add(new ChatComponent(text));
    }

    /**
     * The item's name in brackets, with its name and amount on hover.
     */
    public static ChatComponent fromItem(ItemStack item) {
        String name = item.hasItemMeta() && item.getItemMeta().hasDisplayName() ? item.getItemMeta().getDisplayName() : ItemName.getName(item);
        return regHoverEvent("[" + name + "]", name + " x" + item.getAmount());
    }

    public static ChatComponent regHoverEvent(String text, String hover) {
        ChatComponent component = new ChatComponent(text);
        component.hover = hover;
        return component;
    }

    /**
     * The text as the chat shows it.
     */
    public String toPlainText() {
        StringBuilder builder = new StringBuilder(text);
        for (ChatComponent c : extra) builder.append(c.toPlainText());
        return builder.toString();
    }

    /**
     * Every hover text in the message, in order.
     */
    public List<String> getHoverTexts() {
        List<String> list = new ArrayList<>();
        if (hover != null) list.add(hover);
        for (ChatComponent c : extra) list.addAll(c.getHoverTexts());
        return list;
    }
}
