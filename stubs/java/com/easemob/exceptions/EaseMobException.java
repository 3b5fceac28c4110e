// Stand-in for the chat service SDK (EaseMob 2.x API shape), kept in process memory.
package com.easemob.exceptions;

import com.easemob.EMError;

/** Failure of a blocking SDK call, or a message attribute that is missing. */
public class EaseMobException extends Exception {
	private final int errorCode;

	public EaseMobException(String message) {
		this(EMError.GENERAL_ERROR, message);
	}

	public EaseMobException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
