package com.weltalin.team;

import static com.weltalin.team.TestServer.assertReply;
import static com.weltalin.team.TestServer.join;
import static com.weltalin.team.TestServer.run;
import static java.util.Collections.singletonList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
    void reloadRebuildsTheStorageAndCommandsKeepWorking() {
        Player op = join("ReOp");
        op.setOp(true);
        TeamDao before = TeamMain.getInstance().getStorage();
        assertEquals(singletonList("§a插件重载"), run(op, "pt reload"));
        assertNotSame(before, TeamMain.getInstance().getStorage());
        Player p = join("ReUser");
        assertReply(p, "pt reload", "§c你没有权限执行这个命令");
        run(p, "pt create");
        assertTrue(TeamMain.getTeamAPI().hasTeam(p));
        run(op, "pt apply ReUser");
        assertEquals(singletonList(op), TeamMain.getTeamAPI().getTeam(p).getApplyList());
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
