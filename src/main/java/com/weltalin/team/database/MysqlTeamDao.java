/*
 * Supplies the MySQL pieces of AbstractTeamDao: InnoDB DDL for the four team tables and a purge of
 * stale apply and invitation rows. Table names are the TeamTable constants lower-cased, so they
 * match the literal names in the base class queries. createTables has to run before the inherited
 * queries can find their tables.
 */
package com.weltalin.team.database;

import com.weltalin.team.config.ConfigHelper;
import com.weltalin.tools.sql.api.SQL;
import com.weltalin.tools.sql.api.SQLUtil;

public final class MysqlTeamDao extends AbstractTeamDao{

    public MysqlTeamDao(SQL db) {
        super(db);
    }

    @Override
    public final void createTables(){
        // team_main is created first because the other three tables reference it by foreign key.
        // The size default is read from the config key team.max (5 if absent) when this statement
        // is built; with IF NOT EXISTS, an existing table keeps its old default after the config
        // changes.
        String sql="CREATE TABLE IF NOT EXISTS "+ TeamTable.TEAM_MAIN.toString().toLowerCase()
                +" (t_id INT NOT NULL PRIMARY KEY AUTO_INCREMENT,"
                +"teamname VARCHAR(255) NOT NULL,captain VARCHAR(255) NOT NULL,"
                +"size INT NOT NULL DEFAULT "+ ConfigHelper.getConfig().getInt("team.max",5) +","+"pickup INT NOT NULL DEFAULT 0,"
                +"friendfire BOOLEAN DEFAULT false,minlevel INT NOT NULL DEFAULT 0,"
                +"maxlevel INT NOT NULL DEFAULT 0,time TIMESTAMP NOT NULL DEFAULT NOW()"
                +") ENGINE=InnoDB";
        SQLUtil.updata(getDatabase(),sql);
        // InnoDB enforces this foreign key, so deleting a team_main row cascades to that team's
        // rows here.
        sql="CREATE TABLE IF NOT EXISTS "+ TeamTable.TEAM_MEMBER.toString().toLowerCase()+ "(p_id INT NOT NULL PRIMARY KEY AUTO_INCREMENT,"
                +"t_id INT NOT NULL,player VARCHAR(255) NOT NULL," +
                "time TIMESTAMP NOT NULL DEFAULT NOW(),FOREIGN KEY (t_id) REFERENCES " +TeamTable.TEAM_MAIN.toString().toLowerCase()+"(t_id) ON DELETE CASCADE) ENGINE=InnoDB";
        SQLUtil.updata(getDatabase(),sql);
        sql="CREATE TABLE IF NOT EXISTS "+" "+ TeamTable.TEAM_APPLY_LIST.toString().toLowerCase()+ "(p_id INT NOT NULL PRIMARY KEY AUTO_INCREMENT,"
                +"t_id INT NOT NULL,player VARCHAR(255) NOT NULL," +
                "time TIMESTAMP NOT NULL DEFAULT NOW(),FOREIGN KEY (t_id) REFERENCES " +TeamTable.TEAM_MAIN.toString().toLowerCase()+"(t_id) ON DELETE CASCADE) ENGINE=InnoDB";
        SQLUtil.updata(getDatabase(),sql);
        sql="CREATE TABLE IF NOT EXISTS "+" "+ TeamTable.TEAM_INVITATION_LIST.toString().toLowerCase()+ "(p_id INT NOT NULL PRIMARY KEY AUTO_INCREMENT,"
                +"t_id INT NOT NULL,player VARCHAR(255) NOT NULL," +
                "time TIMESTAMP NOT NULL DEFAULT NOW(),FOREIGN KEY (t_id) REFERENCES " +TeamTable.TEAM_MAIN.toString().toLowerCase()+"(t_id) ON DELETE CASCADE) ENGINE=InnoDB";
        SQLUtil.updata(getDatabase(),sql);
    }

    @Override
    public final void removeExpired(int expired){
        // Deletion is strict: with expired=300, a row 301 seconds old is removed and one exactly
        // 300 seconds old stays. team_member rows never expire here.
        String sql="DELETE FROM "+ TeamTable.TEAM_INVITATION_LIST.toString().toLowerCase()+" WHERE TIMESTAMPDIFF(SECOND,time,NOW())>?";
        SQLUtil.updata(getDatabase(),sql,expired);
        sql="DELETE FROM "+ TeamTable.TEAM_APPLY_LIST.toString().toLowerCase()+" WHERE TIMESTAMPDIFF(SECOND,time,NOW())>?";
        SQLUtil.updata(getDatabase(),sql,expired);
    }
}
