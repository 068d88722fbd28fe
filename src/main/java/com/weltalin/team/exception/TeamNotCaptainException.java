/*
 * Checked exception carrying only a caller-supplied message, so callers must catch or declare it.
 */
package com.weltalin.team.exception;

public class TeamNotCaptainException extends Exception {

	private static final long serialVersionUID = 6313373226350968197L;

	public TeamNotCaptainException(String message) {
		super(message);
	}

}
