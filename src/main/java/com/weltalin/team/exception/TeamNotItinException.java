/*
 * Checked exception carrying only a caller-supplied message, so callers must catch or declare it.
 */
package com.weltalin.team.exception;

public class TeamNotItinException extends Exception {

	private static final long serialVersionUID = 6181881518433323489L;

	public TeamNotItinException(String message) {
		super(message);
	}

}
