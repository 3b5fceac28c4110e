/*
 * Plain data holder for one carousel page; each setter stores its value and each getter returns it
 * unchanged. CycleViewPager hands the matching instance back when a page image is tapped.
 */
package com.fenvovan.hzd.ui.travel.photoPlayPackage;

/**
 * 轮播图的一页：图片地址与所指游记
 */
public class ADInfo {
	private String id;
	private String url;
	private String headImage;
	/**
	 * Held as an int, so it reads 0 until set, while the String fields read null.
	 */
	private int praise;
	private String creater;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public int getPraise() {
		return praise;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	public String getCreater() {
		return creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
