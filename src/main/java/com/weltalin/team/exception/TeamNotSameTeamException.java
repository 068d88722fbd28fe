/*
 * Checked exception carrying only a caller-supplied message, so callers must catch or declare it.
 */
package com.weltalin.team.exception;

public class TeamNotSameTeamException extends Exception {

	private static final long serialVersionUID = 6377671940141451406L;

	public TeamNotSameTeamException(String message) {
		super(message);
	}

}
