/*
 * Checked exception carrying only a caller-supplied message, so callers must catch or declare it.
 */
package com.weltalin.team.exception;

public class TeamInOneException extends Exception {

	private static final long serialVersionUID = 363323516615357360L;

	public TeamInOneException(String message) {
		super(message);
	}

}
