/*
 * Gathers what is sent to publish a committee notice or convention: wkId, comId, a subject, the
 * text and a list of attached images.
 */
package com.fenvovan.hlj.bean.committee;

import com.fenvovan.hlj.bean.ImageBean;

import java.io.Serializable;
import java.util.List;

/**
 * 要发布的业委会公告或公约
 */
public class CommitteeCommitBean implements Serializable {
	private String wkId;
	private String comId;
	private String subject;
	private String content;
	/**
	 * ImageBean entries, each with a full and a thumbnail address. The list may be null or empty,
	 * since nothing here sets a default.
	 */
	private List<ImageBean> files;

	public String getWkId() {
		return wkId;
	}

	public void setWkId(String wkId) {
		this.wkId = wkId;
	}

	public String getComId() {
		return comId;
	}

	public void setComId(String comId) {
		this.comId = comId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<ImageBean> getFiles() {
		return files;
	}

	public void setFiles(List<ImageBean> files) {
		this.files = files;
	}
}
