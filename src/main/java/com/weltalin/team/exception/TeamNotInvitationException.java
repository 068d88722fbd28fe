/*
 * Checked exception carrying only a caller-supplied message, so callers must catch or declare it.
 */
package com.weltalin.team.exception;

public class TeamNotInvitationException extends Exception {

	private static final long serialVersionUID = -8998853592014841902L;

	public TeamNotInvitationException(String message) {
		super(message);
	}

}
