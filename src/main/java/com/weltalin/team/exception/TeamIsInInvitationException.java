/*
 * Checked exception carrying only a caller-supplied message, so callers must catch or declare it.
 */
package com.weltalin.team.exception;

public class TeamIsInInvitationException extends Exception {

	private static final long serialVersionUID = -3285563336683745971L;

	public TeamIsInInvitationException(String message) {
		super(message);
	}

}
