/*
 * Detail response for one travel note, shaped like TravelNotesModel's list response. Its item type
 * extends the list item with a category and the ordered sections of the strategy, so the fields
 * shared with the list item come from TravelNotesModel.Item.
 */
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
		/**
		 * For a single note's detail this list would normally hold one element, but nothing here
		 * enforces that; count is a separate field.
		 */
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

	/**
	 * Inherits the id, title, creator, counters and picture list from TravelNotesModel.Item and
	 * adds only the two fields below.
	 */
	public static class Item extends TravelNotesModel.Item implements Serializable {
		/**
		 * An int here, whereas NewsLinkInfo and NewsCateGary keep their category as a string.
		 */
		private int categary;
		/** 攻略的各段 */
		private List<DetailItem> tourStrategyInfo;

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
		/**
		 * The content is plain text for every type_sig value, so a picture, place or time section
		 * still arrives as a string.
		 */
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
