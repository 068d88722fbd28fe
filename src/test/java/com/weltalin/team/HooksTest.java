/*
 * Checks the plugin's hooks into Bukkit and other plugins: friendly fire on melee and skill
 * damage, quest progress shared with teammates, placeholders, team-aware item pickup, and Team
 * objects that read and write storage. The server is started once under a German default locale,
 * so any number that follows the locale would be written with a comma and fail the checks that
 * expect dots. Tests that need another message template rewrite the config text, reload storage,
 * act, then restore the text and reload again, so the shared server keeps its settings for later
 * tests. Players are made through captainWith and join under distinct prefixes, so tests do not
 * collide.
 */
package com.weltalin.team;

import static com.weltalin.team.TestServer.heard;
import static com.weltalin.team.TestServer.join;
import static com.weltalin.team.TestServer.joinTeam;
import static com.weltalin.team.TestServer.last;
import static com.weltalin.team.TestServer.run;
import static java.util.Collections.singletonList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sucy.skill.api.event.PhysicalDamageEvent;
import com.sucy.skill.api.event.SkillDamageEvent;
import com.sucy.skill.api.event.TrueDamageEvent;
import com.weltalin.bookquest.api.event.AmountIncreaseEvent;
import com.weltalin.team.api.Team;
import com.weltalin.team.api.TeamAPI;
import com.weltalin.tools.itemprotect.DropItemProtectAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HooksTest {
    static TeamAPI api;

    @BeforeAll
    static void start() throws Exception {
        // a server whose locale writes decimals with a comma
        Locale.setDefault(Locale.GERMANY);
        // The locale has to be set before the server starts.
        TestServer.start();
        api = TeamMain.getTeamAPI();
    }

    /**
     * Creates "<prefix>Cap" with a team named after him and adds "<prefix><member>" for each
     * member; for example captainWith("Hit", "Mate") gives HitCap with HitMate.
     */
    private static Player captainWith(String prefix, String... members) {
        Player cap = join(prefix + "Cap");
        run(cap, "pt create");
        for (String m : members) joinTeam(cap, join(prefix + m));
        return cap;
    }

    /**
     * Points differ only in x, so the distance between two of them is their x difference.
     */
    private static Location at(double x) {
        return new Location(TestServer.server.getWorld("world"), x, 64, 0);
    }

    /**
     * Fires the event through the plugin manager and reads whether a listener cancelled it; the
     * event has to implement Cancellable.
     */
    private static boolean cancelled(Event e) {
        Bukkit.getPluginManager().callEvent(e);
        return ((Cancellable) e).isCancelled();
    }

    /**
     * Drops the stack at the owner's feet and protects it for that owner.
     */
    private static Item dropFor(Player owner, int amount) {
        Item drop = owner.getWorld().dropItem(owner.getLocation(), new ItemStack(Material.DIAMOND, amount, (short) 0));
        DropItemProtectAPI.getInstance().createDropItemProtect(drop, owner, 60000, false);
        return drop;
    }

    /**
     * The player picks up a drop of one with a text of the pick-up templates changed, which is
     * then put back.
     */
    private static void pickUpWith(Player p, String text, String changed) throws Exception {
        // Storage is reloaded after each edit so the changed template takes effect, and again
        // after the restore.
        TestServer.editConfig(text, changed);
        TeamMain.getInstance().reloadStorage();
        DropItemProtectAPI.getInstance().pickUp(p, dropFor(p, 1));
        TestServer.editConfig(changed, text);
        TeamMain.getInstance().reloadStorage();
    }

    /**
     * Adds up diamond amounts over all inventory slots, skipping empty ones.
     */
    private static int diamonds(Player p) {
        int n = 0;
        for (ItemStack i : p.getInventory()) n += i != null && i.getType() == Material.DIAMOND ? i.getAmount() : 0;
        return n;
    }

    @Test
    void aHitBetweenTeammatesIsCancelledUnlessFriendlyFireIsOn() {
        Player cap = captainWith("Hit", "Mate");
        Player mate = join("HitMate");
        Player stranger = join("HitStranger");
        // Teammates cannot hit each other, while hits on a stranger or between two players with no
        // team pass.
        assertTrue(cancelled(new EntityDamageByEntityEvent(cap, mate)));
        assertFalse(cancelled(new EntityDamageByEntityEvent(cap, stranger)));
        assertFalse(cancelled(new EntityDamageByEntityEvent(stranger, join("HitNobody"))));
        api.getTeam(cap).setFriendfire(true);
        // With friendly fire on, the same teammates may hit each other.
        assertFalse(cancelled(new EntityDamageByEntityEvent(mate, cap)));
    }

    @Test
    void skillApiDamageBetweenTeammatesIsCancelledAndAMobsIsNot() {
        Player cap = captainWith("Sk", "Mate");
        Player mate = join("SkMate");
        assertTrue(cancelled(new PhysicalDamageEvent(cap, mate)));
        assertTrue(cancelled(new SkillDamageEvent(mate, cap)));
        assertTrue(cancelled(new TrueDamageEvent(cap, mate)));
        // Damage from a mob is not cancelled, even against a team member.
        assertFalse(cancelled(new PhysicalDamageEvent(new LivingEntity(at(1)), mate)));
        assertFalse(cancelled(new TrueDamageEvent(cap, join("SkStranger"))));
    }

    @Test
    void questProgressIsSharedWithLivingTeammatesInRangeAndTheSameWorld() {
        Player cap = captainWith("Qs", "Edge", "Far", "Dead", "Nether");
        // At x 30 the player is just in range and at 30.5 just out, which marks the sharing edge.
        join("QsEdge").teleport(at(30));
        join("QsFar").teleport(at(30.5));
        join("QsDead").setHealth(0);
        join("QsNether").teleport(new Location(TestServer.server.getWorld("nether"), 0, 64, 0));
        AmountIncreaseEvent mob = new AmountIncreaseEvent(cap, "mob");
        Bukkit.getPluginManager().callEvent(mob);
        // A "mob" counter is shared only with the living teammate in range in the same world.
        assertEquals(singletonList(join("QsEdge")), mob.getCounter().getPlayers());
        AmountIncreaseEvent quest = new AmountIncreaseEvent(cap, "quest");
        Bukkit.getPluginManager().callEvent(quest);
        // A "quest" counter is not shared with anyone.
        assertTrue(quest.getCounter().getPlayers().isEmpty());
    }

    @Test
    void placeholdersAreAnsweredThroughTheTeamHook() {
        Player cap = captainWith("Ph", "Mate");
        cap.setLevel(4);
        join("PhMate").setLevel(8);
        api.getTeam(cap).setTeamName("Hawks");
        run(join("PhApp"), "pt apply PhCap");
        // Size 5, 2 members, 1 applicant and 0 invitations are read from the team, the level is (4
        // + 8) / 2 = 6, "&a" becomes "§a", and an unknown placeholder is left as written.
        assertEquals("§aHawks 5 PhCap 2 1 0 6 %pxteam_nothing%", PlaceholderAPI.setPlaceholders(cap,
                "&a%pxteam_name% %pxteam_size% %pxteam_captain_name% %pxteam_number_human% %pxteam_number_apply% "
                        + "%pxteam_number_invitation% %pxteam_level% %pxteam_nothing%"));
        // For a player with no team the text comes back unchanged, and the trailing space of the
        // first call survives.
        assertEquals("Hawks %pxteam_name%", TeamMain.applyPlaceholders(cap, "%pxteam_name% ")
                + TeamMain.applyPlaceholders(join("PhLoner"), "%pxteam_name%"));
    }

    @Test
    void normalPickupGivesTheOwnerTheStackAndKeepsTeammatesOff() throws Exception {
        Player cap = captainWith("No", "Mate");
        Player mate = join("NoMate");
        // The owner takes the whole stack of 3 and the teammate is told.
        assertTrue(DropItemProtectAPI.getInstance().pickUp(cap, dropFor(cap, 3)));
        assertEquals(3, diamonds(cap));
        assertTrue(last(mate).startsWith("§eNoCap §f拾取了 [Diamond] §fx3"));
        Item drop = dropFor(cap, 2);
        // In normal mode a teammate cannot take another's drop, which stays in the world.
        assertFalse(DropItemProtectAPI.getInstance().pickUp(mate, drop));
        assertEquals(0, diamonds(mate));
        assertFalse(drop.isDead());
        // Reordering the template reorders the pickup message.
        pickUpWith(cap, "拾取了 <PICKUP.ITEM> &fx<ITEM.AMOUNT>'", "拾取了 &fx<ITEM.AMOUNT> <PICKUP.ITEM>'");
        assertTrue(last(mate).startsWith("§eNoCap §f拾取了 §fx1 [Diamond]"), last(mate));
    }

    @Test
    void sharePickupLetsATeammateTakeAnothersDrop() {
        Player cap = captainWith("Sh", "Mate");
        Player mate = join("ShMate");
        run(cap, "pt pickup change");
        // After one change the teammate may take the captain's drop, while a stranger still
        // cannot.
        assertTrue(DropItemProtectAPI.getInstance().pickUp(mate, dropFor(cap, 2)));
        assertEquals(2, diamonds(mate));
        assertTrue(heard(cap, "§eShMate §f拾取了 [Diamond] §fx2"));
        assertFalse(DropItemProtectAPI.getInstance().pickUp(join("ShStranger"), dropFor(cap, 1)));
    }

    @Test
    void randomPickupGivesTheWholeStackToTheHighestRollInRange() throws Exception {
        Player cap = captainWith("Ra", "Near", "Far");
        // RaFar at x 40 is outside range and so does not roll.
        join("RaFar").teleport(at(40));
        run(cap, "pt pickup change");
        run(cap, "pt pickup change");
        assertTrue(DropItemProtectAPI.getInstance().pickUp(cap, dropFor(cap, 5)));
        String message = last(cap);
        // Reads every "name: roll" pair from the message and keeps the first highest roll as
        // winner.
        Matcher roll = Pattern.compile("(Ra\\w+): ([\\d.]+)").matcher(message);
        List<String> rollers = new ArrayList<>();
        String winner = null;
        double best = -1;
        while (roll.find()) {
            rollers.add(roll.group(1));
            if (Double.parseDouble(roll.group(2)) > best) {
                best = Double.parseDouble(roll.group(2));
                winner = roll.group(1);
            }
        }
        assertEquals(2, rollers.size(), message);
        assertFalse(rollers.contains("RaFar"));
        assertEquals(5, diamonds(join(winner)));
        // The winner gets all 5 diamonds and the message starts with the winner and the roll.
        assertTrue(message.startsWith("§e" + winner + " §f以 §b" + best + " §f点赢得了 [Diamond] §fx5"), message);
        Item ownDrop = cap.getWorld().dropItem(cap.getLocation(), new ItemStack(Material.DIAMOND, 1, (short) 0));
        // A drop protected with the last flag set goes straight to its owner, adding one diamond.
        DropItemProtectAPI.getInstance().createDropItemProtect(ownDrop, cap, 60000, true);
        int before = diamonds(cap);
        DropItemProtectAPI.getInstance().pickUp(cap, ownDrop);
        assertEquals(before + 1, diamonds(cap));
        pickUpWith(cap, "&b<ROOD> &f点赢得了 <PICKUP.ITEM> &fx<ITEM.AMOUNT>'", "&f点赢得了 <PICKUP.ITEM> &fx<ITEM.AMOUNT> &b<ROOD>'");
        // With <ROOD> moved behind the amount, the roll follows the item and a "{name: roll}" list
        // closes the message.
        assertTrue(last(cap).matches("(?s)§e\\w+ §f以 §f点赢得了 \\[Diamond] §fx1 §b[\\d.]+ \\{.*: [\\d.]+}"), last(cap));
    }

    @Test
    void whatDoesNotFitIsDroppedAtTheFeetAndMessagesCanBeSilenced() throws Exception {
        Player cap = captainWith("Of");
        // 36 stacks of 64 stone fill the inventory, so the diamonds cannot fit.
        for (int i = 0; i < 36; i++) cap.getInventory().addItem(new ItemStack(Material.STONE, 64, (short) 0));
        // Setting this config line to false is expected to silence pickup messages, checked by the
        // unchanged message count.
        TestServer.editConfig("    enable: true", "    enable: false");
        TeamMain.getInstance().reloadStorage();
        int heardBefore = cap.getMessages().size();
        Item drop = dropFor(cap, 4);
        assertTrue(DropItemProtectAPI.getInstance().pickUp(cap, drop));
        TestServer.editConfig("    enable: false", "    enable: true");
        TeamMain.getInstance().reloadStorage();
        assertEquals(heardBefore, cap.getMessages().size());
        List<Entity> feet = cap.getWorld().getEntities();
        // The last entity in the world is the overflow drop of 4 diamonds at the player's own
        // location.
        Item dropped = (Item) feet.get(feet.size() - 1);
        assertEquals(Material.DIAMOND, dropped.getItemStack().getType());
        assertEquals(4, dropped.getItemStack().getAmount());
        assertSame(cap.getLocation(), dropped.getLocation());
    }

    @Test
    void theTeamApiReadsAndWritesTheTeamInStorage() {
        Player cap = captainWith("Ta", "Mate");
        Player mate = join("TaMate");
        Player out = join("TaOut");
        cap.setLevel(10);
        mate.setLevel(21);
        assertTrue(api.hasTeam(mate) && !api.hasTeam(out));
        assertTrue(api.isSameTeam(cap, mate) && !api.isSameTeam(cap, out));
        assertFalse(api.canDamage(cap, mate));
        assertTrue(api.canDamage(cap, out));
        Team team = api.getTeam(mate);
        // Every setter is expected to return true; the && chain stops at the first false.
        assertTrue(team.setTeamName("Renamed") && team.setSize(7) && team.setCaptain(mate) && team.setFriendfire(true) && team.changePickUp());
        // A Team read through the captain sees changes made through the mate's Team object, since
        // both read storage.
        Team again = api.getTeam(cap);
        assertEquals("Renamed", again.getTeamName());
        assertEquals(7, again.getSize());
        assertSame(mate, again.getCaptain());
        // Friendly fire turned on now allows damage between teammates.
        assertTrue(api.canDamage(cap, mate));
        assertEquals(1, again.getPickUpStyle());
        // (10 + 21) / 2 gives 15, the fraction dropped.
        assertEquals(15, again.getAverageLevel());
        mate.teleport(at(31));
        // The mate at x 31 is out of share range, leaving only the captain.
        assertEquals(singletonList(cap), again.getShareRangePlayer(cap));
        again.say("hello");
        assertTrue(heard(cap, "hello") && heard(mate, "hello"));
    }
}
