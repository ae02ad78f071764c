/*
 * Stand-in for the call SDK's session (io.rong.calllib.RongCallSession): whom a call goes to,
 * whether with video, and when it was connected.
 */
package io.rong.calllib;

public class RongCallSession {
	public final String targetId;
	public final boolean video;
	private final long activeTime;

	RongCallSession(String targetId, boolean video, long activeTime) {
		this.targetId = targetId;
		this.video = video;
		this.activeTime = activeTime;
	}

	public long getActiveTime() {
		return activeTime;
	}
}
