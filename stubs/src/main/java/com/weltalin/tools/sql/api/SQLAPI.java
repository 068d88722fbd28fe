// Stand-in for the maker's SQL toolkit: SQLite (org.xerial sqlite-jdbc, foreign keys enforced) and
// MySQL (MariaDB Connector/J) connections.
package com.weltalin.tools.sql.api;

import java.io.File;
import java.util.Properties;

import org.bukkit.plugin.Plugin;

public final class SQLAPI {
    private SQLAPI() {
    }

    /**
     * A SQLite database file; its parent folders are created.
     */
    public static SQL getSQL(Plugin plugin, String path) {
        File parent = new File(path).getAbsoluteFile().getParentFile();
        parent.mkdirs();
        Properties properties = new Properties();
        properties.setProperty("foreign_keys", "true");
        return new SQL("jdbc:sqlite:" + path, properties);
    }

    /**
     * url is host:port/database.
     */
    public static SQL getMySQL(Plugin plugin, String url, String user, String password) {
        Properties properties = new Properties();
        properties.setProperty("user", user);
        properties.setProperty("password", password);
        return new SQL("jdbc:mariadb://" + url, properties);
    }
}
