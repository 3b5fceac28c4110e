/*
 * Two skins whose skinId values match their declaration order, 0 and 1.
 */
package com.fenvovan.hlj.config;

/**
 * 皮肤
 */
public enum SkinEnum {
	TEACHER_BLUE(0), PARENT_PURPLE(1);

	private final int skinId;

	SkinEnum(int skinId) {
		this.skinId = skinId;
	}

	public int getSkinId() {
		return skinId;
	}
}
