/*
 * Describes one group listing as an ORMLite row in table StoreItemBean, with the server-side id
 * kept apart from the local generated primaryKey. Most fields are plain persisted columns set and
 * read through accessors. created_txt, pics and address carry no DatabaseField annotation, so they
 * live only in memory and are not restored from the database. The praise and criticism setters
 * also keep differenceCount equal to praise minus criticism, so those counts should change only
 * through their setters.
 */
package com.fenvovan.hlj.bean.store;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 群结构
 *
 */
@DatabaseTable(tableName = "StoreItemBean")
public class StoreItemBean implements Serializable {
	/**
	 * Pinned so serialized instances stay readable after compatible field changes, which would
	 * otherwise alter the computed default UID.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed Integer, so it is null until the database assigns a value on insert.
	 */
	@DatabaseField(generatedId = true)
	private Integer primaryKey;
	/**群ID**/
	@DatabaseField
	private String id;
	/**群主ID**/
	@DatabaseField
	private String creater;
	/**群主昵称**/
	@DatabaseField
	private String createrName;
	/**群主题 一场拍卖，一场婚宴**/
	@DatabaseField
	private String subject;
	/**交易方式,付款交易:饭局**/
	@DatabaseField
	private Integer exchgType;
	/**描述：多图形式,地点: 北京大学**/
	@DatabaseField
	private String memo;
	/**01:普通用户，高大上->背景的颜色,，超级管理员,主持人头像->华丽边框**/
	@DatabaseField
	private Integer storeType;
	/**列表时间**/
	@DatabaseField
	private long created;
	/**列表时间格式**/
	private String created_txt;
	/**群组活动是否结束**/
	@DatabaseField
	private Integer isEnded;
	/**可以搜索的群标签**/
	@DatabaseField
	private String prdTag;
	/**一元起拍**/
	@DatabaseField
	private String price;
	/**原价**/
	@DatabaseField
	private String prePrice;
	/**联系人**/
	@DatabaseField
	private String contacts;
	/**联系电话**/
	@DatabaseField
	private String phone;
	/**交易地点名称**/
	@DatabaseField
	private String traplace;
	/**交易地点坐标**/
	@DatabaseField
	private String traplace_code;

	/**24点赞数**/
	@DatabaseField
	private int praiseCount;
	/**24差评数**/
	@DatabaseField
	private int criticizeCount;
	/**
	 * Starts as an empty list, so getPics() returns a non-null list unless setPics(null) is
	 * called; not a database column.
	 */
	private List<PicItem> pics = new ArrayList<PicItem>();
	/**
	 * Like pics: empty by default and kept in memory only.
	 */
	private List<AddressBean> address = new ArrayList<AddressBean>();

	// 计数
	@DatabaseField
	private int reviewCount;
	// 计数(点赞数量 - 差评数量)
	@DatabaseField
	private int differenceCount;

	public Integer getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(Integer primaryKey) {
		this.primaryKey = primaryKey;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getCreater() {
		return creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public String getCreaterName() {
		return createrName;
	}

	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrePrice() {
		return prePrice;
	}

	public void setPrePrice(String prePrice) {
		this.prePrice = prePrice;
	}

	public String getPrdTag() {
		return prdTag;
	}

	public void setPrdTag(String prdTag) {
		this.prdTag = prdTag;
	}

	public Integer getExchgType() {
		return exchgType;
	}

	public void setExchgType(Integer exchgType) {
		this.exchgType = exchgType;
	}

	public List<PicItem> getPics() {
		return pics;
	}

	public void setPics(List<PicItem> pics) {
		this.pics = pics;
	}

	public List<AddressBean> getAddress() {
		return address;
	}

	public void setAddress(List<AddressBean> address) {
		this.address = address;
	}

	public Integer getStoreType() {
		return storeType;
	}

	public void setStoreType(Integer storeType) {
		this.storeType = storeType;
	}

	/**
	 * created is a primitive long, so an unset value reads 0.
	 */
	public long getCreated() {
		return created;
	}

	/**
	 * Takes a boxed Long that is unboxed into the field, so a null argument throws
	 * NullPointerException.
	 */
	public void setCreated(Long created) {
		this.created = created;
	}

	public String getCreated_txt() {
		return created_txt;
	}

	public void setCreated_txt(String created_txt) {
		this.created_txt = created_txt;
	}

	public Integer getIsEnded() {
		return isEnded;
	}

	public void setIsEnded(Integer isEnded) {
		this.isEnded = isEnded;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTraplace() {
		return traplace;
	}

	public void setTraplace(String traplace) {
		this.traplace = traplace;
	}

	public String getTraplace_code() {
		return traplace_code;
	}

	public void setTraplace_code(String traplace_code) {
		this.traplace_code = traplace_code;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	/**
	 * Recomputes differenceCount from the new praise count and the current criticism count; for
	 * example, praise 10 with criticism 3 gives 7.
	 */
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
		this.differenceCount = this.praiseCount - criticizeCount;
	}

	public int getCriticizeCount() {
		return criticizeCount;
	}

	/**
	 * Mirror of setPraiseCount: setting criticism to 4 after praise 10 yields a differenceCount of
	 * 6, and after both setters run the result is the same whichever ran first.
	 */
	public void setCriticizeCount(int criticizeCount) {
		this.criticizeCount = criticizeCount;
		this.differenceCount = praiseCount - this.criticizeCount;
	}

	public int getReviewCount() {
		return reviewCount;
	}

	/**
	 * reviewCount is stored as given and is not tied to the praise or criticism counts.
	 */
	public void setReviewCount(int reviewCount) {
		this.reviewCount = reviewCount;
	}
}
