/*
 * Lets the user enter an item's name, category, price, description and barter flag, either to
 * publish a new item or, when launched with actType 1 and a serialized "sellItem" extra, to edit
 * an existing SellItemBean. getBundle runs first because modInitData reads actType and itemBean.
 * The category popup writes the chosen label into typeTv and clears the category check box when it
 * closes. The issue row checks that a name was entered and shows a progress dialog; in edit mode
 * it sends StoreApi.updateItem with this activity as callback. onGetResult closes that dialog and,
 * on success, finishes with RESULT_OK, adding the updated bean under "itemBean" when editing.
 */
package com.fenvovan.hlj.ui.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.store.SellItemBean;
import com.fenvovan.hlj.http.store.StoreApi;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PurchaseActivity extends BaseActivity implements OnClickListener,
		IApiCallBack {

	/**
	 * actType picks publish (0) or edit (1); it stays at publish when the intent carries no
	 * extras.
	 */
	private static final int TYPE_ANOUNCE = 0;
	private static final int TYPE_MODIFY = 1;
	private int actType = TYPE_ANOUNCE;
	/**
	 * A new dialog is created for each submission, and onGetResult dismisses it and sets it back
	 * to null.
	 */
	private ProgressDialog dialog;
	/**
	 * Every close of the popup sets this to null, so it has to be rebuilt before each showing.
	 */
	private PopupWindow popupwindow;
	private CheckBox chooseCheckBox, barterCheckBox;
	private LinearLayout typeLl, backLl, issuseLl;
	private RelativeLayout barterRl;
	private EditText itemNameEt, descEt, priceEt;
	private TextView typeTv, actTv, titleTv;
	/**
	 * Holds "1" when the barter box is checked and "0" otherwise; after a successful edit it is
	 * parsed back into the bean's int exchange type.
	 */
	private String barterAccpt;
	/**
	 * Set only in edit mode from the "sellItem" extra; it is updated in place and sent back to the
	 * caller.
	 */
	private SellItemBean itemBean;
	private String itemDesc;
	private Bundle bundle;

	/**
	 * initView must run before the listeners and the popup are set up, since their handlers use
	 * chooseCheckBox and typeTv.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_purchase_activity);
		getBundle();
		initView();
		initOnClickListener();
		initmPopupWindowView();
		if (actType == TYPE_MODIFY) {
			modInitData();
		}
	}

	private void initOnClickListener() {
		typeLl.setOnClickListener(this);
		chooseCheckBox.setOnClickListener(this);
		barterRl.setOnClickListener(this);
		backLl.setOnClickListener(this);
		issuseLl.setOnClickListener(this);
	}

	private void initView() {
		itemNameEt = (EditText) findViewById(R.id.item_name);
		typeLl = (LinearLayout) findViewById(R.id.ll_type);
		chooseCheckBox = (CheckBox) findViewById(R.id.cb_item_category);
		typeTv = (TextView) findViewById(R.id.tv_category);
		descEt = (EditText) findViewById(R.id.et_item_descp);
		priceEt = (EditText) findViewById(R.id.item_price);
		barterRl = (RelativeLayout) findViewById(R.id.rl_barter_accept);
		barterCheckBox = (CheckBox) findViewById(R.id.cb_barter_accept);
		backLl = (LinearLayout) findViewById(com.fenvovan.hlj.R.id.title_back);
		issuseLl = (LinearLayout) findViewById(R.id.ll_issuse);
		actTv = (TextView) findViewById(R.id.tv_action);
		titleTv = (TextView) findViewById(R.id.tv_purchase_activity_title);
	}

	/**
	 * The window is focusable and outside-touchable, so a touch outside it dismisses it; each of
	 * the six buttons sets its own label as the category and then closes it.
	 */
	public void initmPopupWindowView() {
		// 获取自定义布局文件的视图
		View customView = getLayoutInflater().inflate(
				R.layout.store_type_item, null, false);
		// 创建PopupWindow实例,MATCH_PARENT,WRAP_CONTENT分别是宽度和高度
		popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT ,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置焦点、触摸及动画效果
		popupwindow.setFocusable(true);
		popupwindow.setTouchable(true);
		popupwindow.setOutsideTouchable(true);
		popupwindow.setAnimationStyle(R.style.AnimationFade);
		// A touch on the popup content closes it and unchecks the category box; returning false
		// leaves the event unconsumed.
		customView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
					chooseCheckBox.setChecked(false);
				}
				return false;
			}
		});
		Button allBt = (Button) customView.findViewById(R.id.bt_all);
		Button clothBt = (Button) customView.findViewById(R.id.bt_cloth);
		Button digitalBt = (Button) customView.findViewById(R.id.bt_digital);
		View toysBt = customView.findViewById(R.id.bt_toys);
		View cosmetologyBt = customView.findViewById(R.id.bt_cosmetology);
		View booksBt = customView.findViewById(R.id.bt_books_media);
		allBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				typeTv.setText("全部");
				closePop();
			}

		});
		clothBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				typeTv.setText("服装箱包");
				closePop();
			}
		});
		digitalBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				typeTv.setText("数码产品");
				closePop();
			}
		});
		toysBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				typeTv.setText("母婴玩具");
				closePop();
			}
		});
		cosmetologyBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				typeTv.setText("美容保健");
				closePop();
			}
		});
		booksBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				typeTv.setText("图书音像");
				closePop();
			}
		});
	}

	/**
	 * The null and isShowing checks make a repeated call a no-op, so several handlers can call
	 * this safely.
	 */
	private void closePop() {
		if (popupwindow != null && popupwindow.isShowing()) {
			popupwindow.dismiss();
			popupwindow = null;
			chooseCheckBox.setChecked(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_type:
		case R.id.cb_item_category:
			// The popup is rebuilt here because closing it nulls the field; without this,
			// showAsDropDown would be called on null after the first close.
			initmPopupWindowView();
			// 显示窗口
			popupwindow.showAsDropDown(v, 0, 0);
			chooseCheckBox.setChecked(true);
			break;
		case com.fenvovan.hlj.R.id.title_back:
			finish();
			break;
		case R.id.ll_issuse:
			if(actType == TYPE_ANOUNCE) {
				// An empty or blank name shows a toast, and break leaves the switch before any
				// dialog is shown.
				if (TextUtils.isEmpty(itemNameEt.getText().toString().trim())) {
					ToastUtil.showToast(PurchaseActivity.this, "名称不能为空！");
					break;
				}
				if (barterCheckBox.isChecked()) {
					barterAccpt = "1";
				} else {
					barterAccpt = "0";
				}
				dialog = new ProgressDialog(PurchaseActivity.this);
				dialog.setMessage("正在发布中...");
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				ArrayList<String> imgIds = new ArrayList<String>();
			} else {
				// Without a bean to edit, the click does nothing.
				if (itemBean != null) {
					if (TextUtils.isEmpty(itemNameEt.getText().toString().trim())) {
						ToastUtil.showToast(PurchaseActivity.this, "商品名称不能为空！");
						break;
					}
					if (barterCheckBox.isChecked()) {
						barterAccpt = "1";
					} else {
						barterAccpt = "0";
					}
					dialog = new ProgressDialog(PurchaseActivity.this);
					dialog.setMessage("正在修改中...");
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					Map<String, String> pic = new HashMap<String, String>();
					pic.put("thumbnailId", "");
					pic.put("imgId", "DISFJLIADFWE_22ADFK");
					// The category is sent as the label text shown in typeTv, and all text fields
					// are trimmed.
					StoreApi.updateItem(PurchaseActivity.this,
							itemBean.getId(), itemNameEt.getText().toString()
									.trim(), priceEt.getText().toString()
									.trim(), null, typeTv.getText().toString()
									.trim(), barterAccpt, descEt.getText()
									.toString().trim(), null, this);
				}
			}
			break;
		case R.id.rl_barter_accept:
			if (barterCheckBox.isChecked()) {
				barterCheckBox.setChecked(false);
			} else {
				barterCheckBox.setChecked(true);
			}
			break;
		}
	}
	
	
	@Override
	public void onGetResult(String requestUrl, JSONObject response,
			int errorCode) {
		// Dismissing the dialog first assumes that onClick showed one before the request went out.
		dialog.dismiss();
		dialog = null;
		if(actType == TYPE_ANOUNCE) {
			// Any errorCode other than -1 counts as success.
			if(errorCode != -1) {	//发布成功
				ToastUtil.showToast(PurchaseActivity.this, "发布成功");
				Intent intent = new Intent();
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				ToastUtil.showToast(this, "error accessing server");
			}
		} else {
			if(errorCode != -1) {	//修改成功
				ToastUtil.showToast(PurchaseActivity.this, "修改成功");
				// The bean is updated from the form fields rather than from the response.
				// Float.parseFloat throws on empty or non-numeric text, so this relies on the
				// price field holding a number.
				itemBean.setSubject(itemNameEt.getText().toString().trim());
				itemBean.setPrice(Float.parseFloat(priceEt.getText().toString().trim()));
				itemBean.setPrdTag(typeTv.getText().toString().trim());
				// barterAccpt is only ever "0" or "1", so this sets 0 or 1.
				itemBean.setExchgType(Integer.parseInt(barterAccpt));
				itemBean.setMemo(descEt.getText().toString().trim());
				Intent intent = new Intent();
				intent.putExtra("itemBean",itemBean);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				ToastUtil.showToast(PurchaseActivity.this, "修改失败");
			}
		}
	}

	/**
	 * Clears the form and resets the category to a default label.
	 */
	private void refresh() {
		itemNameEt.setText("");
		priceEt.setText("");
		chooseCheckBox.setChecked(false);
		typeTv.setText("其它");
		descEt.setText("");
	}

	private void modInitData() {
		actTv.setText("完成");
		titleTv.setText("编辑交易");
		itemNameEt.setText(itemBean.getSubject());
		typeTv.setText(itemBean.getPrdTag());
		descEt.setText(itemBean.getMemo());
		// An exchange type of 0 unchecks the barter box, and any other value checks it.
		if (itemBean.getExchgType() == 0)
			barterCheckBox.setChecked(false);
		else
			barterCheckBox.setChecked(true);
		// The fraction is kept, so 12.9 displays as "12.9", and saving unchanged sends 12.9.
		priceEt.setText(new BigDecimal(itemBean.getPrice().toString()).stripTrailingZeros().toPlainString());
	}

	/**
	 * Bundle.getInt returns 0 for a missing key, so an intent without "actType" opens in publish
	 * mode.
	 */
	private void getBundle() {
		bundle = getIntent().getExtras();
		if (bundle != null) {
			actType = bundle.getInt("actType");
		}
		// itemBean stays null when the "sellItem" extra is absent.
		if (actType == TYPE_MODIFY && bundle.containsKey("sellItem")) {
			itemBean = (SellItemBean) bundle.getSerializable("sellItem");

		}
	}
}
