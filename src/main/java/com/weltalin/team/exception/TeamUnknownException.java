/*
 * Checked exception carrying only a caller-supplied message, so callers must catch or declare it.
 */
package com.weltalin.team.exception;

public class TeamUnknownException extends Exception {

	private static final long serialVersionUID = 6099850605030541953L;

	public TeamUnknownException(String message) {
		super(message);
	}

}
