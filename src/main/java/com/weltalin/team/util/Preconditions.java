/*
 * Static checks that throw IllegalArgumentException or NullPointerException with a given message,
 * plus a test of whether a named plugin is enabled.
 */
package com.weltalin.team.util;

import org.bukkit.Bukkit;

/**
 * 
 * 异常辅助类
 *
 */
public final class Preconditions {

	/**
	 * Throws when res is true, so callers pass the condition that should fail.
	 */
	private static void checkArgument(boolean res,String msg) {
        if(res){
            throw new IllegalArgumentException(msg);
        }
    }

    private static void checkNotNull(Object p,String msg) {
        if(p==null){
            throw new NullPointerException(msg);
        }
    }

    private static boolean isPluginEnabled(String name){
        return Bukkit.getPluginManager().isPluginEnabled(name);
    }

}
