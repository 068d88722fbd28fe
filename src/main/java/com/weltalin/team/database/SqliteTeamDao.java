/*
 * Supplies the SQLite pieces of AbstractTeamDao: DDL for the four team tables and a purge of stale
 * apply and invitation rows. Tables are named with the upper-case TeamTable constants; SQLite
 * matches ASCII identifiers regardless of case, so the lower-case names in the base class queries
 * still find them.
 */
package com.weltalin.team.database;

import com.weltalin.team.config.ConfigHelper;
import com.weltalin.tools.sql.api.SQL;
import com.weltalin.tools.sql.api.SQLUtil;

public final class SqliteTeamDao extends AbstractTeamDao{

    public SqliteTeamDao(SQL db) {
        super(db);
    }

    @Override
    public final void createTables(){
        // AUTOINCREMENT requires the exact type name INTEGER, unlike the INT used for other
        // columns. Time defaults to local time as text, the same clock removeExpired compares
        // against, so the two must change together. The size default comes from team.max (5 if
        // absent) when the table is first created.
        String sql="CREATE TABLE IF NOT EXISTS "+ TeamTable.TEAM_MAIN.toString()
                +"(t_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                +"teamname VARCHAR(255) NOT NULL,captain VARCHAR(255) NOT NULL,"
                +"size INT NOT NULL DEFAULT "+ ConfigHelper.getConfig().getInt("team.max",5) +","+"pickup INT NOT NULL DEFAULT 0,"
                +"friendfire BOOLEAN NOT NULL DEFAULT false,minlevel INT NOT NULL DEFAULT 0,"
                +"maxlevel INT NOT NULL DEFAULT 0,time TIMESTAMP DEFAULT (datetime('now', 'localtime'))"
                +")";
        SQLUtil.updata(getDatabase(),sql);
        // SQLite applies this cascade only on connections that have foreign key enforcement turned
        // on.
        sql="CREATE TABLE IF NOT EXISTS "+ TeamTable.TEAM_MEMBER.toString()+ "(p_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                +"t_id INT NOT NULL,player VARCHAR(255) NOT NULL," +
                "time TIMESTAMP DEFAULT (datetime('now', 'localtime')),FOREIGN KEY (t_id) REFERENCES " +TeamTable.TEAM_MAIN.toString()+"(t_id) ON DELETE CASCADE)";
        SQLUtil.updata(getDatabase(),sql);
        sql="CREATE TABLE IF NOT EXISTS "+ TeamTable.TEAM_APPLY_LIST.toString()+ "(p_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                +"t_id INT NOT NULL,player VARCHAR(255) NOT NULL," +
                "time TIMESTAMP DEFAULT (datetime('now', 'localtime')),FOREIGN KEY (t_id) REFERENCES " +TeamTable.TEAM_MAIN.toString()+"(t_id) ON DELETE CASCADE)";

        SQLUtil.updata(getDatabase(),sql);
        sql="CREATE TABLE IF NOT EXISTS "+ TeamTable.TEAM_INVITATION_LIST.toString()+ "(p_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                +"t_id INT NOT NULL,player VARCHAR(255) NOT NULL," +
                "time TIMESTAMP DEFAULT (datetime('now', 'localtime')),FOREIGN KEY (t_id) REFERENCES " +TeamTable.TEAM_MAIN.toString()+"(t_id) ON DELETE CASCADE)";
        SQLUtil.updata(getDatabase(),sql);
    }

    @Override
    public final void removeExpired(int expired){
        // 参数不能写在字符串字面量内,需拼接成 '-N seconds'
        String sql="DELETE FROM "+ TeamTable.TEAM_INVITATION_LIST.toString()+
                " WHERE time<datetime(datetime('now', 'localtime'),'-'||?||' seconds')";
        SQLUtil.updata(getDatabase(),sql,expired);
        sql="DELETE FROM "+ TeamTable.TEAM_APPLY_LIST.toString()+
                " WHERE time<datetime(datetime('now', 'localtime'),'-'||?||' seconds')";
        SQLUtil.updata(getDatabase(),sql,expired);
    }
}
