/*
 * Describes one word of a command's usage line, pairing its text with a kind that tells
 * SubCommand.sendUsage how to style it. It also turns a string into a Material: digit strings
 * resolve only on the server versions listed in the switch, and any other string is looked up by
 * name.
 */
package com.weltalin.team.command;

import org.bukkit.Bukkit;
import org.bukkit.Material;

public class CommandArgument {

    /**
     * sendUsage shows BASE words bare, MUST words in square brackets and OPTIONAL words in angle
     * brackets.
     */
    public enum ArgType {
        BASE, MUST, OPTIONAL
    }

    private ArgType flag;
    private String subCommand;

    public CommandArgument(String name, ArgType type) {
        this.flag = type;
        this.subCommand = name;
    }

    /**
     * The one-argument form marks the word as BASE, as used for literal words such as "accept".
     */
    public CommandArgument(String name) {
        this(name, ArgType.BASE);
    }


    public final ArgType getFlag() {
        return flag;
    }

    private void setFlag(ArgType flag) {
        this.flag = flag;
    }

    public final String getSubCommand() {
        return subCommand;
    }

    @SuppressWarnings("unused")
    private void setSubCommand(String subCommand) {
        this.subCommand = subCommand;
    }

    /**
     * Leaves both flag and name null, so sendUsage matches none of its branches and emits only a
     * trailing space for this argument.
     */
    public CommandArgument() {
    }

    /**
     * 将字符串转化为材料
     */
    public static Material parseMaterial(String type) {
        // Digits-only strings take the numeric-ID path. type must be non-null, or matches throws.
        if (type.matches("^\\d+$")) {
            // 数字ID只在1.7至1.12的版本中解析
            String version =
                    Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
            switch (version) {
                case "v1_10_R1":
                case "v1_11_R1":
                case "v1_12_R1":
                case "v1_7_R1":
                case "v1_7_R2":
                case "v1_7_R3":
                case "v1_7_R4":
                case "v1_8_R1":
                case "v1_8_R2":
                case "v1_8_R3":
                case "v1_9_R1":
                case "v1_9_R2":
                    try {
                        // A digit string too long for an int throws here, is caught, and the
                        // method returns null.
                        int id = Integer.valueOf(type);
                        return Material.getMaterial(id);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                    return null;
            }
            return null;
        }
        try {
            // Upper-casing means "stone" and "STONE" find the same constant, and an unknown name
            // yields null.
            return Material.getMaterial(type.toUpperCase());
        } catch (Exception error) {
            error.printStackTrace();
        }
        return null;
    }
}
