/*
 * Stand-in for the call SDK's client (io.rong.calllib.RongCallClient), which no public Maven
 * repository serves. It holds the call running now: SingleCallActivity starts it and ends it.
 */
package io.rong.calllib;

public class RongCallClient {
	private static final RongCallClient instance = new RongCallClient();

	volatile RongCallSession session;

	public static RongCallClient getInstance() {
		return instance;
	}

	/** The call running now, or null. */
	public RongCallSession getCallSession() {
		return session;
	}
}
