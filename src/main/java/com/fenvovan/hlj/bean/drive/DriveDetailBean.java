package com.fenvovan.hlj.bean.drive;

import java.io.Serializable;

/**
 * 活动详情的一段
 */
public class DriveDetailBean implements Serializable {
}
