/*
 * List response for travel notes: a paged Response holding items and a count, plus a separate
 * banners list. Both use the shared Item type, which TravelNotesDetailModel.Item extends.
 */
package com.fenvovan.hlj.bean.travel;

import java.io.Serializable;
import java.util.List;

/**
 * 游记列表的返回（Gson 解析）；banners 为轮播的游记
 */
public class TravelNotesModel {
	private Response response;
	/**
	 * Banner entries come in their own list beside response.item, so the same note can appear in
	 * both.
	 */
	private List<Item> banners;

	public Response getResponse() {
		return response;
	}

	public void setResponse(Response response) {
		this.response = response;
	}

	public List<Item> getBanners() {
		return banners;
	}

	public void setBanners(List<Item> banners) {
		this.banners = banners;
	}

	/**
	 * Unlike Item, this wrapper does not implement Serializable, so only the items themselves can
	 * be passed through serialization.
	 */
	public static class Response {
		private List<Item> item;
		/**
		 * The count is a separate field from item.size() and is not computed from the list.
		 */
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
	 * Item implements Serializable, so a single note can be serialized on its own, apart from the
	 * response.
	 */
	public static class Item implements Serializable {
		private String id;
		private String title;
		private String thumbnail;
		private String creater;
		private String creater_cn;
		private String creater_head;
		/**
		 * Like the other text fields, this is read and written as is, with no parsing.
		 */
		private String from_where;
		/** 毫秒 */
		private String createtime;
		/**
		 * The counters are primitives and default to 0 when the server omits them.
		 */
		private int browse_count;
		private int review_count;
		/** 1 已赞 */
		private int has_praised;
		/** 0 草稿 */
		private int is_draft;
		/** 图片地址 */
		private List<String> infos;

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

		public int getHas_praised() {
			return has_praised;
		}

		public void setHas_praised(int has_praised) {
			this.has_praised = has_praised;
		}

		public int getIs_draft() {
			return is_draft;
		}

		public void setIs_draft(int is_draft) {
			this.is_draft = is_draft;
		}

		public List<String> getInfos() {
			return infos;
		}

		public void setInfos(List<String> infos) {
			this.infos = infos;
		}

		/** 当前用户是否赞过，同 has_praised */
		public int getPraise() {
			// Reads the same field as getHas_praised. There is no separate praise field or setter,
			// so setHas_praised also changes what this returns.
			return has_praised;
		}
	}
}
