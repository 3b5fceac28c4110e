// Stand-in for the chat service SDK (com.easemob), kept in process memory.
package com.easemob.exceptions;

/** Failure of a blocking SDK call, or a message attribute that is missing. */
public class EaseMobException extends Exception {
	public EaseMobException(String message) {
		super(message);
	}
}
