// Stand-in for the chat service SDK (com.easemob), kept in process memory.
package com.easemob;

/** Receives new messages, command messages and offline messages of the logged-in user. */
public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
