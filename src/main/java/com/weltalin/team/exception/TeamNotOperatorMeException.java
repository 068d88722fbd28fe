/*
 * Checked exception carrying only a caller-supplied message, so callers must catch or declare it.
 */
package com.weltalin.team.exception;

public class TeamNotOperatorMeException extends Exception {

	private static final long serialVersionUID = -974616700283331453L;

	public TeamNotOperatorMeException(String message) {
		super(message);
	}

}
