// Stand-in for the chat service SDK (com.easemob), kept in process memory.
package com.easemob;

/**
 * One event for an EMEventListener. Data: EventNewMessage / EventNewCMDMessage an EMMessage,
 * EventOfflineMessage a List&lt;EMMessage&gt; (messages that came while the user was logged out).
 */
public class EMNotifierEvent {
	public enum Event {
		EventNewMessage, EventNewCMDMessage, EventOfflineMessage
	}

	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	public Object getData() {
		return data;
	}
}
