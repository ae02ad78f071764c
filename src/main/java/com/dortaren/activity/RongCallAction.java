package com.dortaren.activity;

/**
 * The direction of a call, handed to the call screen as the "callAction" extra by its name.
 */
public enum RongCallAction {
	ACTION_OUTGOING_CALL;

	public String getName() {
		return name();
	}
}
