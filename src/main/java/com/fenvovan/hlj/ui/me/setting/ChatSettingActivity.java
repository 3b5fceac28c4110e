/*
 * Loads the server's background list into a grid and marks the current one. Each item's resolved
 * URL is compared with chatBg in the app's SettingConfigBean. Tapping an image, or the default
 * row, writes the new URL (or "") into that bean, puts it back in BaseApplication, updates the
 * settings table and redraws. The marker works only because the stored value goes through the same
 * fullUrl resolution as the items it is compared with.
 */
package com.fenvovan.hlj.ui.me.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.response.BgResponseBean;
import com.fenvovan.hlj.bean.setting.SettingConfigBean;
import com.fenvovan.hlj.db.SettingConfigDBHelper;
import com.fenvovan.hlj.http.group.GroupApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.activity.bg.UChatBg;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 聊天设置：从服务器的背景图（"Backgrounds"）中选聊天背景，存为 SettingConfigBean.chatBg（完整图片地址，空为默认）
 */
public class ChatSettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView defaultTv;
	private BgAdapter adapter;
	/**
	 * Backs BgAdapter and is replaced only when a successful reply carries items.
	 */
	private List<UChatBg> bgList = new ArrayList<UChatBg>();
	/**
	 * Fetched once in onCreate. If it is null, current() reports the default and saveBg does
	 * nothing.
	 */
	private SettingConfigBean configBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_chat_setting_activity);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.default_bg_ll).setOnClickListener(this);
		defaultTv = (TextView) findViewById(R.id.default_bg_tv);
		GridView grid = (GridView) findViewById(R.id.bg_grid);
		adapter = new BgAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		configBean = BaseApplication.getSettingConfigBean();
		showSelected();
		getBgList();
	}

	private void getBgList() {
		GroupApi.getBgList(this, 1, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// -1 marks a failed request, and the response is not parsed.
				if (errorCode == -1) {
					ToastUtil.showToast(ChatSettingActivity.this, getString(R.string.fail_access));
					return;
				}
				BgResponseBean bean = FastJsonUtil.parseObject(response.toString(), BgResponseBean.class);
				if (bean != null && bean.isSuccess()) {
					// A successful reply without items leaves the existing grid untouched.
					if (bean.getResponse() != null && bean.getResponse().getItem() != null) {
						bgList.clear();
						bgList.addAll(bean.getResponse().getItem());
						adapter.notifyDataSetChanged();
					}
				} else {
					ToastUtil.showToast(ChatSettingActivity.this, bean != null ? bean.getMsg() : getString(R.string.fail_access));
				}
			}
		});
	}

	/** 图片的完整地址（服务器可能给相对路径） */
	private String fullUrl(UChatBg bg) {
		return UrlUtil.getImageDisplayUrl(this, bg.getUrl());
	}

	private String current() {
		// A null bean or a null chatBg both read as "", which stands for the default background.
		return configBean == null || configBean.getChatBg() == null ? "" : configBean.getChatBg();
	}

	private void showSelected() {
		// INVISIBLE keeps the label's space in the layout, so the row does not shift when the
		// selection changes.
		defaultTv.setVisibility(current().length() == 0 ? View.VISIBLE : View.INVISIBLE);
		adapter.notifyDataSetChanged();
	}

	private void saveBg(String url) {
		// With no config bean the choice is dropped with no toast.
		if (configBean == null) {
			return;
		}
		configBean.setChatBg(url);
		BaseApplication.setSettingConfigBean(configBean);
		try {
			// A database error is only logged; the in-memory bean is already updated, so the
			// choice holds until the app restarts.
			SettingConfigDBHelper.getInstance(this).updateSettingConfigBean(configBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		showSelected();
		ToastUtil.showToast(this, getString(R.string.setting_success));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Stores the resolved full URL, not the raw item url, so the exact comparison in getView
		// can match it.
		saveBg(fullUrl(bgList.get(position)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.default_bg_ll:
				// The empty string selects the default background.
				saveBg("");
				break;
			default:
				break;
		}
	}

	private class BgAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return bgList.size();
		}

		@Override
		public UChatBg getItem(int position) {
			return bgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled ImageView when one is given, and only builds a new one
			// otherwise.
			ImageView iv = (ImageView) convertView;
			if (iv == null) {
				// 4dp converted to pixels. At density 2.0, pad is 8 px and the row height is 320
				// px (160dp).
				int pad = (int) (4 * getResources().getDisplayMetrics().density);
				iv = new ImageView(ChatSettingActivity.this);
				iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pad * 40));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setPadding(pad, pad, pad, pad);
			}
			String url = fullUrl(getItem(position));
			// 选中的一张加蓝框
			iv.setBackgroundColor(current().equals(url) ? Color.parseColor("#3C8DDE") : Color.TRANSPARENT);
			ImageLoader.getInstance().displayImage(url, iv, RoundedBitmapDisplayerUtil.getDisplayImageOptions());
			return iv;
		}
	}
}
