/*
 * Checked exception carrying only a caller-supplied message, so callers must catch or declare it.
 */
package com.weltalin.team.exception;

public class TeamItInException extends Exception {

	private static final long serialVersionUID = -7467799936957778250L;

	public TeamItInException(String message) {
		super(message);
	}

}
