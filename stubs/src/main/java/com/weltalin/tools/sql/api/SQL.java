// Stand-in for the maker's SQL toolkit: a small JDBC connection pool, bounded by setMax. clear()
// closes the idle connections; later calls open new ones.
package com.weltalin.tools.sql.api;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Properties;

public final class SQL {
    private final String url;
    private final Properties properties;
    private final Deque<Connection> idle = new ArrayDeque<>();
    private int max = 1;
    private int open;

    SQL(String url, Properties properties) {
        this.url = url;
        this.properties = properties;
    }

    public synchronized void setMax(int max) {
        this.max = Math.max(1, max);
    }

    /**
     * Waits while all the allowed connections are in use.
     */
    synchronized Connection take() throws SQLException {
        while (idle.isEmpty() && open >= max) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new SQLException(e);
            }
        }
        if (!idle.isEmpty()) return idle.pop();
        Connection connection = DriverManager.getConnection(url, properties);
        open++;
        return connection;
    }

    synchronized void give(Connection connection) {
        idle.push(connection);
        notifyAll();
    }

    public synchronized void clear() {
        for (Connection connection : idle) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        open -= idle.size();
        idle.clear();
        notifyAll();
    }
}
