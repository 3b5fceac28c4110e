/*
 * A travel entry that is both the item type of TravelListResponseBean and a row of the ORMLite
 * table travelBean. Each annotated field is a column, and the accessors only read and write
 * fields. hasBrows and readTag start at 0 and change only through their setters, so the table can
 * keep these two ints beside the listed data.
 */
package com.fenvovan.hlj.bean.travel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "travelBean")
public class TravelBean implements Serializable {

	@DatabaseField
	private String creater;
	@DatabaseField
	private String creater_cn;
	@DatabaseField
	private String creater_head;
	@DatabaseField
	private String owner_wkid;
	@DatabaseField
	private String data_id;
	@DatabaseField
	private String thumbnail;
	@DatabaseField
	private String title;
	/**
	 * id is an ordinary int column. No field here is marked id or generatedId, so ORMLite keeps no
	 * id column for this table.
	 */
	@DatabaseField
	private int id;
	private List<String> infos;
	@DatabaseField
	private int categary;
	@DatabaseField
	private String infoStr;
	@DatabaseField
	private int browse_count;
	@DatabaseField
	private int review_count;
	/**
	 * Both start at 0 for new objects, and ORMLite writes whatever value has been set.
	 */
	@DatabaseField
	private int hasBrows=0;
	@DatabaseField
	private int readTag=0;
	
	public int getReadTag() {
		return readTag;
	}
	public void setReadTag(int readTag) {
		this.readTag = readTag;
	}
	public String getInfoStr() {
		return infoStr;
	}
	public void setInfoStr(String infoStr) {
		this.infoStr = infoStr;
	}
	public int getHasBrows() {
		return hasBrows;
	}
	public void setHasBrows(int hasBrows) {
		this.hasBrows = hasBrows;
	}
	public String getCreater() {
		return creater;
	}
	public void setCreater(String creater) {
		this.creater = creater;
	}
	public String getCreater_cn() {
		return creater_cn;
	}
	public void setCreater_cn(String creater_cn) {
		this.creater_cn = creater_cn;
	}
	public String getCreater_head() {
		return creater_head;
	}
	public void setCreater_head(String creater_head) {
		this.creater_head = creater_head;
	}
	public String getOwner_wkid() {
		return owner_wkid;
	}
	public void setOwner_wkid(String owner_wkid) {
		this.owner_wkid = owner_wkid;
	}
	public String getData_id() {
		return data_id;
	}
	public void setData_id(String data_id) {
		this.data_id = data_id;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public List<String> getInfos() {
		return infos;
	}
	public void setInfos(List<String> infos) {
		this.infos = infos;
	}
	public int getCategary() {
		return categary;
	}
	public void setCategary(int categary) {
		this.categary = categary;
	}
	public int getBrowse_count() {
		return browse_count;
	}
	public void setBrowse_count(int browse_count) {
		this.browse_count = browse_count;
	}
	public int getReview_count() {
		return review_count;
	}
	public void setReview_count(int review_count) {
		this.review_count = review_count;
	}
	
	
	
	
}
