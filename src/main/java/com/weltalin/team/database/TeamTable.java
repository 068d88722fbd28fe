/*
 * Names the four team tables; the DAO classes derive their table names from these constants.
 */
package com.weltalin.team.database;

public enum TeamTable {
    TEAM_MAIN, TEAM_MEMBER, TEAM_APPLY_LIST, TEAM_INVITATION_LIST
}
