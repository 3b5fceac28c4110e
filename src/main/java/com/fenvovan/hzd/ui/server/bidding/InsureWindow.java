/*
 * Presents a choice screen for one insurance type, passed in the starting Intent as the int extra
 * "type", and returns the user's choice to the caller. onCreate runs initView, initListener and
 * initData in that order. initView looks up the views, couples the two checkboxes and hides
 * sections the type does not use. initListener binds the confirm row, and initData fills the wheel
 * with the type's amounts and tracks the selected entry in amount. Confirming packs isInsure,
 * IsDeductible, amount and name into a result Intent, returns it with RESULT_OK and finishes, and
 * finish plays the close animations read from the theme in onCreate.
 */
package com.fenvovan.hzd.ui.server.bidding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.fenvovan.hlj.adapter.bidding.SpecialSelectAdapter;
import com.fenvovan.hlj.view.WheelView;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

public class InsureWindow extends Activity {
	private LinearLayout teshuChoose, okLl, insureLl;
	private SpecialSelectAdapter adapter;
	private WheelView wheelView;
	private Context context;
	private CheckBox touCb, noCalculate;
	private LinearLayout compensateLl, specialLl;
	private View line1,line2;

	/**
	 * Insurance type from the launching Intent, or -1 when the extra is missing; every switch in
	 * this class branches on it.
	 */
	private int type;
	/**
	 * Currently selected wheel entry. initData sets it to the first entry of the type's list, and
	 * the wheel listener overwrites it on each selection; it stays null for types that get no
	 * list.
	 */
	private String amount;
	
