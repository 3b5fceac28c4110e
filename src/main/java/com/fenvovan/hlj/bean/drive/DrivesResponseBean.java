/*
 * Holds a list of DriveBean entries with no count; item stays null until setItem is called.
 */
package com.fenvovan.hlj.bean.drive;

import java.io.Serializable;
import java.util.List;

public class DrivesResponseBean  implements Serializable{
	private  List<DriveBean>item;

	public List<DriveBean> getItem() {
		return item;
	}

	public void setItem(List<DriveBean> item) {
		this.item = item;
	}
}
