/*
 * Checked exception carrying only a caller-supplied message, so callers must catch or declare it.
 */
package com.weltalin.team.exception;

public class TeamLevelException extends Exception {

	private static final long serialVersionUID = 493376260966362104L;

	public TeamLevelException(String message) {
		super(message);
	}

}
