/*
 * Shows an options screen for one item, opened with the extras ID, digest, cont, sub and an int A.
 * iniData reads these extras and uses A to choose which option rows stay visible. Delete calls
 * FaanzhiyinApi.deleteFaan. When the errorCode is not -1, it removes the item with the matching ID
 * from BillNewsFragment.list or BillFalvFragment.list, notifies that fragment's static adapter,
 * sets RESULT_OK and closes. Edit opens AlterFaan for a result and closes this screen when
 * RESULT_OK comes back, and report opens FaanJubaoActivity with the ID.
 */
package com.fenvovan.hlj.ui.district;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.other.DialogUtil;
import com.fenvovan.hlj.http.district.FaanzhiyinApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hzd.R;

import org.json.JSONObject;

public class FaanMoreSetting extends Activity implements OnClickListener {
	private LinearLayout firstline, secondline;
	private LinearLayout edit, delete, back, jubao;
	private String ItemId;
	private String digest, cont, sub, rebacktitle, rebackcont;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.faanxiangqing_more_setting);
		initView();
		initOnClickListener();
		// iniData must follow initView because it changes the visibility of views that initView
		// looks up.
		iniData();
	}

	private void iniData() {
		// Assumes the starting Intent has extras; getExtras() is called again for each value.
		ItemId = getIntent().getExtras().getString("ID");
		digest = getIntent().getExtras().getString("digest");
		cont = getIntent().getExtras().getString("cont");
		sub = getIntent().getExtras().getString("sub");

		// A == 1 hides secondline and jubao; any other value, including a missing A, which getInt
		// reads as 0, hides firstline, secondline, edit and delete.
		if (getIntent().getExtras().getInt("A") == 1) {
			secondline.setVisibility(View.GONE);
			jubao.setVisibility(View.GONE);
		} else {
			firstline.setVisibility(View.GONE);
			secondline.setVisibility(View.GONE);
			edit.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
		}

	}

	private void initOnClickListener() {
		// Only these four views get listeners; firstline and secondline act only as containers
		// whose visibility changes.
		back.setOnClickListener(this);
		edit.setOnClickListener(this);
		jubao.setOnClickListener(this);
		delete.setOnClickListener(this);
	}

	private void initView() {
		firstline = (LinearLayout) findViewById(R.id.first_line);
		secondline = (LinearLayout) findViewById(R.id.second_line);
		edit = (LinearLayout) findViewById(R.id.edit);
		jubao = (LinearLayout) findViewById(R.id.jubao);
		delete = (LinearLayout) findViewById(R.id.delete);
		back = (LinearLayout) findViewById(R.id.title_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.edit:
			Intent intent4 = new Intent(FaanMoreSetting.this, AlterFaan.class);
			// Passes the same ID, cont, sub and digest on to AlterFaan; onActivityResult ignores
			// the request code 1.
			Bundle bundle = new Bundle();
			bundle.putString("ID", ItemId);
			bundle.putString("cont", cont);
			bundle.putString("sub", sub);
			bundle.putString("digest", digest);
			intent4.putExtras(bundle);
			startActivityForResult(intent4, 1);
			break;
		case R.id.delete:
			// The callback closes this dialog on both the success and failure paths before the
			// screen closes.
			DialogUtil.showProgressDialog(FaanMoreSetting.this, "正在删除...");
			FaanzhiyinApi.deleteFaan(FaanMoreSetting.this,
					BaseApplication.getAuser().getWkId(), ItemId, new IApiCallBack() {

						@Override
						public void onGetResult(String requestUrl,
								JSONObject response, int errorCode) {
							// Success depends only on errorCode not being -1; the response body is
							// not read.
							if (errorCode!=-1) {
								Toast.makeText(FaanMoreSetting.this, "删除成功",
										Toast.LENGTH_SHORT).show();
								// Lets the screen that started this one see RESULT_OK.
								setResult(Activity.RESULT_OK);
						        DialogUtil.closeProgressDialog();
								// A digest of "保养" selects BillNewsFragment's shared list; any
								// other value selects BillFalvFragment's.
								if ("保养".equals(digest)) {
									// Stops at the first item whose ID matches, since removing it
									// shifts the later indices; if nothing matches, the list and
									// adapter are left as they were.
									for (int i = 0; i < BillNewsFragment.list
											.size(); i++) {
										if (BillNewsFragment.list.get(i).getId()
												.equals(ItemId)) {
											BillNewsFragment.list.remove(i);
											BillNewsFragment.adpater
													.notifyDataSetChanged();
											break;
										}
									}
								}else {
									for (int i = 0; i < BillFalvFragment.list
											.size(); i++) {
										if (BillFalvFragment.list.get(i).getId()
												.equals(ItemId)) {
											BillFalvFragment.list.remove(i);
											BillFalvFragment.adpater
													.notifyDataSetChanged();
											break;
										}
									}
								}
								finish();
							}else{
								Toast.makeText(FaanMoreSetting.this, "删除失败",
										Toast.LENGTH_SHORT).show();
								DialogUtil.closeProgressDialog();
								finish();
							}
						}
					});
			break;
		case R.id.jubao:
			Bundle report = new Bundle();
			report.putString("ID", ItemId);
			IntentUtil.startActivity(FaanMoreSetting.this,
					FaanJubaoActivity.class, report);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from AlterFaan closes this screen as well, returning the user past it;
		// any other result leaves it open.
		switch (resultCode) {
		case Activity.RESULT_OK:
			finish();
			break;
		default:
			break;
		}
	}
}
