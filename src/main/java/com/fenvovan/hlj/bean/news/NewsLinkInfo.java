/*
 * ORMLite row in the newsLinkInfo table. NewLinkInfoDBHelper writes these rows and reads them
 * back; every column is a plain string.
 */
package com.fenvovan.hlj.bean.news;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 一条新闻链接，按 url 缓存到本地
 */
@DatabaseTable(tableName = "newsLinkInfo")
public class NewsLinkInfo implements Serializable {
	/**
	 * url is the ORMLite id column, so saving a link whose url already exists through
	 * createOrUpdate replaces that row instead of adding a second one.
	 */
	@DatabaseField(id = true)
	private String url;
	@DatabaseField
	private String categary;
	@DatabaseField
	private String fromSrc;
	@DatabaseField
	private String title;
	@DatabaseField
	private String thumbnail;
	/**
	 * The date is stored as text exactly as given; nothing here parses it or orders rows by time.
	 */
	@DatabaseField
	private String date;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCategary() {
		return categary;
	}

	public void setCategary(String categary) {
		this.categary = categary;
	}

	public String getFromSrc() {
		return fromSrc;
	}

	public void setFromSrc(String fromSrc) {
		this.fromSrc = fromSrc;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
