/*
 * Starts with SQLite storage and a 2-second apply time. It checks that a reload opens the changed
 * database file and gives the API a new storage, and it runs the shared expiry and friendly-fire
 * checks.
 */
package com.weltalin.team;

import static com.weltalin.team.TestServer.assertReply;
import static com.weltalin.team.TestServer.join;
import static com.weltalin.team.TestServer.joinTeam;
import static com.weltalin.team.TestServer.run;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.weltalin.team.database.TeamDao;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StorageTest {
    @BeforeAll
    static void start() throws Exception {
        TestServer.start("apply-time: 30", "apply-time: 2");
    }

    @Test
    void reloadMovesTheApiAndItsTeamsToTheNewStorage() throws Exception {
        Player op = join("ReOp");
        op.setOp(true);
        Player old = join("ReOld");
        run(old, "pt create");
        // Pointing the config at another file makes the reload open a new SQLite database, where
        // the team created above does not exist.
        TestServer.editConfig("PxTeam/database.db", "PxTeam/other.db");
        TeamDao before = TeamMain.getInstance().getStorage();
        // An op gets exactly this one message back.
        assertEquals(singletonList("§a插件重载"), run(op, "pt reload"));
        assertNotSame(before, TeamMain.getInstance().getStorage());
        assertFalse(TeamMain.getTeamAPI().hasTeam(old));
        Player p = join("ReUser");
        // ReUser is not op, so the reload is refused.
        assertReply(p, "pt reload", "§c你没有权限执行这个命令");
        run(p, "pt create");
        joinTeam(p, op);
        assertReply(p, "pt pickup change", "队伍拾取模式切换为");
        // Members are listed captain first, then the player taken in.
        assertEquals(asList(p, op), TeamMain.getTeamAPI().getTeam(p).getTeamList());
        // A team created without a name takes the captain's name.
        assertEquals("ReUser", TeamMain.getTeamAPI().getTeam(p).getTeamName());
    }

    @Test
    void expiredApplicationsAndInvitationsAreRemoved() throws Exception {
        TestServer.checkExpiry("Sq");
    }

    @Test
    void friendlyFireReadsBackAsSet() {
        TestServer.checkFriendlyFire("FfUser");
    }
}
