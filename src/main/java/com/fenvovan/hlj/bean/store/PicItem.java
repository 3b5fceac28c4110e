/*
 * ORMLite row in the storePicItem table: one picture of a store item, linked to the item by
 * storeId.
 */
package com.fenvovan.hlj.bean.store;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 商品图片：原图 imgId 和缩略图 thumbnailId（都是地址），storeId 为所属商品 id
 */
@DatabaseTable(tableName = "storePicItem")
public class PicItem implements Serializable {
	/**
	 * The database assigns this key on insert. It has no accessor, so rows can only be told apart
	 * by their other columns.
	 */
	@DatabaseField(generatedId = true)
	private Integer primaryKey;
	/**
	 * Defaults to an empty string rather than null, so a picture saved without a store id is
	 * stored with "" in that column.
	 */
	@DatabaseField
	private String storeId = "";
	@DatabaseField
	private String imgId;
	@DatabaseField
	private String thumbnailId;

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getImgId() {
		return imgId;
	}

	public void setImgId(String imgId) {
		this.imgId = imgId;
	}

	public String getThumbnailId() {
		return thumbnailId;
	}

	public void setThumbnailId(String thumbnailId) {
		this.thumbnailId = thumbnailId;
	}
}
