// Stand-in for the chat service SDK (com.easemob), kept in process memory.
package com.easemob;

/** Error codes handed to EMCallBack.onError. */
public class EMError {
	public static final int GENERAL_ERROR = -1;
	public static final int NOT_LOGGED_IN = -1001;
	public static final int INVALID_PASSWORD_USERNAME = -1005;
	public static final int USER_BLOCKED = -1006;
	public static final int GROUP_NOT_EXIST = -1007;
	public static final int GROUP_PERMISSION_DENIED = -1008;
}
