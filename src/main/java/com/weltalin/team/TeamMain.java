/*
 * Plugin entry point that wires the team system together and keeps it in static and instance
 * fields. onEnable runs an EncryptAPI check, then loadPlugin builds storage from config and
 * installs the API, the messenger, the pickup styles, the command executor and the listeners. It
 * also schedules the soft-dependency hooks for one tick later and starts a repeating async task
 * that prunes expired applications. reloadStorage rebuilds the SQL handle and the DAO from a
 * freshly loaded config. Static helpers translate & colour codes and, when PlaceholderAPI is
 * present, apply placeholders for messages and console output.
 */
package com.weltalin.team;

import com.weltalin.team.api.PickUp;
import com.weltalin.team.api.TeamAPI;
import com.weltalin.team.api.drop.TeamDropProcessor;
import com.weltalin.team.api.impl.TeamApiImpl;
import com.weltalin.team.api.impl.message.TellrawSender;
import com.weltalin.team.api.impl.pickup.NormalPickUp;
import com.weltalin.team.api.impl.pickup.RandomPickUp;
import com.weltalin.team.api.impl.pickup.SharePickUp;
import com.weltalin.team.api.message.MessageSender;
import com.weltalin.team.config.ConfigHelper;
import com.weltalin.team.database.AbstractTeamDao;
import com.weltalin.team.database.MysqlTeamDao;
import com.weltalin.team.database.SqliteTeamDao;
import com.weltalin.team.database.TeamDao;
import com.weltalin.team.listener.DamageListener;
import com.weltalin.team.listener.ShareListener;
import com.weltalin.team.listener.TeamListener;
import com.weltalin.tools.encrypt.api.EncryptAPI;
import com.weltalin.tools.itemprotect.DropItemProtectAPI;
import com.weltalin.tools.sql.api.SQL;
import com.weltalin.tools.sql.api.SQLAPI;

import io.lumine.xikage.mythicmobs.api.bukkit.BukkitAPIHelper;

