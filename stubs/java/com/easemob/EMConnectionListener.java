// Stand-in for the chat service SDK (EaseMob 2.x API shape), kept in process memory.
package com.easemob;

/** Told when the chat session starts (login) and ends (logout). */
public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
