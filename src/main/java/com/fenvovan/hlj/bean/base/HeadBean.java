package com.fenvovan.hlj.bean.base;

import java.io.Serializable;

/**
 * The "head" of every request: the action code the server dispatches on, and who is asking
 * (client type, app version, device, signed-in user).
 */
public class HeadBean implements Serializable {

	private String code;
	/** 1 = Android */
	private String clientType = "1";
	private String version;
	private String deviceId;
	private String wkId;
	private long time;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getClientType() {
		return clientType;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getWkId() {
		return wkId;
	}

	public void setWkId(String wkId) {
		this.wkId = wkId;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
