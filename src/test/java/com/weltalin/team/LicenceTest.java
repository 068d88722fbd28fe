/*
 * Enabling the plug-in through the plugin manager, not by hand with loadPlugin as TestServer.start
 * does, must leave it disabled with no team API or storage.
 */
package com.weltalin.team;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class LicenceTest {
    @Test
    void theRefusedLicenceLeavesThePlugInDisabledAndItsCommandRefused() {
        Server server = new Server();
        TeamMain plugin = new TeamMain();
        server.getPluginManager().enablePlugin(plugin);
        assertFalse(plugin.isEnabled());
        assertTrue(TeamMain.getTeamAPI() == null && plugin.getStorage() == null);
        Player p = server.join("Alice");
        p.performCommand("pt create");
        // Its command then answers with an internal error.
        assertTrue(TestServer.last(p).contains("internal error"));
    }
}
