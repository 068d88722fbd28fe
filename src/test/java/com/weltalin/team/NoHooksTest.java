/*
 * Starts the server with no other plug-ins enabled. It then checks that the quest, skill-damage
 * and placeholder hooks do nothing, while the server's own damage event is still handled, and a
 * captain hitting a team-mate is cancelled.
 */
package com.weltalin.team;

import static com.weltalin.team.TestServer.join;
import static com.weltalin.team.TestServer.joinTeam;
import static com.weltalin.team.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sucy.skill.api.event.PhysicalDamageEvent;
import com.weltalin.bookquest.api.event.AmountIncreaseEvent;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.junit.jupiter.api.Test;

class NoHooksTest {
    @Test
    void withoutTheOtherPlugInsOnlyTheHooksOfTheServerItselfWork() throws Exception {
        // Must be set before start. start does nothing once a plug-in exists in this JVM, so this
        // only takes effect if this class starts the server first.
        TestServer.otherPlugins = new String[0];
        TestServer.start();
        Player cap = join("NhCap");
        Player mate = join("NhMate");
        run(cap, "pt create Owls");
        joinTeam(cap, mate);
        AmountIncreaseEvent quest = new AmountIncreaseEvent(cap, "mob");
        Bukkit.getPluginManager().callEvent(quest);
        // No team-mate is added to the quest counter.
        assertTrue(quest.getCounter().getPlayers().isEmpty());
        PhysicalDamageEvent skill = new PhysicalDamageEvent(cap, mate);
        Bukkit.getPluginManager().callEvent(skill);
        assertFalse(skill.isCancelled());
        // The placeholder text comes back unchanged.
        assertEquals("%pxteam_name%", PlaceholderAPI.setPlaceholders(cap, "%pxteam_name%"));
        EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(cap, mate);
        Bukkit.getPluginManager().callEvent(hit);
        // A new team has friendly fire off, so the hit between team-mates is cancelled.
        assertTrue(hit.isCancelled());
    }
}
