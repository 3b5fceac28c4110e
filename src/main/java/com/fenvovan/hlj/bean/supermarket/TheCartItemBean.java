/*
 * ORMLite row in the theCart table for one shopping cart entry. It holds the goods id, the owner,
 * a quantity, two 0/1 flags, display fields and price strings.
 */
package com.fenvovan.hlj.bean.supermarket;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 购物车的一件商品；owner 为购物车主人，isCheck、mark 为 0/1
 */
@DatabaseTable(tableName = "theCart")
public class TheCartItemBean implements Serializable {
	/**
	 * This int is the ORMLite id column; an entry whose id was never set has id 0, so two such
	 * entries would share the same key.
	 */
	@DatabaseField(id = true)
	private int id;
	/**
	 * goods_id is separate from the row id, so the same product can appear in more than one row,
	 * one per owner for example.
	 */
	@DatabaseField
	private int goods_id;
	@DatabaseField
	private String owner;
	/**
	 * The quantity is stored as an int, while price and subtotal are strings, so a changed
	 * quantity does not update subtotal; the caller must set both.
	 */
	@DatabaseField
	private int quantity;
	@DatabaseField
	private int isCheck;
	@DatabaseField
	private int mark;
	@DatabaseField
	private String supplier_name;
	/**
	 * Defaults to an empty string, so the column holds "" rather than null when no thumbnail is
	 * given.
	 */
	@DatabaseField
	private String thumbnail = "";
	@DatabaseField
	private String goods_name;
	@DatabaseField
	private String unit;
	@DatabaseField
	private String price;
	@DatabaseField
	private String subtotal;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public String getSupplier_name() {
		return supplier_name;
	}

	public void setSupplier_name(String supplier_name) {
		this.supplier_name = supplier_name;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}
}
