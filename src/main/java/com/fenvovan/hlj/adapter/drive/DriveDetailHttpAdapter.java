/*
 * Shows server-side detail paragraphs with DriveDetailAdapter's layout by handing it the
 * InforsBean list typed as a list of EditDetailBean.
 */
package com.fenvovan.hlj.adapter.drive;

import android.content.Context;

import com.fenvovan.hlj.bean.drive.EditDetailBean;
import com.fenvovan.hlj.bean.drive.InforsBean;

import java.util.List;

/**
 * 已发布活动的详情段落（服务器给的 InforsBean，图片为 http 地址），显示同 DriveDetailAdapter
 */
public class DriveDetailHttpAdapter extends DriveDetailAdapter {

	@SuppressWarnings("unchecked")
	public DriveDetailHttpAdapter(Context context, List<InforsBean> list) {
		// 只读不写，InforsBean 即 EditDetailBean
		super(context, (List<EditDetailBean>) (List<? extends EditDetailBean>) list);
	}
}
