/*
 * Shows the signed-in user's cars in a list, filled from a local database on resume and from a
 * server request that also saves its cars to that database. onCreate starts a network fetch and
 * wires the back and add buttons. onResume reloads showlist from the database and fetches again
 * only when nothing is stored. The fetch callback rebuilds list and showlist and installs a fresh
 * adapter. The add button opens EditMyCarActivity for a result, and a RESULT_OK return fetches
 * again so the list reflects the edit.
 */
package com.fenvovan.hlj.ui.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.fenvovan.hlj.adapter.MyCarListViewAdapter;
import com.fenvovan.hlj.bean.car.CarItemBean;
import com.fenvovan.hlj.bean.car.MyCarResponBean;
import com.fenvovan.hlj.db.MyCarDBHelper;
import com.fenvovan.hlj.http.mycar.MyCarApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCarActivity extends Activity implements View.OnClickListener {
	private Context context;
	private LinearLayout back;
	private MyCarListViewAdapter adapter;
	int i;
	int length;
	private ListView listView;
	AlertDialog dialogdelete;
	String delete_id;
	private ImageView iv_new_contact;
	public static Boolean DELETE = false;
	ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mycar_activity);
		context = this;

		intData();
		listView = (ListView) findViewById(R.id.listView);
		back = (LinearLayout) findViewById(R.id.ll_back);
		// 返回事件
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyCarActivity.this.finish();
			}
		});

		iv_new_contact = (ImageView) findViewById(R.id.iv_new_contact);
		iv_new_contact.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Both lists are emptied first so rows from an earlier resume are not duplicated; showlist
		// is never reassigned, so the adapter built on it sees this reload through
		// notifyDataSetChanged below.
		list.clear();
		showlist.clear();

		List<CarItemBean> carList = null;
		try {
			carList = MyCarDBHelper.getInstance(context).getListByWkId();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// A database error leaves carList null and takes the same path as an empty table, a
		// network fetch.
		if (carList != null && carList.size() > 0) {
			showlist.addAll(carList);
		} else {
			// 如果本地没有数据则请求一次网络
			 intData();
		}

		// The first resume builds an adapter around showlist unless a finished fetch already set
		// one; later resumes only ask the existing adapter to redraw.
		if (adapter != null) {
			adapter.notifyDataSetChanged();

		} else {
			adapter = new MyCarListViewAdapter(context, showlist);
			listView.setAdapter(adapter);

		}
	}

	private List<CarItemBean> list = new ArrayList<CarItemBean>();
	private List<CarItemBean> showlist = new ArrayList<CarItemBean>();

	/**
	 * 获取初始数据(车辆列表)
	 */
	private void intData() {
		MyCarApi.GetCar(MyCarActivity.this, BaseApplication.getAuser()
				.getWkId(), new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {
				// An errorCode of -1 marks a failed request and only shows a toast; any other code
				// is parsed as a MyCarResponBean.
				if (errorCode != -1) {
					MyCarResponBean mycarresponbean = FastJsonUtil.parseObject(
							response.toString(), MyCarResponBean.class);

					if (mycarresponbean != null
							&& mycarresponbean.isSuccess()) {
						if (list != null) {
							list.clear();
						}
						if (showlist != null) {
							showlist.clear();
						}
						// From here list points at the response's own item list (or a new empty
						// one), so the clear above only emptied the previous list object.
						List<CarItemBean> items = mycarresponbean.getResponse().getItem();
						list = items != null ? items : new ArrayList<CarItemBean>();
						if (list != null && list.size() > 0) {
							for (int i = 0; i < list.size(); i++) {

								// Each car takes its picture and thumbnail URLs from its first
								// file entry; a car with no files gets empty strings instead of
								// whatever the bean held.
								if (list.get(i).getFiles() != null
										&& list.get(i).getFiles().size() > 0) {
									list.get(i).setPicUrl(
											list.get(i).getFiles().get(0)
													.getPicUrl());// 获取车辆图片
									list.get(i).setThumbnail(
											list.get(i).getFiles().get(0)
													.getThumbnail());// 获取车辆缩略图
								} else {
									list.get(i).setPicUrl("");
									list.get(i).setThumbnail("");
								}
								// 0不删除，1删除
								if (list.get(i).getDelSign() == 0) {
									// Only cars with delSign 0 reach showlist, so flagged cars are
									// neither shown nor stored; for items with delSign 0, 1, 0 the
									// list gets two rows.
									showlist.add(list.get(i));
								}

							}
							// 存数据库车辆信息列表
							for (CarItemBean uCar : showlist) {

								// Each insert is tried on its own, so a failing car is logged and
								// the remaining cars are still stored.
								try {
									MyCarDBHelper.getInstance(context)
											.insertCar(uCar);
								} catch (SQLException e) {
									e.printStackTrace();
								}
							}

							// A new adapter is set even if one exists. When the response has no
							// items this branch is skipped: showlist stays cleared but the old
							// adapter is not notified.
							adapter = new MyCarListViewAdapter(
									MyCarActivity.this, showlist);
							listView.setAdapter(adapter);

						}
					}
				} else {

					ToastUtil.showToast(MyCarActivity.this,
							getString(R.string.fail_access));
				}

			}
		});

	}
	private void initSend() {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
		String action = "IllegalMessage";
		CmdMessageBody cmdBody = new CmdMessageBody(action);
		message.addBody(cmdBody);
		JSONObject json = new JSONObject();
		try {
			json.put("act", "这是第二条");
			json.put("area", "广州车天河区车陂北路");
			json.put("city", "广州");
			json.put("code", "违章代码");
			json.put("date", "违章时间");
			json.put("fen", "2");
			json.put("handled", "0");
			json.put("hphm", "hphm");
			json.put("hpzl", "hpzl");
			json.put("id", 99);
			json.put("time", "1444478963128");
			json.put("money", "500");
			json.put("province", "123");
			json.put("wkId", "0123456789abcdef0123456789abcdef_10000000000");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		message.setAttribute("obj", json);
		String receipt = "0123456789abcdef0123456789abcdef_10000000000";
		message.setReceipt(receipt);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {

			}

			@Override
			public void onProgress(int arg0, String arg1) {

			}

			@Override
			public void onError(int arg0, String arg1) {

			}
		});

	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_new_contact:
			// 使用startForResult方法强制更新
			IntentUtil.startActivityForResult(this, EditMyCarActivity.class, 1);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any activity returning RESULT_OK triggers a fresh fetch, whatever the request code.
		switch (resultCode) {
		case RESULT_OK:
			// 强制更新
			intData();
			break;
		}

	}

}
