package com.fenvovan.hlj.bean.travel;

import java.io.Serializable;
import java.util.List;

/**
 * 游记详情的返回（Gson 解析）
 */
public class TravelNotesDetailModel implements Serializable {
	private Response response;

	public Response getResponse() {
		return response;
	}

	public void setResponse(Response response) {
		this.response = response;
	}

	public static class Response implements Serializable {
		private List<Item> item;
		private int count;

		public List<Item> getItem() {
			return item;
		}

		public void setItem(List<Item> item) {
			this.item = item;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}
	}

	public static class Item implements Serializable {
		private String id;
		private String title;
		private String thumbnail;
		private String creater;
		private String creater_cn;
		private String creater_head;
		private String from_where;
		/** 毫秒 */
		private String createtime;
		private int browse_count;
		private int review_count;
		private int categary;
		/** 攻略的各段 */
		private List<DetailItem> tourStrategyInfo;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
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

		public String getFrom_where() {
			return from_where;
		}

		public void setFrom_where(String from_where) {
			this.from_where = from_where;
		}

		public String getCreatetime() {
			return createtime;
		}

		public void setCreatetime(String createtime) {
			this.createtime = createtime;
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

		public List<DetailItem> getTourStrategyInfo() {
			return tourStrategyInfo;
		}

		public void setTourStrategyInfo(List<DetailItem> tourStrategyInfo) {
			this.tourStrategyInfo = tourStrategyInfo;
		}
	}

	public static class DetailItem implements Serializable {
		/** "0" 文字，"1" 图片，"2" 地点，"3" 时间 */
		private String type_sig;
		private String content;
		/** 第几张图片 */
		private int picIndex;

		public String getType_sig() {
			return type_sig;
		}

		public void setType_sig(String type_sig) {
			this.type_sig = type_sig;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public int getPicIndex() {
			return picIndex;
		}

		public void setPicIndex(int picIndex) {
			this.picIndex = picIndex;
		}
	}
}
