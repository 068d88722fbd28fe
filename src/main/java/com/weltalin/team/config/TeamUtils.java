/*
 * Pairs a pattern with a replacement text, which ConfigHelper's formatting methods apply in turn
 * to config strings, and gathers static helpers for giving items, random numbers, entity metadata,
 * ranges and scoreboard prefixes. The metadata helpers use the plugin stored by setPlugin, so it
 * must be set before they run. addMetadataValue keeps one list per key and reads it back from the
 * newest metadata entry.
 */
package com.weltalin.team.config;

import com.weltalin.team.util.PluginMetadataValue;
import com.weltalin.tools.itemprotect.DropItemProtectAPI;
import com.weltalin.tools.itemprotect.DropItemProtectable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class TeamUtils
{
	
	private String pattern;
	private String replacement;
	
	private String getPattern()
	{
		return pattern;
	}
	
	private void setPattern(String text)
	{
		this.pattern = text;
	}
	
	private String getReplacement()
	{
		return replacement;
	}
	
	private void setReplacement(String replace)
	{
		this.replacement = replace;
	}
	
	public TeamUtils(String text, String replace)
	{
		this.pattern = text;
		this.replacement = replace;
	}
	
	private TeamUtils(String text, Object replace)
	{
		this.pattern = text;
		this.replacement = replace.toString();
	}
	
	/**
	 * Replaces every literal occurrence of the pattern; unlike applyRegex, characters such as '.'
	 * or '$' have no special meaning here.
	 */
	public final String applyReplacement(String text)
	{
		return text.replace(this.pattern, this.replacement);
	}
	
	private String applyRegex(String text)
	{
		return text.replaceAll(this.pattern, this.replacement);
	}

	public TeamUtils()
	{
	}
	
	private static Plugin plugin;
	
	public static void setPlugin(Plugin p)
	{
		plugin = p;
	}
	
	/**
	 * addItem returns the stacks that did not fit; each leftover is dropped at the player's
	 * location and registered with the drop-protection API for this player, tagged with the
	 * pxteam-system-spawn key.
	 */
	private static void giveOrDropItem(Player p, ItemStack item) {
	    HashMap<Integer, ItemStack> r = p.getInventory().addItem(item);
	    for (ItemStack i : r.values()) {
	    	Item dropItem = p.getWorld().dropItem(p.getLocation(), i);
	    	DropItemProtectAPI instance = DropItemProtectAPI.getInstance();
	    	DropItemProtectable protectable = instance.createDropItemProtect(dropItem, p, 999999999L, true);
	    	protectable.put("pxteam-system-spawn", true);
	    }
	}
	
	private static void giveOrDropItems(Player p, ItemStack... items) {
		for (ItemStack item : items) {
			giveOrDropItem(p, item);
		}
	}
	
	/**
	 * Returns a value in [min, max); when min is not below max it returns max, so (5.0, 5.0) gives
	 * 5.0.
	 */
	private static Double randomDouble(Double min, Double max)
	{
		if(min >= max)
		{
			return max;
		}
		return (min + (max - min) * new Random().nextDouble());
	}
	
	private static Integer randomIntUpTo(Integer max)
	{
		return randomIntRange(0, max);
	}
	
	/**
	 * Both bounds are inclusive: for (2, 4) nextInt(3) yields 0 to 2, so the result is 2, 3 or 4;
	 * min above max returns max.
	 */
	private static Integer randomIntRange(Integer min, Integer max)
	{
		if(min > max)
		{
			return max;
		}
		if(min.equals(max))
		{
			return min;
		}
		return (new Random().nextInt(max - min + 1) + min);
	}
	
	private static void giveOrDropItemList(Player p, List<ItemStack> items) {
		for (ItemStack item : items) {
			giveOrDropItem(p, item);
		}
	}
	
	/**
	 * isSimilar ignores the stack amount, so stacks of 64 and 10 of the same item count as 74.
	 */
	private static int countItem(Player p, ItemStack item) {
		int amount = 0;
        for(ItemStack i : p.getInventory()) {
        	// empty slots are null
        	if (i != null && i.isSimilar(item)) {
        		amount += i.getAmount();
        	}
        }
        return amount;
	}
	
	private static void setMetadataValue(Metadatable p, String id, Object value) {
		p.setMetadata(id , new PluginMetadataValue(value, plugin));
	}
	
	private static boolean hasMetadataKey(Metadatable p, String value) {
		return p.hasMetadata(value);
	}
	
	private static List<Object> getMetadataValues(Metadatable p, String value) {
		List<Object> returnList = new ArrayList<Object>();
		
		if (!p.hasMetadata(value)) {
			return returnList;
		}
		
		List<MetadataValue> list = p.getMetadata(value);
		if (list.isEmpty()) {
			return returnList;
		}
		for (MetadataValue m : list) {
			returnList.add(m.value());
		}
		return returnList;
	}
	
	/**
	 * Only the last entry in the key's metadata list is read; null when the key is absent or has
	 * no entries.
	 */
	private static Object getMetadataValue(Metadatable p, String value) {
		if (!p.hasMetadata(value)) {
			return null;
		}
		
		List<MetadataValue> list = p.getMetadata(value);
		if (list.isEmpty()) {
			return null;
		}
		return list.get(list.size() - 1).value();
	}
	
	private static void removeMetadataValue(Metadatable p, String value) {
		if (!p.hasMetadata(value)) {
			return;
		}
		p.removeMetadata(value, plugin);
	}
	
	/**
	 * Appends to the list stored under id and stores it back; an existing value under id that is
	 * not a List fails the cast with ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	private static void addMetadataValue(Metadatable p, String id, Object value) {
		List<Object> list = new ArrayList<Object>();
		if (p.hasMetadata(id)) {
			list = (List<Object>) getMetadataValue(p, id);
		}
		list.add(value);
		p.setMetadata(id , new PluginMetadataValue(list, plugin));
	}
	
	@SuppressWarnings("unchecked")
	private static List<Object> getMetadataList(Metadatable p, String id) {
		List<Object> list = new ArrayList<Object>();
		if (p.hasMetadata(id)) {
			list = (List<Object>) getMetadataValue(p, id);
		}
		return list;
	}
	
	/**
	 * True when a <= check <= b, with b = -1 meaning no upper bound: inRange(500, 10, -1) is true,
	 * inRange(11, 1, 10) is false.
	 */
	private static boolean inRange(double check, double a, double b) {
		if(a <= check && (check <= b || b == -1))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
    /**
     * Each player gets a main-scoreboard team named after them, registered on first use.
     */
    private static void setTeamPrefix(Player p,String title) {
        Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
        Team team = scoreboard.getTeam(p.getName());
        if (team == null)
           team = scoreboard.registerNewTeam(p.getName());
        team.setPrefix(title);
    }
    
    /**
     * The running maximum starts at 0, so only positive values can win; an empty map or one with
     * no positive value yields null, and ties keep the first entry iterated.
     */
    private static <T> T maxEntryKey(Map<T, Double> map)
    {
    	T maxKey = null;
    	Double maxValue = 0D;
    	for(Map.Entry<T, Double> e : map.entrySet())
    	{
    		if(e.getValue() > maxValue)
    		{
    			maxValue = e.getValue();
    			maxKey = e.getKey();
    		}
    	}
    	return maxKey;
    }

}
