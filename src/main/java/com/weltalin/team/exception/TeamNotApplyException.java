/*
 * Checked exception carrying only a caller-supplied message, so callers must catch or declare it.
 */
package com.weltalin.team.exception;

public class TeamNotApplyException extends Exception {

	private static final long serialVersionUID = -1565019557258463571L;

	public TeamNotApplyException(String message) {
		super(message);
	}

}
