// Stand-in for the maker's SQL toolkit: statements with their values bound as parameters. A failing
// statement is printed and gives no rows or 0.
package com.weltalin.tools.sql.api;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SQLUtil {
    private SQLUtil() {
    }

    /**
     * Each row as a column label to value map.
     */
    public static List<Map<String, Object>> select(SQL db, String sql, Object... values) {
        List<Map<String, Object>> rows = new ArrayList<>();
        try {
            Connection connection = db.take();
            try (PreparedStatement statement = prepare(connection, sql, values); ResultSet rs = statement.executeQuery()) {
                ResultSetMetaData meta = rs.getMetaData();
                while (rs.next()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int i = 1; i <= meta.getColumnCount(); i++) {
                        row.put(meta.getColumnLabel(i), rs.getObject(i));
                    }
                    rows.add(row);
                }
            } finally {
                db.give(connection);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * The update count.
     */
    public static int updata(SQL db, String sql, Object... values) {
        try {
            Connection connection = db.take();
            try (PreparedStatement statement = prepare(connection, sql, values)) {
                return statement.executeUpdate();
            } finally {
                db.give(connection);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static PreparedStatement prepare(Connection connection, String sql, Object... values) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            statement.setObject(i + 1, values[i]);
        }
        return statement;
    }
}
