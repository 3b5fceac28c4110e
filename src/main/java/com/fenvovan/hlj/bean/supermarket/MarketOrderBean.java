/*
 * Serializable bean for one supermarket order line: the supplier, the goods name, the quantity and
 * the subtotal, all kept as strings.
 */
package com.fenvovan.hlj.bean.supermarket;

import java.io.Serializable;

/**
 * 超市订单的一行
 */
public class MarketOrderBean implements Serializable {
	private String supplier_name;
	private String goods_name;
	/**
	 * Quantity and subtotal are strings, so the caller must parse them before any arithmetic, and
	 * nothing here checks that subtotal matches the quantity.
	 */
	private String quantity;
	private String subtotal;

	public String getSupplier_name() {
		return supplier_name;
	}

	public void setSupplier_name(String supplier_name) {
		this.supplier_name = supplier_name;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}
}
