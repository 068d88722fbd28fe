/*
 * Static helpers for players: handing out items with overflow dropped and protected, random
 * numbers, counting similar stacks, reading and writing Bukkit metadata through
 * PluginMetadataValue, setting a scoreboard prefix and picking a map's largest value. The metadata
 * helpers that write or remove pass the shared static plugin, so setPlugin has to run before them.
 */
package com.weltalin.team.util;

import com.weltalin.tools.itemprotect.DropItemProtectAPI;
import com.weltalin.tools.itemprotect.DropItemProtectable;

import java.util.ArrayList;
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

/**
 * 
 * 玩家辅助操作库
 *
 */
public final class PlayerUtils {
	
	public static void setPlugin(Plugin plugin) {
		PlayerUtils.plugin=plugin;
	}
	
	/**
	 * Owner used for every metadata value this class writes or removes.
	 */
	private static Plugin plugin;
	
	private static void giveOrDropItem(final Player p,final ItemStack item){

        // addItem returns the stacks that did not fit; only those are dropped at the player's
        // feet.
        for (ItemStack is : p.getInventory().addItem(item).values())
        {
            Item drop = p.getWorld().dropItem(p.getLocation(), is);
            DropItemProtectAPI manager = DropItemProtectAPI.getInstance();
            // Each dropped leftover is registered with the protect API for this player and tagged
            // "pxteam-system-spawn", so it can be told apart from other drops.
            DropItemProtectable protect = manager.createDropItemProtect(drop, p, 999999999L, true);
            protect.put("pxteam-system-spawn", true);
        }

    }
	
	private static void giveOrDropItems(final Player p,final ItemStack... items){

        for (ItemStack is : items)
        {
            PlayerUtils.giveOrDropItem(p, is);
        }

    }
	
	private static Double randomDouble(Double min, Double max){
        if(min>=max){
            return max;
        }
        // Uniform in [min, max): min 1.0, max 3.0 and a draw of 0.5 give 2.0. Equal or reversed
        // bounds return max.
        return min+(max-min)*new Random().nextDouble();
    }
	
	/**
	 * Inclusive range 0..upTo: upTo 3 calls nextInt(4), giving 0 to 3. A negative upTo is returned
	 * unchanged.
	 */
	private static Integer randomIntUpTo(Integer upTo){
        Integer min=0;
        Integer max=upTo;
        if(min>max){
            return max;
        }
        if(min==max){
            return min;
        }
        return new Random().nextInt(max-min+1)+min;
    }
	
	/**
	 * Inclusive range: min 2, max 5 calls nextInt(4) and adds 2, giving 2 to 5. Reversed bounds
	 * return max.
	 */
	private static Integer randomIntBetween(Integer min, Integer max){
        if(min>max){
            return max;
        }
        if(min==max){
            return min;
        }
        return new Random().nextInt(max-min+1)+min;
    }
	
	private static void giveOrDropItems(final Player p,final List<ItemStack> items){

        for (ItemStack is : items)
        {
            PlayerUtils.giveOrDropItem(p, is);
        }

    }
	
	/**
	 * Sums amounts over every slot whose stack isSimilar to item, which compares type and meta but
	 * not stack size; empty slots are null and skipped.
	 */
	private static int countItem(Player p,ItemStack item){
        int amount=0;
        for(ItemStack i:p.getInventory()){
            if(i!=null&&i.isSimilar(item)){
                amount=amount+i.getAmount();
            }
        }
        return amount;
    }
	
	private static void setMeta(Metadatable obj,String key,Object value){
		obj.setMetadata(key, new PluginMetadataValue(value,plugin));
	}
	
	private static boolean hasMeta(Metadatable obj,String key){
		return obj.hasMetadata(key);
	}
	
	/**
	 * Collects the value of every entry under the key, one per plugin that set it, in stored
	 * order; an absent key gives an empty list.
	 */
	private static List<Object> getMetadataValues(Metadatable obj,String key){
        List<Object> returnList =new ArrayList<Object>();
        if(!obj.hasMetadata(key)){
        	return returnList;
        }
        else{
            List<MetadataValue> metaList=obj.getMetadata(key);
            if(!metaList.isEmpty()){
                for(MetadataValue m:metaList){
                	returnList.add(m.value());
                }
                return returnList;
            }
            else{
                return returnList;
            }
        }
    }
	
	/**
	 * Takes the last entry's value when several plugins set the key; absent or empty gives null.
	 */
	private static Object getMetadataValue(Metadatable obj,String key){
		if(!obj.hasMetadata(key)){
            return null;
        }
        else{
            List<MetadataValue> metaList=obj.getMetadata(key);
            if(metaList.isEmpty()){
                return null;
            }
            else{
                MetadataValue data = metaList.get(metaList.size() - 1);
                return data.value();
            }
        }
    }
	
	/**
	 * Only the entry owned by the shared plugin is removed; entries from other plugins stay.
	 */
	private static void removeMeta(Metadatable obj,String key){
		if(obj.hasMetadata(key)){
			obj.removeMetadata(key, plugin);
        }
    }
	
	/**
	 * The current value must be a List or the cast fails; it is extended and rewrapped under the
	 * shared plugin.
	 */
	private static void appendMeta(Metadatable obj,String key,Object value){
        List<Object> data=new ArrayList<Object>();
        if(obj.hasMetadata(key)){
            data=(List<Object>) PlayerUtils.getMetadataValue(obj, key);
        }
        data.add(value);
        obj.setMetadata(key, new PluginMetadataValue(data,plugin));
    }
	
	/**
	 * A missing key gives a fresh empty list that is not stored, so adding to it changes nothing.
	 */
	private static List<Object> getMetadataList(Metadatable obj,String key){
        List<Object> data=new ArrayList<Object>();
        if(obj.hasMetadata(key)){
            data=(List<Object>) PlayerUtils.getMetadataValue(obj, key);
        }
        return data;
    }

	/**
	 * Inclusive on both ends, and range2 of -1 means no upper limit: distance 5 with 0 and -1 is
	 * true, with 0 and 4 false.
	 */
	private static  boolean inRange(double distance, double range1, double range2){
        if(range1<=distance&&(distance<=range2||range2==-1)){
            return true;
        }
        return false;
    }
	
	/**
	 * Uses a main-scoreboard team named after the player, registering it on first use, then sets
	 * its prefix.
	 */
	private static void setTeamPrefix(Player p,String prefix){
        Scoreboard scoreboard= Bukkit.getScoreboardManager().getMainScoreboard();
        Team team=scoreboard.getTeam(p.getName());
        if(team==null){
            team=scoreboard.registerNewTeam(p.getName());
        }
        team.setPrefix(prefix);
    }
	
	/**
	 * Only values above 0.0 can win, so an empty map or all values at or below zero give null; on
	 * ties the first entry seen keeps it, e.g. {a=2.0, b=5.0} gives b.
	 */
	private static <T> T keyWithMaxValue(Map<T, Double> map){
        T key= null;
        Double value=0.0;
        for(Map.Entry<T, Double> entry:map.entrySet()){
            if(entry.getValue()>value){
                value=entry.getValue();
                key=entry.getKey();
            }
        }
        return key;
    }

}
