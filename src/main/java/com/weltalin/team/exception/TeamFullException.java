/*
 * Checked exception carrying only a caller-supplied message, so callers must catch or declare it.
 */
package com.weltalin.team.exception;

public class TeamFullException extends Exception {

	private static final long serialVersionUID = -7849043577805242040L;

	public TeamFullException(String message) {
		super(message);
	}

}
