/*
 * A travel entry stored locally through ORMLite. Each field is a column, and the accessors only
 * read and write them. The class has no @DatabaseTable, so ORMLite derives the table name from the
 * class by its default. It is also Serializable, so a whole entry can be written out as one
 * object.
 */
package com.fenvovan.hlj.bean.travel;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class SavrlocalTravel implements Serializable  {

	/**
	 * ORMLite fills this in when the row is inserted. It is an Integer so it can stay null until
	 * the row exists, and it is separate from the String id below.
	 */
	@DatabaseField(generatedId=true)
	private Integer    primaryKey;
	@DatabaseField
	private String   id;
	@DatabaseField
	private String  title;
	@DatabaseField
	private String  creater;
	@DatabaseField
	private String  creater_cn;
	@DatabaseField
	private String  creater_head;
	@DatabaseField
	private String  thumbnail;
	@DatabaseField
	private String  createtime;
	@DatabaseField
	private String   from_where;
	/**
	 * browse_count, review_count and categary are plain ints that read 0 when never set.
	 */
	@DatabaseField
	private int  browse_count;
	@DatabaseField
	private int  review_count;
	@DatabaseField
	private int categary;
	public Integer getPrimaryKey() {
		return primaryKey;
	}
	public void setPrimaryKey(Integer primaryKey) {
		this.primaryKey = primaryKey;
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
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getCreater_head() {
		return creater_head;
	}
	public void setCreater_head(String creater_head) {
		this.creater_head = creater_head;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public String getFrom_where() {
		return from_where;
	}
	public void setFrom_where(String from_where) {
		this.from_where = from_where;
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
	public int getCategary() {
		return categary;
	}
	public void setCategary(int categary) {
		this.categary = categary;
	}
	
	
}
