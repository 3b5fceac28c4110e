/*
 * Binds each company quote to a row: the insurer, the total with a yuan sign in front, a status
 * label, and the policyId text that callers read back.
 */
package com.fenvovan.hlj.adapter.bidding;

import android.content.Context;
import android.widget.TextView;

import com.fenvovan.hlj.bean.insurances.CarOwnerCompanyItem;
import com.fenvovan.hzd.R;
import com.zhy.utils.CommonAdapter;
import com.zhy.utils.ViewHolder;

import java.util.List;

/**
 * 保险公司的报价列表。点击时调用方从行里的 policyId 取报价单号
 */
public class CarOwnerCompanyAdapter extends CommonAdapter<CarOwnerCompanyItem> {

	public CarOwnerCompanyAdapter(Context context, List<CarOwnerCompanyItem> list) {
		super(context, list, R.layout.car_owner_company_item);
	}

	@Override
	public void convert(ViewHolder helper, CarOwnerCompanyItem item, int position) {
		((TextView) helper.getView(R.id.insurer)).setText(item.getInsurer());
		((TextView) helper.getView(R.id.total)).setText("￥" + item.getTotal());
		// Status 1 shows 已确认 and 2 shows 已付款. Any other value shows an empty string, so a reused
		// row never keeps the previous label.
		String status = "";
		if (item.getStatus() == 1) {
			status = "已确认";
		} else if (item.getStatus() == 2) {
			status = "已付款";
		}
		((TextView) helper.getView(R.id.tv_status)).setText(status);
		((TextView) helper.getView(R.id.policyId)).setText(item.getPolicyId());
	}
}