import java.util.ArrayList;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class TeamMain extends JavaPlugin {
    /**
     * Set in the constructor, before Bukkit calls onEnable, so the static helpers and scheduled
     * tasks below can reach the plugin.
     */
    private static TeamMain instance;

    private static TeamAPI teamAPI;
    private static SQL sql;
    @Getter(AccessLevel.PRIVATE)
    private static String storageUrl;

    public final void setMessenger(MessageSender msg) {
        this.messenger = msg;
    }

    /**
     * Keeps only the first non-null API; later calls are ignored, so getTeamAPI keeps returning
     * that first instance.
     */
    public static void setTeamAPI(TeamAPI api) {
        if(teamAPI==null)
            teamAPI = api;
    }

    public static TeamAPI getTeamAPI() {
        return teamAPI;
    }

    @Getter
    private TeamDao storage;
    @Setter
    @Getter
    private TeamCommand commandExecutor;
    @Getter
    private MessageSender messenger;
    /**
     * Stays false until the delayed hook task finds PlaceholderAPI, so until then
     * applyPlaceholders only translates colour codes.
     */
    @Getter(AccessLevel.PRIVATE)
    private static boolean placeholderEnabled;
    @Getter(AccessLevel.PRIVATE)
    private BukkitAPIHelper mythicHelper;

    /**
     * Uses the same backend selection as reloadStorage, but returns the DAO without assigning
     * storage or creating tables.
     */
    private static TeamDao createStorage() {
        String type = ConfigHelper.getConfig().getString("Store.Storage", "Sqlite");
        TeamDao temp;
        if(type.equalsIgnoreCase("mysql")){
            String url = ConfigHelper.getConfig().getString("Store.Mysql.Url","localhost:3306/test");
            String user = ConfigHelper.getConfig().getString("Store.Mysql.User","root");
            String password = ConfigHelper.getConfig().getString("Store.Mysql.Password","root");
            sql = SQLAPI.getMySQL(instance,url.replace("§","&"),user,password);
            sendConsoleMessage("=======MySql=======");
            sendConsoleMessage("url: "+url);
            sendConsoleMessage("user: "+user);
            sendConsoleMessage("password: ******");
            sendConsoleMessage("===================");
            temp =new MysqlTeamDao(sql);
        }
        else {
            String url = ConfigHelper.getConfig().getString("Store.SQLite","plugins/BookQuest/database.db");
            sql = SQLAPI.getSQL(instance,url.replace("§","&"));
            sendConsoleMessage("=======Sqlite=======");
            sendConsoleMessage("url: "+url);
            sendConsoleMessage("====================");
            temp =new SqliteTeamDao(sql);
        }
        int maxLine = ConfigHelper.getInt("Store.Max-Line",1);
        sql.setMax(maxLine);
        return temp;
    }

    @Override
    public void onDisable() {
        if(sql!=null)
            sql.clear();
    }

    public final void reloadStorage() {
        // Runs the onDisable cleanup on the current SQL handle, if any, before a new handle
        // replaces it in the static field.
        onDisable();
        ConfigHelper.loadConfig(instance);
        String type = ConfigHelper.getConfig().getString("Store.Storage", "Sqlite");
        AbstractTeamDao temp;
        // Only the value mysql, in any letter case, selects MySQL; any other or missing
        // Store.Storage value falls back to SQLite.
        if(type.equalsIgnoreCase("mysql")){
            String url = ConfigHelper.getConfig().getString("Store.Mysql.Url","localhost:3306/test");
            String user = ConfigHelper.getConfig().getString("Store.Mysql.User","root");
            String password = ConfigHelper.getConfig().getString("Store.Mysql.Password","root");
            // Each § in the configured URL is replaced with & before the handle is opened, while
            // the console shows the URL as configured and masks the password.
            sql = SQLAPI.getMySQL(instance,url.replace("§","&"),user,password);
            sendConsoleMessage("=======MySql=======");
            sendConsoleMessage("url: "+url);
            sendConsoleMessage("user: "+user);
            sendConsoleMessage("password: ******");
            sendConsoleMessage("===================");
            temp =new MysqlTeamDao(sql);
        }
        else {
            String url = ConfigHelper.getConfig().getString("Store.SQLite","plugins/BookQuest/database.db");
            sql = SQLAPI.getSQL(instance,url.replace("§","&"));
            sendConsoleMessage("=======Sqlite=======");
            sendConsoleMessage("url: "+url);
            sendConsoleMessage("====================");
            temp =new SqliteTeamDao(sql);
        }
        // Store.Max-Line defaults to 1 and is passed to the new SQL handle through setMax.
        int maxLine = ConfigHelper.getInt("Store.Max-Line",1);
        sql.setMax(maxLine);
        // Assigned before createTables, so the field already points at the new DAO even if table
        // creation throws.
        storage=temp;
        storage.createTables();
    }


    public final void registerHooks() {
        // Delayed one tick so the checks run once the server is ticking, rather than during
        // onEnable, when plugins loaded after this one may not be enabled yet.
        new BukkitRunnable(){
            @Override
            public void run() {
                if (instance.getServer().getPluginManager().isPluginEnabled("BookQuest")) {
                    instance.getServer().getPluginManager().registerEvents(new ShareListener(), instance);
                }
                if (instance.getServer().getPluginManager().isPluginEnabled("SkillAPI")) {
                    instance.getServer().getPluginManager().registerEvents(new DamageListener(), instance);
                }
                if (instance.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                    // From here on, both applyPlaceholders overloads hand text to PlaceholderAPI
                    // instead of only translating colours.
                    placeholderEnabled = true;
                    PlaceholderAPI.registerPlaceholderHook(instance, new TeamPlaceholder());
                }
                if (instance.getServer().getPluginManager().isPluginEnabled("MythicMobs")) {
                    mythicHelper = new BukkitAPIHelper();
                }
            }
        }.runTaskLater(instance,1L);
    }


    public TeamMain() {
        instance = this;
    }

    @Override
    public void onEnable() {
        long start = System.currentTimeMillis();
        try{
            // If this check returns false or throws, the plugin disables itself and loadPlugin
            // never runs, so storage, commands and listeners stay unset.
            if(!EncryptAPI.pxp1_0_0(instance, "2.1.0")) {
                sendConsoleMessage("&c插件载入失败!请排查报错!");
                Bukkit.getPluginManager().disablePlugin(this);
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
            sendConsoleMessage("&c插件载入失败!请排查报错!");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }
        loadPlugin();
        // The elapsed time covers both the check and loadPlugin, in milliseconds.
        sendConsoleMessage("载入完毕,耗时:"+(System.currentTimeMillis()-start)+"ms");
        sendConsoleMessage("用户名: "+ConfigHelper.getString("pxp.user",""));
        sendConsoleMessage("欢迎使用PxTeam队伍插件!");
        sendConsoleMessage("如载入插件报错,请查看报错原因,并上传到官网: &chttps://www.team-plugin.example");
    }

    /**
     * The start behind the licence check. Order matters: the subcommands read the API when they
     * are built, and TeamButtonRun reads the messenger when it loads.
     * The first registered pickup style, a new team's, is style 0.
     */
    void loadPlugin() {
        reloadStorage();
        setTeamAPI(TeamApiImpl.getInstance());
        setMessenger(new TellrawSender());
        PickUp.regPickUp(new NormalPickUp());
        PickUp.regPickUp(new SharePickUp());
        PickUp.regPickUp(new RandomPickUp());
        setCommandExecutor(new TeamCommand());
        getCommand("pxteam").setExecutor(commandExecutor);
        getServer().getPluginManager().registerEvents(new TeamListener(), this);
        DropItemProtectAPI.getInstance().registerProcessor(new TeamDropProcessor());
        registerHooks();
        // Started last, after storage exists, because the timer calls storage on every run.
        startApplyTimer();
    }

    public final void startApplyTimer(){
        // Read once when the timer starts, so a later config reload changes storage but not this
        // expiry value.
        final int time = ConfigHelper.getConfig().getInt("team.apply-time",30);
        new BukkitRunnable(){
            @Override
            public void run() {
                // storage is read on every run, so a DAO swapped in by reloadStorage is used from
                // the next run; the call runs off the main thread.
                storage.removeExpired(time);
            }
        }.runTaskTimerAsynchronously(instance,200L,20L);
    }

    public static TeamMain getInstance(){
        return instance;
    }

    public static String getColoredString(String path,String def){
        return ChatColor.translateAlternateColorCodes('&',ConfigHelper.getConfig().getString(path,def));
    }

    private static List<String> getColoredStringList(String path){
        List<String> strings = new ArrayList<>();
        for(String temp: ConfigHelper.getConfig().getStringList(path)){
            strings.add(ChatColor.translateAlternateColorCodes('&',temp));
        }
        return strings;
    }

    public static String applyPlaceholders(Player p,String s){
        // With PlaceholderAPI present, the text goes through setPlaceholders alone, without the &
        // translation done in the other branch.
        if(placeholderEnabled){
            return PlaceholderAPI.setPlaceholders(p,s);
        }
        return ChatColor.translateAlternateColorCodes('&',s);
    }

    private static List<String> applyPlaceholders(Player p,List<String> s) {
        if (placeholderEnabled) {
            return PlaceholderAPI.setPlaceholders(p,s);
        }
        List<String> ss = new ArrayList<>();
        for (String temp : s) {
            ss.add(ChatColor.translateAlternateColorCodes('&', temp));
        }
        return ss;
    }

    private static void logMessage(String msg){
        sendConsoleMessage(msg);
    }

    private static void sendConsoleMessage(String msg){
        // The & codes are translated after the prefix is added, so both the prefix's &f and any
        // codes in msg apply; for example, msg "&cX" shows the bracketed plugin name, then white,
        // then a red X.
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',"["+instance.getName()+"]&f "+msg));
    }

    private static String colorize(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    private static List<String> colorizeAll(List<String> text) {
        List<String> colored = new ArrayList<>();
        for (String temp : text) {
            colored.add(ChatColor.translateAlternateColorCodes('&', temp));
        }
        return colored;
    }

}
