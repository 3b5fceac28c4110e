/*
 * Activity where a user applies for an identity certification. It loads the selectable identity
 * types and the user's application statuses from ApplyApi, then lets the user pick a type, a
 * community, a service type and up to nine proof images. Picking a type calls changeLayout, which
 * shows or hides form sections, and sendApply then checks only the fields whose section is shown.
 * For the merchant type the images go through OssUploader and a StoreItemBean is posted with
 * StoreApi.addMerchant; other types post the uploaded links with ApplyApi.SendApply. The image
 * picker and the service-type list return their results through onActivityResult.
 */
package com.fenvovan.hlj.ui.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.fenvovan.hlj.adapter.circle.SendDymicImageAdapter;
import com.fenvovan.hlj.bean.UDeptBean;
import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.store.PicItem;
import com.fenvovan.hlj.bean.store.StoreItemBean;
import com.fenvovan.hlj.bean.store.StorePrdtagBean;
import com.fenvovan.hlj.db.store.StoreDBprdtagHelper;
import com.fenvovan.hlj.http.apply.ApplyApi;
import com.fenvovan.hlj.http.store.StoreApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.store.SellStdmodeList;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.OssUploadCallback;
import com.fenvovan.hlj.util.OssUploader;
import com.fenvovan.hlj.util.PhoneUtil;
import com.fenvovan.hlj.util.PictureUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.view.NoScrollGridView;
import com.fenvovan.hzd.R;
import com.zhy.imageloader.SelectPicMainActivity;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyCetification extends Activity implements View.OnClickListener {

	// 定义请求码常量
	private static final int REQUESTCODE = 101;
	/**
	 * Request code checked in onActivityResult; a result for it writes the returned deptName into
	 * both community labels.
	 */
	private static final int CZXQ_REQUEST_CODE = 3;

	/**
	 * Request code for the SellStdmodeList screen; its result fills service_type_edit with the
	 * "stdmode" extra.
	 */
	static final int TYPE_ANOUNCE = 0;

	/**
	 * Merchant record that dosave fills from the form and saveSubmit posts; it is reused, so a
	 * second submit overwrites the earlier values.
	 */
	private StoreItemBean merchant = new StoreItemBean();
	/**
	 * Merchant tag values passed to SellStdmodeList, loaded from the local tag database on the
	 * first service-type click only.
	 */
	private ArrayList<String> prdTagArr = new ArrayList<String>();
	private StoreDBprdtagHelper prdDB;
	private List<PicItem> picitems = new ArrayList<PicItem>();

	/**
	 * Id of the chosen community; chooseCommunity sets it from deptIds, while some
	 * onActivityResult branches store a name in it instead.
	 */
	String deptId = "";

	/**
	 * Identity type id sent by sendcontent; it stays 1 until typeChoose replaces it with
	 * typeId[which].
	 */
	int sendID = 1;

	/**
	 * Parallel arrays with 20 slots, filled from index 0 by the onCreate callbacks: typeName and
	 * typeId per offered type, hasApply per status entry the server returns.
	 */
	private String[] typeName = new String[20];
	private String[] hasApply = new String[20];

	private int[] typeId = new int[20];
	/**
	 * Number of entries getApplyList returned; typeChoose copies exactly this many names, so it is
	 * 0 until that response arrives.
	 */
	int length;
	/**
	 * Number of status entries returned by getPesonHasApply.
	 */
	int j;
	/**
	 * Loop index shared with the getApplyList callback, which iterates with this field rather than
	 * a local variable.
	 */
	int i = 0;
	/**
	 * Local paths of the chosen images; the same list instance is handed to the grid adapter, so
	 * adding to it and calling notifyDataSetChanged refreshes the grid.
	 */
	private List<String> picList = new ArrayList<String>();

	private EditText name_edit, phone, jianjie, place_edit;

	private PopupWindow popupwindow;

	private static final int resusult = 0;
	private static final int resusultS = 1;
	private View dept_line;
	private LinearLayout ll_shenfen, ll_place, ll_jianjie, store_name, store_place, ll_back;
	private LinearLayout service_type, service_place, ll_store, ll_service_type, ll_service_place;

	private EditText institution_edit;

	private TextView service_place_edit, service_type_edit, service_place_tv;
	private TextView shenfen_edit, textChange;
	private SendDymicImageAdapter sendDymicImageAdapter;

	private Button save_bt;
	private NoScrollGridView imgGridView;
	private LinearLayout institution;
	private Context context;

	LayoutInflater inflater;
	View typelayout;

	/**
	 * depts and deptIds are parallel: the name at index k belongs to the id at index k, both
	 * filled by setDepts.
	 */
	private List<String> depts = new ArrayList<String>();
	private List<String> deptIds = new ArrayList<String>();
	/**
	 * Index of the chosen community in depts; it preselects the chooser dialog and picks the name
	 * sent by sendcontent.
	 */
	private int deptSw = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.apply_certification_activity);

		try {
			// If the helper throws, prdDB stays null; the service-type click reads tags from it
			// later.
			prdDB = StoreDBprdtagHelper.getInstance(this);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		// iniView must run before setListener and setDepts-related UI use, because both rely on
		// the fields it assigns from the layout.
		iniView();
		setListener();

		setDepts();
		// Default identity label; typeChoose uses this text to preselect the first entry.
		shenfen_edit.setText("业主");

		if (hasApply[0] == null) {// 获取该用户已认证的类别

			// The arrays are created empty with the activity, so this request runs on each
			// creation. The callback skips parsing when errorCode is -1 and stores each entry's
			// "status" in order, e.g. two entries fill hasApply[0] and hasApply[1].
			ApplyApi.getPesonHasApply(ApplyCetification.this, BaseApplication.getAuser().getWkId(),
					new IApiCallBack() {

						@Override
						public void onGetResult(String requestUrl, JSONObject response, int errorCode) {

							try {
								if (errorCode != -1) {
									JSONObject jobject = response.getJSONObject("response");
									JSONArray typehasList = jobject.getJSONArray("item");
									j = typehasList.length();
									if (typehasList.length() > 0) {
										for (int i = 0; i < typehasList.length(); i++) {
											JSONObject jo = typehasList.getJSONObject(i);
											String status = jo.getString("status");
											hasApply[i] = status;
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					});
		}

		// Fetches the offered identity types; each entry's "name" and "id" go to the same index of
		// typeName and typeId, which typeChoose later relies on to map a clicked row to its id.
		if (typeName[0] == null) {

			ApplyApi.getApplyList(ApplyCetification.this, new IApiCallBack() {
				@Override
				public void onGetResult(String requestUrl, JSONObject response, int errorCode) {

					try {
						if (errorCode != -1) {
							JSONObject jobject = response.getJSONObject("response");
							JSONArray typeList = jobject.getJSONArray("item");
							length = typeList.length();
							if (typeList.length() > 0) {
								for (i = 0; i < length; i++) {
									JSONObject jo = typeList.getJSONObject(i);
									String name = jo.getString("name");
									typeName[i] = name;
									int id = jo.getInt("id");
									typeId[i] = id;
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		}

		imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the last grid cell reacts: the adapter's extra trailing cell acts as the
				// add-image button.
				if ((position + 1) == parent.getCount()) {
					if (picList.size() >= 9) {
						ToastUtil.showToast(getApplicationContext(), "最多只能选择9张图片！");
						return;
					}
					Bundle bundle = new Bundle();
					// The picker may return only what is left of the nine-image limit, e.g. with 4
					// images chosen it gets maxCount 5.
					bundle.putInt("maxCount", 9 - picList.size());
					IntentUtil.startActivityForResult(ApplyCetification.this, SelectPicMainActivity.class, REQUESTCODE,
							bundle);
				}
			}
		});

		// context is assigned here, after the listeners are set; the dialogs and toasts that use
		// it run only on later user actions.
		context = ApplyCetification.this;

		initImgGridView();

	}

	/**
	 * 类别弹窗
	 */
	private void typeChoose() {
		// Builds a single-choice dialog from the first length type names; before getApplyList
		// answers, length is 0 and the list is empty.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(com.fenvovan.hlj.R.drawable.choose);
		builder.setCancelable(true);
		final String[] s = new String[length];
		for (int i = 0; i < length; i++) {
			s[i] = typeName[i];
		}
		int which = 0;
		// The preselected row is derived from the current label in a fixed order, e.g. "租户"
		// selects row 1. This assumes the server lists the types in that same order.
		String type = shenfen_edit.getText().toString();
		if ("业主".equals(type)) {
			which = 0;
		} else if ("租户".equals(type)) {
			which = 1;
		} else if ("商家".equals(type)) {
			which = 2;
		} else if ("意见领袖".equals(type)) {
			which = 3;
		} else if ("律师".equals(type)) {
			which = 4;
		} else if ("服务机构".equals(type)) {
			which = 5;
		}
		builder.setSingleChoiceItems(s, which, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clicking a row updates the label, takes the id at the same index from typeId,
				// and rebuilds the form sections for the new type.
				shenfen_edit.setText(s[which]);
				sendID = typeId[which];
				changeLayout();
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 初始化服务类型
	 */
	private void initPrdTagSelection() {
		// SellStdmodeList receives the merchant tags and the flag "M" = "YES"; its result comes
		// back under TYPE_ANOUNCE.
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("storePrdTag", prdTagArr);
		bundle.putString("M", "YES");
		IntentUtil.startActivityForResult(ApplyCetification.this, SellStdmodeList.class, TYPE_ANOUNCE, bundle);
	}

	/**
	 * 提交按钮
	 */
	private void sendApply() {
		// Checks run in a fixed order and stop at the first failure with a toast. Store,
		// community, intro and institution fields are required only when changeLayout has made
		// their section visible.
		if (TextUtils.isEmpty(shenfen_edit.getText())) {
			ToastUtil.showToast(ApplyCetification.this, "请选择身份类型！");
			return;
		} else if (ll_store.isShown() && TextUtils.isEmpty(name_edit.getText())) {
			ToastUtil.showToast(ApplyCetification.this, "请输入店铺名称！");
			return;
		} else if (ll_place.isShown() && "请选择小区".equals(service_place_edit.getText().toString())) {
			ToastUtil.showToast(ApplyCetification.this, "请选择小区！");
			return;
		} else if (TextUtils.isEmpty(phone.getText())) {
			ToastUtil.showToast(ApplyCetification.this, "请输入联系电话！");
			return;
		} else if (!PhoneUtil.isMobileNumber(phone.getText().toString())) {
			ToastUtil.showToast(context, "请输入正确的手机号码");
			return;
		} else if (ll_store.isShown() && "请选择类型".equals(service_type_edit.getText().toString())) {
			ToastUtil.showToast(ApplyCetification.this, "请选择服务类型！");
			return;
		} else if (ll_store.isShown() && "请选择小区".equals(service_place_tv.getText().toString())) {
			ToastUtil.showToast(ApplyCetification.this, "请选择服务小区！");
			return;
		} else if (ll_store.isShown() && TextUtils.isEmpty(place_edit.getText())) {
			ToastUtil.showToast(ApplyCetification.this, "请输入店铺地址！");
			return;
		} else if (ll_jianjie.isShown() && TextUtils.isEmpty(jianjie.getText())) {
			ToastUtil.showToast(ApplyCetification.this, "请输入个人简介！");
			return;
		} else if (institution.isShown() && TextUtils.isEmpty(institution_edit.getText())) {
			ToastUtil.showToast(ApplyCetification.this, "请输入机构名称！");
			return;
		} else if (!"商家".equals(shenfen_edit.getText().toString())) {
			List<File> files = new ArrayList<File>();
			for (String picUrl : picList) {
				File f = PictureUtil.compressedImage(context, picUrl);
				files.add(f);
			}
			if (files.size() == 0) {
				ToastUtil.showToast(context, "请上传图片作为佐证资料！");
				return;
			}
			// The progress dialog stays open through the upload and is closed by the upload
			// failure branch or by the sendcontent callback.
			DialogUtil.showProgressDialog(context, "正在发送验证...");
			OssUploader ossUploader = new OssUploader();
			ossUploader.putObjectFromLocalFile(context, files, new OssUploadCallback() {

				@Override
				public void onGetResult(List<OssUploader.OssImgBean> ossFilePath, int errcode) {
					// 200 means every file was uploaded. pics is cleared first, so only the images
					// of this upload are sent.
					if (errcode == 200) {
						pics.clear();
						for (int i = 0; i < ossFilePath.size(); i++) {
							Map map = new HashMap<String, Object>();
							map.put("thumbnailId", ossFilePath.get(i).getThumbnailLink());
							map.put("imgId", ossFilePath.get(i).getImgLink());
							pics.add(map);
						}
						sendcontent();
					} else {
						if (DialogUtil.isProgressDialogShowing()) {
							DialogUtil.closeProgressDialog();
						}
						ToastUtil.showToast(context, getString(R.string.oss_upload_fail));
					}
				}
			});
		} else {
			dosave();
		}

	}

	/**
	 * Image link maps built by the upload callback in sendApply, each holding a "thumbnailId" and
	 * an "imgId"; sendcontent sends this list.
	 */
	private List<Map> pics = new ArrayList<Map>();

	/**
	 * Posts the application with the user's wkId, the type id, the trimmed phone number, the
	 * intro, the community name, the institution name and the uploaded image maps. On success the
	 * activity finishes; otherwise it shows the server's message, or the generic failure string
	 * when the request failed or the body could not be parsed. The progress dialog is closed first
	 * in every case.
	 */
	private void sendcontent() {

		// deptSw starts at 0, so the first community is sent if none was picked. If the user has
		// no communities, an empty name is sent.
		ApplyApi.SendApply(context, BaseApplication.getAuser().getWkId(), sendID,
				phone.getText().toString().trim(), jianjie.getText().toString(),
				depts.isEmpty() ? "" : depts.get(deptSw).toString()
				, institution_edit.getText().toString().trim(),
				(ArrayList) pics, new IApiCallBack() {

					@Override
					public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
						DialogUtil.closeProgressDialog();
						if (errorCode != -1) {
							ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(),
									ResponseBean.class);
							if (responseBean != null && responseBean.isSuccess()) {
								finish();
							} else {
								ToastUtil.showToast(context,
										responseBean != null ? responseBean.getMsg()
												: getString(com.fenvovan.hlj.R.string.fail_access));
							}
						} else {
							ToastUtil.showToast(context, getString(com.fenvovan.hlj.R.string.fail_access));
						}
					}
				});
	}

	/**
	 * Every clickable section routes to this activity's onClick, which dispatches on the view id.
	 */
	private void setListener() {
		ll_service_type.setOnClickListener(this);
		ll_service_place.setOnClickListener(this);
		ll_place.setOnClickListener(this);
		ll_shenfen.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		save_bt.setOnClickListener(this);
	}

	/**
	 * Merchant path: copies the form values into merchant, compresses the chosen images, uploads
	 * them, turns the returned links into PicItem entries and calls saveSubmit. Without images it
	 * stops with a toast before showing any dialog.
	 */
	private void dosave() {

		merchant.setSubject(name_edit.getText().toString().trim());
		merchant.setPhone(phone.getText().toString().trim());
		merchant.setPrdTag(service_type_edit.getText().toString().trim());
		merchant.setContacts(place_edit.getText().toString().trim());
		merchant.setMemo(jianjie.getText().toString().trim());
		List<File> files = new ArrayList<File>();
		for (String picUrl : picList) {
			File f = PictureUtil.compressedImage(this, picUrl);
			files.add(f);
		}
		if (files.size() == 0) {
			ToastUtil.showToast(context, "请上传图片作为佐证资料！");
			return;
		}
		DialogUtil.showProgressDialog(this, "正在发布...");
		OssUploader ossUploader = new OssUploader();
		ossUploader.putObjectFromLocalFile(context, files, new OssUploadCallback() {

			@Override
			public void onGetResult(List<OssUploader.OssImgBean> ossFilePath, int errcode) {
				if (errcode == 200) {
					// picitems is cleared so that a repeated submit sends only the links from this
					// upload.
					picitems.clear();
					for (int i = 0; i < ossFilePath.size(); i++) {
						PicItem pic = new PicItem();
						pic.setImgId(ossFilePath.get(i).getImgLink());
						pic.setThumbnailId(ossFilePath.get(i).getThumbnailLink());
						picitems.add(pic);
					}
					merchant.setPics(picitems);
					saveSubmit();
				} else {
					ToastUtil.showToast(context, getString(R.string.oss_upload_fail));
				}
				DialogUtil.closeProgressDialog();
			}
		});

	}

	/**
	 * 保存商家信息
	 */
	private void saveSubmit() {

		// Posts the filled merchant record. A response is parsed only when errorCode is not -1,
		// and only a successful ResponseBean closes the activity.
		StoreApi.addMerchant(context, merchant, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				ResponseBean responseBean = errorCode != -1
						? FastJsonUtil.parseObject(response.toString(), ResponseBean.class) : null;
				if (responseBean != null && responseBean.isSuccess()) {
					ToastUtil.showToast(context, "发布成功");
					finish();
				} else {
					ToastUtil.showToast(context, "发布失败");
				}
				DialogUtil.closeProgressDialog();

			}
		});

	}

	private void iniView() {
		dept_line = findViewById(R.id.dept_line);
		place_edit = (EditText) findViewById(R.id.place_edit);
		name_edit = (EditText) findViewById(R.id.name_edit);
		service_place_tv = (TextView) findViewById(R.id.service_place_tv);
		service_type_edit = (TextView) findViewById(R.id.service_type_edit);
		ll_service_type = (LinearLayout) findViewById(R.id.ll_service_type);
		ll_service_place = (LinearLayout) findViewById(R.id.ll_service_place);
		service_place_edit = (TextView) findViewById(R.id.service_place_edit);
		ll_place = (LinearLayout) findViewById(R.id.ll_place);
		ll_store = (LinearLayout) findViewById(R.id.ll_store);
		store_place = (LinearLayout) findViewById(R.id.store_place);
		store_name = (LinearLayout) findViewById(R.id.store_name);
		service_type = (LinearLayout) findViewById(R.id.service_type);
		service_place = (LinearLayout) findViewById(R.id.service_place);
		ll_jianjie = (LinearLayout) findViewById(R.id.ll_jianjie);
		textChange = (TextView) findViewById(R.id.textChange);
		phone = (EditText) findViewById(R.id.phone_edit);
		jianjie = (EditText) findViewById(R.id.jianjie_edit);
		save_bt = (Button) findViewById(R.id.save_bt);
		shenfen_edit = (TextView) findViewById(R.id.shenfen_edit);
		imgGridView = (NoScrollGridView) findViewById(R.id.image_gridview);
		ll_shenfen = (LinearLayout) findViewById(R.id.ll_shenfen);
		ll_back = (LinearLayout) findViewById(com.fenvovan.hlj.R.id.ll_back);
		institution = (LinearLayout) findViewById(R.id.institution);
		institution_edit = (EditText) findViewById(R.id.institution_edit);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		// These ids come from two R classes, com.fenvovan.hlj.R and the app's own R, so both must
		// match the inflated layout.
		case com.fenvovan.hlj.R.id.ll_back:
			finish();
			break;
		case R.id.ll_shenfen:// 选择身份类别
			typeChoose();
			break;
		case R.id.ll_place:
			chooseCommunity();
			break;
		case R.id.ll_service_type:
			// Tags are read from the local database only while prdTagArr is empty, so repeated
			// clicks do not append duplicates.
			if (prdTagArr == null || prdTagArr.size() == 0) {
				try {
					List<StorePrdtagBean> tagList = prdDB.getMerchantTags();
					if (tagList.size() > 0) {
						for (int i = 0; i < tagList.size(); i++) {
							prdTagArr.add(tagList.get(i).getValue());
						}
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			initPrdTagSelection();
			break;
		case R.id.save_bt:// 发布按钮
			sendApply();
			break;
		}
	}

	/**
	 * 在当前选择的服务类型中去除已有的服务类型
	 */
	private String[] dealString(String[] arr1, String[] arr2) {
		List<String> list = new LinkedList<String>();
		for (String str : arr1) {
			if (!list.contains(str)) {
				list.add(str);
			}
		}
		for (String str : arr2) {
			if (list.contains(str)) {
				list.remove(str);
			}
		}

		// toArray with an empty array makes the list allocate a String array of the right size.
		String[] result = {};
		return list.toArray(result);
	}

	/**
	 * 初始化图片，做添加图片作用
	 */
	private void initImgGridView() {
		// The adapter shares picList, so changes to it show up after notifyDataSetChanged.
		sendDymicImageAdapter = new SendDymicImageAdapter(this, picList);
		imgGridView.setAdapter(sendDymicImageAdapter);
	}

	// 根据所选类型，改变界面中布局内容
	private void changeLayout() {

		// Owner and tenant show the community row; merchant shows store fields and the intro;
		// opinion leader, lawyer and service agency show the intro; only service agency shows the
		// institution field.
		if ("业主".equals(shenfen_edit.getText().toString())) {
			store_name.setVisibility(View.GONE);
			ll_place.setVisibility(View.VISIBLE);
			ll_store.setVisibility(View.GONE);
			dept_line.setVisibility(View.VISIBLE);
			ll_jianjie.setVisibility(View.GONE);
			textChange.setText("上传房产证资料");
			institution.setVisibility(View.GONE);
		} else if ("商家".equals(shenfen_edit.getText().toString())) {
			store_name.setVisibility(View.VISIBLE);
			ll_store.setVisibility(View.VISIBLE);
			ll_place.setVisibility(View.GONE);
			ll_jianjie.setVisibility(View.VISIBLE);
			dept_line.setVisibility(View.GONE);
			jianjie.setHint("店铺介绍");
			textChange.setText("上传营业执照和店铺照片");
			institution.setVisibility(View.GONE);
		} else if ("租户".equals(shenfen_edit.getText().toString())) {
			store_name.setVisibility(View.GONE);
			ll_store.setVisibility(View.GONE);
			ll_place.setVisibility(View.VISIBLE);
			dept_line.setVisibility(View.VISIBLE);
			ll_jianjie.setVisibility(View.GONE);
			textChange.setText("上传租赁合同");
			institution.setVisibility(View.GONE);
		} else if ("意见领袖".equals(shenfen_edit.getText().toString())) {
			store_name.setVisibility(View.GONE);
			ll_store.setVisibility(View.GONE);
			ll_place.setVisibility(View.GONE);
			ll_jianjie.setVisibility(View.VISIBLE);
			dept_line.setVisibility(View.GONE);
			textChange.setText("上传身份证");
			institution.setVisibility(View.GONE);
		}else if ("服务机构".equals(shenfen_edit.getText().toString())) {
			store_name.setVisibility(View.GONE);
			ll_store.setVisibility(View.GONE);
			ll_jianjie.setVisibility(View.VISIBLE);
			dept_line.setVisibility(View.GONE);
			ll_place.setVisibility(View.GONE);
			jianjie.setHint("我提供专业服务");
			textChange.setText("上传营业执照");
			institution.setVisibility(View.VISIBLE);
		}else if ("律师".equals(shenfen_edit.getText().toString())) {
			store_name.setVisibility(View.GONE);
			ll_store.setVisibility(View.GONE);
			ll_jianjie.setVisibility(View.VISIBLE);
			dept_line.setVisibility(View.GONE);
			ll_place.setVisibility(View.GONE);
			jianjie.setHint("我是律师");
			textChange.setText("上传律师证");
			institution.setVisibility(View.GONE);
		}
	}


	private void setDepts() {
		// Copies the logged-in user's communities into the parallel depts and deptIds lists; with
		// no communities both stay empty and sendcontent sends an empty name.
		for (int j = 0; j < BaseApplication.getAuser().getUdept().size(); j++) {
			UDeptBean uDeptBean = (UDeptBean) BaseApplication.getAuser().getUdept().get(j);
			depts.add(uDeptBean.getDeptName());
			deptIds.add(uDeptBean.getDeptId());
		}
	}

	/**
	 * 选择小区
	 */
	private void chooseCommunity() {
		// The dialog lists the names in depts and preselects deptSw. A click stores the name on
		// screen, the id from deptIds at the same index, and the index itself.
		String[] arr = depts.toArray(new String[depts.size()]);// 加载小区选项
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		builder.setSingleChoiceItems(arr, deptSw, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				service_place_edit.setText(depts.get(which));
				deptId = deptIds.get(which);
				deptSw = which;
			}
		});

		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are handled only with RESULT_OK; the separate result code 9 closes this
		// activity.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUESTCODE) {
				// Picker results are appended to the chosen images rather than replacing them,
				// which is why the grid click limits maxCount to what is left of nine.
				List<String> datas = data.getStringArrayListExtra("data");
				picList.addAll(datas);
				sendDymicImageAdapter.notifyDataSetChanged();
			} else if (requestCode == 1) {// 小区选择
				if (data.hasExtra("id")) {
					deptId = data.getStringExtra("name").toString();
					service_place_edit.setText(data.getStringExtra("name"));
				}
			} else if (requestCode == TYPE_ANOUNCE) {// 服务类型
				String strStdmode = data.getStringExtra("stdmode");
				service_type_edit.setText(strStdmode);
			} else if (requestCode == CZXQ_REQUEST_CODE) {// 小区选择
				// This result sets both community labels, which satisfies the community checks in
				// sendApply for the owner and tenant layout and for the store layout.
				String deptName = data.getExtras().getString("deptName");
				service_place_edit.setText(deptName);
				service_place_tv.setText(deptName);
				deptId = deptName;
			}
		} else if (resultCode == 9) {
			finish();
		}
	}
}
