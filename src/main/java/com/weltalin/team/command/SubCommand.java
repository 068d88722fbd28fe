/*
 * Base class for the plugin's subcommands: each one supplies a name, a usage display and execute.
 * They share helpers that build permission nodes from getRootName, format usage lines from
 * CommandArgument lists, and look up online players. The styling comes from section-sign
 * formatting codes returned by the static color and bracket getters.
 */
package com.weltalin.team.command;

import com.weltalin.team.command.CommandArgument.ArgType;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class SubCommand {

    /**
     * 根据所给出的命令框架,发送使用方法给玩家
     *
     * @param sub       命令分支
     * @param msg       命令消息
     * @param arguments 子命令框架
     */
    protected final void sendUsage(CommandSender sender, String sub, String msg, CommandArgument... arguments) {
        // The output is the given sub text, then each argument styled by its flag and followed by
        // one space, then the message. For AcceptCommand this gives the prefix, then "accept
        // apply|app|a [player] 接受玩家的申请".
        StringBuffer builder = new StringBuffer();
        builder.append(sub);
        for (int i = 0; i < arguments.length; i++) {
            CommandArgument argument = arguments[i];
            if (argument.getFlag() == ArgType.BASE) {
                builder.append(getMainColor()).append(argument.getSubCommand());
            } else if (argument.getFlag() == ArgType.MUST) {
                builder.append(getLeftBracket()).append(getMainColor()).append(argument.getSubCommand()).append(getRightBracket());
            } else if (argument.getFlag() == ArgType.OPTIONAL) {
                builder.append(getLeftAngle()).append(getOptionalColor()).append(argument.getSubCommand()).append(getRightAngle());
            }
            builder.append(" ");
        }
        builder.append(getTextColor() + msg);
        sender.sendMessage(builder.toString());
    }

    protected final String getPrefix() {
        // Yields "[Command] /pxteam " with formatting codes, so every usage line starts with the
        // full slash command.
        return (getTextColor() + "[") + ("\u00a7cCommand") + getTextColor() + "] " + getOptionalColor() + "/" + getRootName() + " ";
    }

    /**
     * Also the first segment of every permission node the subcommands check, for example
     * "pxteam.accept.apply".
     */
    protected static String getRootName() {
        return "pxteam";
    }

    protected static void sendNoPermission(CommandSender sender) {
        sender.sendMessage("§c你没有权限执行这个命令");
    }

    protected static void sendPlayerOnly(CommandSender sender) {
        sender.sendMessage("该命令只能由玩家执行");
    }

    @SuppressWarnings("unused")
    private static void sendConsoleOnly(CommandSender sender) {
        sender.sendMessage("§c该命令只能由控制台执行");
    }

    protected static String getLeftBracket() {
        return "\u00A77[";

    }

    protected static String getRightBracket() {
        return "\u00A77]";
    }

    protected static String getMainColor() {
        return "\u00A7c";

    }

    private static String getLeftAngle() {
        return "\u00A77<";

    }

    private static String getRightAngle() {
        return "\u00A77>";
    }

    private static String getOptionalColor() {
        return "\u00A7b";

    }

    private static String getTextColor() {
        return "\u00A77";
    }

    public abstract String getName();

    public abstract String getDescription();

    public abstract void showUsage(CommandSender sender);

    public abstract void execute(CommandSender sender, List<String> args);

    /**
     * Matches names exactly and case-sensitively against online players, and returns null when
     * none matches, which callers turn into a not-found message.
     */
    protected static Player getOnlinePlayer(String name) {
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (p.getName().equals(name)) return p;
        }
        return null;
    }

}
