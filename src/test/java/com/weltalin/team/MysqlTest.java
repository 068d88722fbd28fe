/*
 * Runs the team scenarios against MySQL-style storage. The team tables are dropped first. The
 * server then starts with config.yml switched from SQLite to mysql at the local address, with an
 * empty password and a 2-second apply time. The console output of that start is kept so the first
 * test can check how the connection was logged. All tests share one server and one database, so
 * each uses its own player names.
 */
package com.weltalin.team;

import static com.weltalin.team.TestServer.join;
import static com.weltalin.team.TestServer.joinTeam;
import static com.weltalin.team.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltalin.team.api.TeamAPI;
import com.weltalin.team.database.MysqlTeamDao;
import com.weltalin.team.database.TeamDao;
import com.weltalin.team.database.TeamTable;
import com.weltalin.tools.sql.api.SQL;
import com.weltalin.tools.sql.api.SQLAPI;
import com.weltalin.tools.sql.api.SQLUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs on this machine's MariaDB: 127.0.0.1:3306, user root, empty password, database test; the
 * plug-in's connection uses ONLY_FULL_GROUP_BY, as MySQL does by default.
 */
class MysqlTest {
    /**
     * The test's own connection to the database the plug-in is pointed at, used to drop tables
     * beforehand and to read rows back.
     */
    static SQL sql = SQLAPI.getMySQL(null, "127.0.0.1:3306/test", "root", "");
    static String console;

    @BeforeAll
    static void start() throws Exception {
        // Dropping first means the tables counted and searched below are the ones the plug-in
        // creates on this start, not leftovers of an earlier run.
        SQLUtil.updata(sql, "DROP TABLE IF EXISTS team_invitation_list, team_apply_list, team_member, team_main");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out goes to a buffer only while the server starts, and finally restores it even
        // if the start throws.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            // Each pair replaces one text of the default config: the storage type, the URL with
            // the session sql_mode appended as a query parameter, the password (emptied), and
            // apply-time cut from 30 to 2 seconds for checkExpiry.
            TestServer.start("Storage: Sqlite", "Storage: mysql", "Url: localhost:3306/test", "Url: 127.0.0.1:3306/test?sessionVariables=sql_mode=ONLY_FULL_GROUP_BY",
                    "Password: root", "Password: ''", "apply-time: 30", "apply-time: 2");
        } finally {
            System.setOut(out);
        }
        console = printed.toString("UTF-8");
    }

    @Test
    void aTeamFormsAndTheCaptainsQuitRemovesItWithItsRows() {
        assertTrue(TeamMain.getInstance().getStorage() instanceof MysqlTeamDao);
        // URL and user are logged in clear, the password only masked.
        assertTrue(console.contains("url: 127.0.0.1:3306/test") && console.contains("user: root") && console.contains("password: ******"));
        // The underscore is escaped because LIKE treats a bare _ as any one character; exactly
        // four team tables must exist.
        assertEquals(4, SQLUtil.select(sql, "SHOW TABLES LIKE 'team\\_%'").size());
        TeamAPI api = TeamMain.getTeamAPI();
        Player cap = join("MyCap");
        Player member = join("MyMember");
        Player kicked = join("MyKicked");
        run(cap, "pt create");
        joinTeam(cap, member);
        joinTeam(cap, kicked);
        run(cap, "pt kick MyKicked");
        assertFalse(api.hasTeam(kicked));
        assertEquals(2, api.getTeam(cap).getTeamList().size());
        // The kicked player's application and the invitation below leave rows in the apply and
        // invitation tables, so the quit has rows in all four tables to remove.
        run(kicked, "pt apply MyCap");
        run(cap, "pt invite " + join("MyGuest").getName());
        // The id is read while the captain still has the team, so its rows can be looked for once
        // the team is gone.
        int id = TeamMain.getInstance().getStorage().getTeamId(cap, TeamTable.TEAM_MAIN);
        run(cap, "pt quit");
        assertFalse(api.hasTeam(member));
        for (String table : new String[] {"team_main", "team_member", "team_apply_list", "team_invitation_list"}) {
            // The table name is the failure message, so a failure names the table that kept rows.
            assertTrue(SQLUtil.select(sql, "SELECT t_id FROM " + table + " WHERE t_id = ?", id).isEmpty(), table);
        }
    }

    @Test
    void theEarliestMemberIsFoundWhileTheCaptainIsOffline() {
        TeamDao storage = TeamMain.getInstance().getStorage();
        Player first = join("MyFirst");
        // The captain is a Player built directly rather than joined through the server, and the
        // team is made through storage without any command.
        int id = storage.createTeam("MyAway", new Player("MyAway", first.getLocation()));
        storage.addPlayer(id, first, TeamTable.TEAM_MEMBER);
        storage.addPlayer(id, join("MySecond"), TeamTable.TEAM_MEMBER);
        // MyFirst was added before MySecond, so the very same Player object must come back.
        assertSame(first, storage.getEarliestMember(id));
    }

    @Test
    void friendlyFireReadsBackAsSet() {
        TestServer.checkFriendlyFire("MyFire");
    }

    @Test
    void expiredApplicationsAndInvitationsAreRemoved() throws Exception {
        // The prefix keeps these players apart from those made by the other tests on this server.
        TestServer.checkExpiry("My");
    }
}
