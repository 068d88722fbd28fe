/*
 * Checked exception carrying only a caller-supplied message, so callers must catch or declare it.
 */
package com.weltalin.team.exception;

public class TeamItInApplyException extends Exception {

	private static final long serialVersionUID = -544518989694210690L;

	public TeamItInApplyException(String message) {
		super(message);
	}

}
