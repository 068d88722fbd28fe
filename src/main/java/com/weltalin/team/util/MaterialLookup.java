/*
 * Turns a text material name or an all-digit id into a Bukkit Material, returning null on any
 * failure instead of throwing.
 */
package com.weltalin.team.util;

import org.bukkit.Bukkit;
import org.bukkit.Material;

public final class MaterialLookup {

	public static Material parseMaterial(String type){
        // A null type throws here, before any lookup. Names are upper-cased, so "stone" finds
        // STONE.
        if(type.matches("^\\d+$")){
            // numeric ids are only resolved on server versions that still support them
            switch (Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3]){
            case "v1_7_R1":
    		case "v1_7_R2":
    		case "v1_7_R3":
    		case "v1_7_R4":
    		case "v1_8_R1":
    		case "v1_8_R2":
    		case "v1_8_R3":
    		case "v1_9_R1":
    		case "v1_9_R2":
    		case "v1_10_R1":
    		case "v1_11_R1":
    		case "v1_12_R1":
                try {
                	return Material.getMaterial(Integer.valueOf(type));
                }catch(Exception e){
                	e.printStackTrace();
                    return null;
                }
    		// Digits on any unlisted version give null.
    		default:
                return null;
            }
        }else{
        	try{
                return Material.getMaterial(type.toUpperCase());
            }catch(Exception e){
            	e.printStackTrace();
                return null;
            }
        }
	}
}
