/*
 * On a server started with the default config, checks that the bare command lists 15 usage lines
 * in a fixed order. An unknown subcommand must give the same list without its first line, and
 * SQLite storage must have created its four tables.
 */
package com.weltalin.team;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltalin.tools.sql.api.SQLAPI;
import com.weltalin.tools.sql.api.SQLUtil;

import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {
    @BeforeAll
    static void start() throws Exception {
        TestServer.start();
    }

    @Test
    void barePtShowsEveryUsageLineAndAnUnknownSubcommandShowsHelp() {
        Player op = TestServer.join("Op");
        op.setOp(true);
        List<String> usage = TestServer.run(op, "/pt");
        assertEquals(15, usage.size());
        String[] words = {"[help]", "create", "apply", "invite", "accept apply", "accept invitation", "refuse apply", "refuse deny",
            "pickup change", "kick", "quit", "window member", "window apply", "window close", "reload"};
        for (int i = 0; i < words.length; i++) {
            // The regex strips each colour code, the section sign and the character after it,
            // before matching. /pt is typed but the usage reads /pxteam.
            assertTrue(usage.get(i).replaceAll("\u00a7.", "").contains("/pxteam " + words[i]), usage.get(i));
        }
        // The help for an unknown subcommand equals the usage minus its first line, the [help]
        // one.
        assertEquals(usage.subList(1, usage.size()), TestServer.run(op, "/pxteam nosuch"));
    }

    @Test
    void theFourTablesExistInTheSqliteFile() {
        // The database file is opened by a path relative to the working directory, inside the
        // plug-in's data folder.
        List<Map<String, Object>> rows = SQLUtil.select(SQLAPI.getSQL(null, "plugins/PxTeam/database.db"),
                "SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE 'TEAM_%' ORDER BY name");
        // The table names are upper case in this file, and ORDER BY fixes the order compared.
        assertEquals("[{name=TEAM_APPLY_LIST}, {name=TEAM_INVITATION_LIST}, {name=TEAM_MAIN}, {name=TEAM_MEMBER}]", rows.toString());
    }
}