	/**
	 * Wheel choices: list1 feeds INSURANCE_SANZHE, list2 feeds INSURANCE_CHENGKE and
	 * INSURANCE_SIJI, list3 feeds INSURANCE_HUAHEN, and list4 feeds INSURANCE_BOLI, whose entry
	 * decides whether isInsure is 3 or 2 on confirm.
	 */
	private List<String> list1 = new ArrayList<String>();
	private List<String> list2 = new ArrayList<String>();
	private List<String> list3 = new ArrayList<String>();
	private List<String> list4 = new ArrayList<String>();
	/**
	 * Close animation resources, read from the theme's windowAnimationStyle in onCreate and
	 * applied in finish; 0 when the theme defines none.
	 */
	protected int activityCloseEnterAnimation;
	protected int activityCloseExitAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.insure_window);
		context = this;
		type = getIntent().getIntExtra("type", -1);
		// Order matters: initView assigns okLl and wheelView, which initListener and initData
		// dereference, so calling either of those first would hit null fields.
		initView();
		initListener();
		initData();
		
		// Two-step theme lookup: first the resource id of the window animation style, then the
		// close enter and exit animations inside that style; getResourceId yields the default 0
		// when an attribute is absent.
		int[] attrsAnimation = { android.R.attr.windowAnimationStyle }; 
		TypedArray typedArrayAnimation = this.getTheme().obtainStyledAttributes(attrsAnimation);
		int resourceIdAnimation = typedArrayAnimation.getResourceId(0, 0); 
		// A TypedArray must be recycled once read, so it is recycled before the variable is reused
		// for the second lookup.
		typedArrayAnimation.recycle();
		attrsAnimation = new int[] { android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation };
		typedArrayAnimation = this.getTheme().obtainStyledAttributes(resourceIdAnimation, attrsAnimation);
		activityCloseEnterAnimation= typedArrayAnimation.getResourceId(0, 0);
		activityCloseExitAnimation = typedArrayAnimation.getResourceId(1, 0);
		typedArrayAnimation.recycle();
	}

	private void initData() {
		list1.add("5万");
		list1.add("10万");
		list1.add("15万");
		list1.add("20万");
		list1.add("30万");
		list1.add("50万");
		list1.add("100万");
		list1.add("200万");
		
		list2.add("1万");
		list2.add("2万");
		list2.add("3万");
		list2.add("4万");
		list2.add("5万");
		list2.add("10万");
		list2.add("20万");
		
		list3.add("1000");
		list3.add("2000");
		list3.add("3000");
		list3.add("4000");
		list3.add("5000");
		list3.add("1万");
		list3.add("2万");
		
		list4.add("进口");
		list4.add("国产");
		
		wheelView.setOffset(1);
		// Only these five types get wheel items; the rest leave the wheel empty and amount null,
		// and their confirm branches put a single space in place of amount.
		switch (type) {
		case InsuranceType.INSURANCE_CHENGKE:
			// 乘客险
			amount = list2.get(0);
			wheelView.setItems(list2);
			break;
		case InsuranceType.INSURANCE_SANZHE:
			// 三者险
			amount = list1.get(0);
			wheelView.setItems(list1);
			break;
		case InsuranceType.INSURANCE_BOLI:
			// 玻璃险
			amount = list4.get(0);
			wheelView.setItems(list4);
			break;
		case InsuranceType.INSURANCE_SIJI:
			// 司机险
			amount = list2.get(0);
			wheelView.setItems(list2);
			break;
		case InsuranceType.INSURANCE_HUAHEN:
			// 划痕险
			amount = list3.get(0);
			wheelView.setItems(list3);
			break;
		default:
			break;
		}
		
		// Apart from the defaults assigned above, this callback is the only writer of amount.
		wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				amount = item;
			}
		});
	}

	private void initView() {
		teshuChoose = (LinearLayout) findViewById(R.id.teshuChoose);
		okLl = (LinearLayout) findViewById(R.id.ll_ok);
		touCb = (CheckBox) findViewById(R.id.touCb);
		noCalculate = (CheckBox) findViewById(R.id.noCalculate);
		
		insureLl = (LinearLayout) findViewById(R.id.ll_insure);
		line1 = findViewById(R.id.line_1);
		compensateLl = (LinearLayout) findViewById(R.id.ll_compensate);
		line2 = findViewById(R.id.line_2);
		specialLl = (LinearLayout) findViewById(R.id.ll_special);
		wheelView = (WheelView) findViewById(R.id.wheel_view_wv);
		// The two checkbox listeners keep the boxes consistent: unchecking touCb also unchecks
		// noCalculate, and checking noCalculate also checks touCb. For INSURANCE_BOLI, touCb
		// additionally shows or hides specialLl.
		touCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (type == InsuranceType.INSURANCE_BOLI) {
						specialLl.setVisibility(View.VISIBLE);
					}
				} else {
					// setChecked(false) fires noCalculate's listener, which in turn hides
					// specialLl whatever the type.
					if (noCalculate.isChecked()) {
						noCalculate.setChecked(false);
					}
					if (type == InsuranceType.INSURANCE_BOLI) {
						specialLl.setVisibility(View.GONE);
					}
				}
			}
		});
		
		noCalculate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Types INSURANCE_CHESUN and INSURANCE_DAOQIANG never show specialLl here;
					// initView hides their teshuChoose and wheel.
					if (type != InsuranceType.INSURANCE_CHESUN && type != InsuranceType.INSURANCE_DAOQIANG) {
						specialLl.setVisibility(View.VISIBLE);
					}
					// Fires touCb's listener, which for INSURANCE_BOLI also shows specialLl.
					if (!touCb.isChecked()) {
						touCb.setChecked(true);
					}
				} else {
					// Hides specialLl for every type, including INSURANCE_BOLI even while touCb
					// stays checked.
					specialLl.setVisibility(View.GONE);
				}
			}
		});

		// Hides the compensation row for the types whose confirm branch fixes IsDeductible at 0,
		// and hides the special-choice row and the wheel for INSURANCE_CHESUN and
		// INSURANCE_DAOQIANG.
		switch (type) {
		case InsuranceType.INSURANCE_JIAOQIANG:
			//交强险
			compensateLl.setVisibility(View.GONE);
			break;
		case InsuranceType.INSURANCE_CHESUN:
			//车损险
			teshuChoose.setVisibility(View.GONE);
			wheelView.setVisibility(View.GONE);
			break;
		case InsuranceType.INSURANCE_DAOQIANG:
			//盗抢险
			teshuChoose.setVisibility(View.GONE);
			wheelView.setVisibility(View.GONE);
			break;
		case InsuranceType.INSURANCE_BOLI:
			//玻璃险
			compensateLl.setVisibility(View.GONE);
			break;
		case InsuranceType.INSURANCE_SHESHUI:
			//涉水险
			compensateLl.setVisibility(View.GONE);
			break;
		case InsuranceType.INSURANCE_ZIRAN:
			//自燃险
			compensateLl.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// The separators follow their rows' visibility as it stands at this point; they are not
		// recomputed when the checkbox listeners later show or hide specialLl.
		if (compensateLl.getVisibility()!=View.VISIBLE) {
			line1.setVisibility(View.GONE);
		} else {
			line1.setVisibility(View.VISIBLE);
		}
		if (specialLl.getVisibility()!=View.VISIBLE) {
			line2.setVisibility(View.GONE);
		} else {
			line2.setVisibility(View.VISIBLE);
		}
		
	}

	

	private void initListener() {
		okLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A single space " " is sent as amount wherever no amount applies. A real amount
				// goes out only for types INSURANCE_SANZHE, INSURANCE_CHENGKE, INSURANCE_SIJI and
				// INSURANCE_HUAHEN, and only with noCalculate checked.
				Intent intent = new Intent();
				// isInsure is 1 when touCb is checked and 0 otherwise, except for INSURANCE_BOLI,
				// which uses 2 or 3. IsDeductible follows noCalculate only for types that keep
				// compensateLl visible; the others fix it at 0. A type matching no case still
				// returns RESULT_OK, but with no extras.
				switch (type) {
				case InsuranceType.INSURANCE_JIAOQIANG:
					// 交强险
					if (touCb.isChecked()) {
						intent.putExtra("isInsure", 1);
					} else {
						intent.putExtra("isInsure", 0);
					}
					intent.putExtra("IsDeductible", 0);
					intent.putExtra("amount", " ");
					intent.putExtra("name", "交强险");
					break;
				case InsuranceType.INSURANCE_SANZHE:
					// 三者险
					if (touCb.isChecked()) {
						intent.putExtra("isInsure", 1);
					} else {
						intent.putExtra("isInsure", 0);
					}
					if (noCalculate.isChecked()) {
						intent.putExtra("IsDeductible", 1);
						intent.putExtra("amount", amount);
					} else {
						intent.putExtra("IsDeductible", 0);
						intent.putExtra("amount", " ");
					}
					intent.putExtra("name", "三者险");
					break;
				case InsuranceType.INSURANCE_CHESUN:
					// 车损险
					if (touCb.isChecked()) {
						intent.putExtra("isInsure", 1);
					} else {
						intent.putExtra("isInsure", 0);
					}
					if (noCalculate.isChecked()) {
						intent.putExtra("IsDeductible", 1);
					} else {
						intent.putExtra("IsDeductible", 0);
					}
					intent.putExtra("amount", " ");
					intent.putExtra("name", "车损险");
					break;
				case InsuranceType.INSURANCE_DAOQIANG:
					// 盗抢险
					if (touCb.isChecked()) {
						intent.putExtra("isInsure", 1);
					} else {
						intent.putExtra("isInsure", 0);
					}
					if (noCalculate.isChecked()) {
						intent.putExtra("IsDeductible", 1);
					} else {
						intent.putExtra("IsDeductible", 0);
					}
					intent.putExtra("amount", " ");
					intent.putExtra("name", "盗抢险");
					break;
				case InsuranceType.INSURANCE_CHENGKE:
					// 乘客险
					if (touCb.isChecked()) {
						intent.putExtra("isInsure", 1);
					} else {
						intent.putExtra("isInsure", 0);
					}
					if (noCalculate.isChecked()) {
						intent.putExtra("IsDeductible", 1);
						intent.putExtra("amount", amount);
					} else {
						intent.putExtra("IsDeductible", 0);
						intent.putExtra("amount", " ");
					}
					intent.putExtra("name", "乘客险");
					break;
				case InsuranceType.INSURANCE_SIJI:
					// 司机险
					if (touCb.isChecked()) {
						intent.putExtra("isInsure", 1);
					} else {
						intent.putExtra("isInsure", 0);
					}
					if (noCalculate.isChecked()) {
						intent.putExtra("IsDeductible", 1);
						intent.putExtra("amount", amount);
					} else {
						intent.putExtra("IsDeductible", 0);
						intent.putExtra("amount", " ");
					}
					intent.putExtra("name", "司机险");
					break;
				case InsuranceType.INSURANCE_BOLI:
					// 玻璃险
					if (touCb.isChecked()) {
						// For example, with touCb checked, the wheel's first entry gives 3 and its
						// second entry gives 2.
						if ("进口".equals(amount)) {
							intent.putExtra("isInsure", 3);
						} else {
							intent.putExtra("isInsure", 2);
						}
					} else {
						intent.putExtra("isInsure", 0);
					}
					intent.putExtra("IsDeductible", 0);
					intent.putExtra("amount", " ");
					intent.putExtra("name", "玻璃险");
					break;
				case InsuranceType.INSURANCE_HUAHEN:
					// 划痕险
					if (touCb.isChecked()) {
						intent.putExtra("isInsure", 1);
					} else {
						intent.putExtra("isInsure", 0);
					}
					if (noCalculate.isChecked()) {
						intent.putExtra("IsDeductible", 1);
						intent.putExtra("amount", amount);
					} else {
						intent.putExtra("IsDeductible", 0);
						intent.putExtra("amount", " ");
					}
					intent.putExtra("name", "划痕险");
					break;
				case InsuranceType.INSURANCE_ZIRAN:
					// 自燃险
					if (touCb.isChecked()) {
						intent.putExtra("isInsure", 1);
					} else {
						intent.putExtra("isInsure", 0);
					}
					intent.putExtra("IsDeductible", 0);
					intent.putExtra("amount", " ");
					intent.putExtra("name", "自燃险");
					break;
				case InsuranceType.INSURANCE_SHESHUI:
					// 涉水险
					if (touCb.isChecked()) {
						intent.putExtra("isInsure", 1);
					} else {
						intent.putExtra("isInsure", 0);
					}
					intent.putExtra("IsDeductible", 0);
					intent.putExtra("amount", " ");
					intent.putExtra("name", "涉水险");
					break;
				default:
					break;
				}
				// RESULT_OK is returned even when touCb is unchecked; the choice not to insure
				// travels as isInsure 0.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	
	@Override
	public void finish() {
		// overridePendingTransition must run right after super.finish() to affect this closing
		// transition; ids of 0 mean no animation.
		super.finish();
		//关闭activity时，实现自定义的动画效果
		overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
	}

}
