/*
 * Collects the fields of a trip listing (title, start and end city, dates, cost, cost notes,
 * route, travel notes, a cover picture, extra pictures and a list of detail entries), validates
 * them and hands the assembled CreateDriveShowBean to CreateDriveShowActivity. onCreate finds the
 * views, attaches listeners and the picture adapter, then prefills everything from an optional
 * bean passed in the intent. Each sub-editor (picture picker, region picker, text editor, detail
 * editor, confirm dialog) is started with its own request code, and onActivityResult routes its
 * result back into the labels, picList, mData or saveBean. assignment() copies the view texts into
 * the string fields and must run before the save checks or the exit check read them.
 */
package com.fenvovan.hzd.ui.drive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.android.utils.other.DateUtil;
import com.base.android.utils.other.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.adapter.circle.SendDymicImageAdapter;
import com.fenvovan.hlj.bean.ImageResponseBean;
import com.fenvovan.hlj.bean.drive.CreateDriveShowBean;
import com.fenvovan.hlj.bean.drive.EditDetailBean;
import com.fenvovan.hlj.bean.drive.InforDetailsBean;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.activity.AlertDialog;
import com.zhy.imageloader.SelectPicMainActivity;
import com.fenvovan.hlj.ui.location.RegionProvinceActivity;
import com.fenvovan.hlj.ui.me.myinfo.HZDEditActivity;
import com.fenvovan.hlj.ui.store.EditInputFilter;
import com.fenvovan.hlj.util.DatePickDialogUtil;
import com.fenvovan.hlj.util.DateUtils;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.view.NoScrollGridView;
import com.fenvovan.hzd.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Every click is handled by the single onClick below, which switches on the view id.
 */
public class CreateDriveActivity extends Activity implements
		View.OnClickListener {

	private LinearLayout backLl;
	private TextView saveTv;
	private ImageView coverPhoto, coverEmpty;
	private LinearLayout detail, create_drive_top, clickTop, linearLayout;
	private NoScrollGridView imgGridView;

	private Context context;

	private EditText itemNameEt, itemExplainEt, itemCityEt, itemPlaceEt,
			itemClassEt;
	private TextView itemStartTimeTv, itemEndTimeTv, explainNumTv, itemTripEt,
			priceDetailEt, toursDetailEt;
	private TextView priceDetailTv, toursDetailTv;
	private ScrollView scrollView;
	private SendDymicImageAdapter sendDymicImageAdapter;
	private DatePickDialogUtil datePicKDialog;

	private static int COMMIT_NOTICE_CODE = 100;
	/**
	 * DRIVE_DETAIL and SAVE are request codes like the others declared here; each value must be
	 * distinct because onActivityResult picks its branch by the code alone.
	 */
	private final int DRIVE_DETAIL = 500;
	private final int SAVE = 501;
	private String title, startCity, endCity, costEstimate, costDescription,
			route, travelNotes;

	/**
	 * Both the cover picker and the grid picker return under this code, so addingPics is what
	 * tells their results apart.
	 */
	private static final int REQUESTCODE = 101;
	/**
	 * Holds the cover first and any grid pictures after it; entry 0 is sent as the picture URL
	 * when saving, and an empty list blocks saving.
	 */
	private List<String> picList = new ArrayList<String>();
	/**
	 * True while the grid picker is open and false while the cover picker is open;
	 * onActivityResult reads it to decide between replacing and appending.
	 */
	private boolean addingPics = false;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Detail entries sent with the saved bean; a type 0 entry is shown as text and other types as
	 * images.
	 */
	private List<EditDetailBean> mData = new ArrayList<EditDetailBean>();
	/**
	 * Format of both date labels; the save path parses the labels back with it, so both must stay
	 * in this form.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private final int STARCITY_CODE = 300;
	private final int ENDCITY_CODE = 301;

	private String myWkId;
	private CreateDriveShowBean reSendBean;
	private InforDetailsBean saveBean;
	private ImageView img_1, img_2, firstView;
	private static final int REQUEST_CODE_EXIT_WINDOW = 1;
	private TextView firstText;
	private RelativeLayout price_detail_re, item_trip_re, tours_detail_re;
	private final int PRICE_DETAILL = 302;
	private final int TRIP_EDIT = 303;
	private final int TOURS_EDIT = 304;
	/**
	 * Millisecond values filled by createDriveShow from the date labels; they keep their previous
	 * value, 0 at first, if parsing fails.
	 */
	long startTime = 0;
	long returnTime = 0;
	/**
	 * Paths of type 1 detail entries, read only by exitWindow to decide whether there is unsaved
	 * content.
	 */
	private List<String> picListDetail=new ArrayList<String>();
	private ImageResponseBean imageResponse;
	/**
	 * The init calls run in order: views are found first, then listeners and the adapter attach,
	 * and the prefill comes last so it overwrites the default dates set in initView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_drive_activity);
		context = CreateDriveActivity.this;
		myWkId = BaseApplication.getAuser().getWkId();
		datePicKDialog = new DatePickDialogUtil(CreateDriveActivity.this);
		// A missing extra leaves reSendBean null and the form starts empty; a failed cast is
		// swallowed and treated the same way.
		try {
			reSendBean = (CreateDriveShowBean) this.getIntent()
					.getSerializableExtra("CreateDriveShowBean");
		} catch (Exception e) {
		}

		initView();
		initListener();
		initImgGridView();
		initReSendData();
	}

	private void initReSendData() {
		if (reSendBean != null) {
			if (TextUtils.isEmpty(reSendBean.getPicUrl())) {
				coverEmpty.setVisibility(View.VISIBLE);
				coverPhoto.setVisibility(View.GONE);
			} else {
				coverEmpty.setVisibility(View.GONE);
				coverPhoto.setVisibility(View.VISIBLE);
				imageLoader
						.displayImage(
								reSendBean.getPicUrl(),
								coverPhoto,
								RoundedBitmapDisplayerUtil
										.getDefaultDisplayImageOptions(context,
												coverPhoto));
				// Putting the existing cover URL into picList lets the save check pass and resends
				// the same URL unless a new cover is picked.
				picList.add(reSendBean.getPicUrl());
				Log.i("PicUrl", reSendBean.getPicUrl());
			}
			itemNameEt.setText(reSendBean.getTitle());
			itemCityEt.setText(reSendBean.getStartCity());
			itemPlaceEt.setText(reSendBean.getEndCity());
			itemStartTimeTv.setText(DateUtil.getDynamicFormateDateByDate(new Date(reSendBean.getStartTime())));
			itemEndTimeTv.setText(DateUtil.getDynamicFormateDateByDate(new Date(reSendBean.getReturnTime())));
			itemClassEt.setText(String.valueOf(reSendBean.getCostEstimate()));
			priceDetailEt.setText(reSendBean.getCostDescription());
			itemTripEt.setText(reSendBean.getStrokeDescription());
			toursDetailEt.setText(reSendBean.getTravelTip());
			saveBean = new InforDetailsBean();
			// saveBean gets the entries so the detail editor opens prefilled, while mData receives
			// its own copy of their contents for the saved bean.
			saveBean.setInforDetails(reSendBean.getInforDetails());
			mData.addAll(reSendBean.getInforDetails());
			// The first detail entry decides the preview. Type 0 is shown as text in firstText;
			// any other type is loaded as an image from its content. Without entries there is none.
			if (mData.size() > 0 && ((EditDetailBean) reSendBean.getInforDetails().get(0)).getType() == 0) {
				firstText.setText(((EditDetailBean) reSendBean.getInforDetails().get(0))
						.getContent().toString().trim());
				firstText.setVisibility(View.VISIBLE);
				firstView.setVisibility(View.GONE);
			} else if (mData.size() > 0) {
				imageLoader
						.displayImage(
								((EditDetailBean) reSendBean.getInforDetails().get(0)).getContent(),
								firstView,
								RoundedBitmapDisplayerUtil
										.getDefaultDisplayImageOptions(context,
												firstView));
				firstText.setVisibility(View.GONE);
				firstView.setVisibility(View.VISIBLE);
			}
			// Syncs the string fields with the prefilled views, so an immediate back press sees
			// content and asks for confirmation.
			assignment();
		}
	}

	private void initView() {
		WindowManager wm = this.getWindowManager();
		int height = wm.getDefaultDisplay().getHeight() / 3;
		linearLayout = (LinearLayout) findViewById(R.id.create_drive_layout);
		create_drive_top = (LinearLayout) findViewById(R.id.create_drive_top);
		coverPhoto = (ImageView) findViewById(R.id.cover_photo);
		coverEmpty = (ImageView) findViewById(R.id.empty_img);
		detail = (LinearLayout) findViewById(R.id.drive_detail);
		backLl = (LinearLayout) findViewById(R.id.ll_back);
		saveTv = (TextView) findViewById(R.id.tv_save);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		itemNameEt = (EditText) findViewById(R.id.et_item_name);
		itemExplainEt = (EditText) findViewById(R.id.et_item_explain);
		explainNumTv = (TextView) findViewById(R.id.tv_explain_number);
		itemCityEt = (EditText) findViewById(R.id.et_item_city);
		itemPlaceEt = (EditText) findViewById(R.id.et_item_place);
		itemStartTimeTv = (TextView) findViewById(R.id.tv_item_start_time);
		itemEndTimeTv = (TextView) findViewById(R.id.tv_item_end_time);
		itemClassEt = (EditText) findViewById(R.id.et_item_class);
		itemTripEt = (TextView) findViewById(R.id.et_item_trip);
		priceDetailEt = (TextView) findViewById(R.id.et_price_detail);
		toursDetailEt = (TextView) findViewById(R.id.ed_tours_detail);
		imgGridView = (NoScrollGridView) findViewById(R.id.image_gridview);
		firstText = (TextView) findViewById(R.id.first_text);
		firstView = (ImageView) findViewById(R.id.first_img);
		img_1 = (ImageView) findViewById(R.id.img_1);
		img_2 = (ImageView) findViewById(R.id.img_2);
		price_detail_re = (RelativeLayout) findViewById(R.id.price_detail_re);
		item_trip_re = (RelativeLayout) findViewById(R.id.item_trip_re);
		tours_detail_re = (RelativeLayout) findViewById(R.id.tours_detail_re);
		// This filter is replaced by the one set in initListener, which runs after initView.
		InputFilter[] filters = { new EditInputFilter(999999) };
		itemClassEt.setFilters(filters);
		// Defaults to today as departure and tomorrow as return, both in the yyyy-MM-dd form that
		// the save path parses.
		itemStartTimeTv.setText(sdf.format(new Date()));
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		c.add(Calendar.DAY_OF_MONTH, 1);
		itemEndTimeTv.setText(sdf.format(c.getTime()));
		// initView runs before initReSendData, so picList is still empty here and the empty
		// placeholder is shown.
		if (picList != null && picList.size() > 0) {
			coverEmpty.setVisibility(View.GONE);
			coverPhoto.setVisibility(View.VISIBLE);
		} else {
			coverEmpty.setVisibility(View.VISIBLE);
			coverPhoto.setVisibility(View.GONE);
		}
	}

	private void initListener() {
		create_drive_top.setOnClickListener(this);
		item_trip_re.setOnClickListener(this);
		tours_detail_re.setOnClickListener(this);
		detail.setOnClickListener(this);
		backLl.setOnClickListener(this);
		saveTv.setOnClickListener(this);
		itemStartTimeTv.setOnClickListener(this);
		itemEndTimeTv.setOnClickListener(this);
		img_1.setOnClickListener(this);
		img_2.setOnClickListener(this);
		price_detail_re.setOnClickListener(this);
		// This filter replaces the earlier one on the same field, so the last one set is the one
		// in effect.
		InputFilter[] filters = { new EditInputFilter(99999) };
		itemClassEt.setFilters(filters);
		itemExplainEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				// Shows the current length against the 150 cap, for example 23 typed characters
				// display as 23/150.
				explainNumTv.setText(s.length() + "/150");
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the last cell is the "add picture" entry
				if ((position + 1) == parent.getCount()) {
					// The cover and the grid pictures share picList, so the limit of 9 counts the
					// cover too.
					if (picList.size() >= 9) {
						ToastUtil.showToast(getApplicationContext(),
								"最多只能选择9张图片！");
					} else {
						Bundle bundle = new Bundle();
						// Asks the picker for only the remaining room; with 4 pictures already
						// held, it allows 5 more.
						bundle.putInt("maxCount", 9 - picList.size());
						// Marks this pick as an append so the result is added after the cover
						// instead of replacing it.
						addingPics = true;
						IntentUtil.startActivityForResult(context,
								SelectPicMainActivity.class, REQUESTCODE,
								bundle);
					}
				}

			}
		});

	}

	private void initImgGridView() {
		// The adapter is built on picList, the same list that picking and saving use.
		sendDymicImageAdapter = new SendDymicImageAdapter(this, picList);
		imgGridView.setAdapter(sendDymicImageAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks run in order and the first failing one shows its own toast and stops; only when
		// every check passes is createDriveShow called.
		case R.id.tv_save:
			assignment();
			Date nowDate = new Date();
			Date startDate = new Date();
			Date endDate = new Date();
			// If a label fails to parse, that date keeps the current time set just above.
			try {
				startDate = sdf.parse(itemStartTimeTv.getText().toString());
				endDate = sdf.parse(itemEndTimeTv.getText().toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (picList.size() <= 0) {
				ToastUtil.showToast(this, "请上传封面图片！");
			} else if (StringUtil.isEmpty(title)) {
				ToastUtil.showToast(this, "请输入活动标题！");
			} else if (StringUtil.isEmpty(startCity)) {
				ToastUtil.showToast(this, "请输入出发城市！");
			} else if (StringUtil.isEmpty(endCity)) {
				ToastUtil.showToast(this, "请输入目的地！");
			} else if (DateUtils.compare(sdf, nowDate, startDate)) {
				ToastUtil.showToast(this, "出发时间不能早于当前时间！");
			} else if (DateUtils.compare(sdf, startDate, endDate)) {
				ToastUtil.showToast(this, "返程时间不能早于出发时间！");
			} else if (StringUtil.isEmpty(costEstimate)) {
				ToastUtil.showToast(this, "请输入费用概算！");
			} else if (Double.valueOf(costEstimate) <= 0) {
				ToastUtil.showToast(this, "费用不能为0！");
			} else if (StringUtil.isEmpty(costDescription)) {
				ToastUtil.showToast(this, "请输入费用说明！");
			} else if (StringUtil.isEmpty(route)) {
				ToastUtil.showToast(this, "请输入行程安排！");
			} else if (StringUtil.isEmpty(travelNotes)) {
				ToastUtil.showToast(this, "请输入出行必读内容！");
			} else {
				createDriveShow();
			}
			break;
		case R.id.create_drive_top:
			Bundle bundle = new Bundle();
			// The cover picker and the grid picker both return under REQUESTCODE. The cover result
			// replaces picList and its first path becomes the cover; the grid result is appended.
			bundle.putInt("maxCount", 1);
			// A result under this flag clears picList first, so the new single pick becomes entry
			// 0 and the cover.
			addingPics = false;
			IntentUtil.startActivityForResult(context,
					SelectPicMainActivity.class, REQUESTCODE, bundle);
			break;
		case R.id.drive_detail:
			Bundle sendBundle = new Bundle();
			// The current entries are only passed when there are some; otherwise the detail editor
			// opens with no extra.
			if (saveBean != null && saveBean.getInforDetails().size() > 0) {
				sendBundle.putSerializable("InforDetails", saveBean);
			}
			IntentUtil.startActivityForResult(CreateDriveActivity.this,
					IntroduceDetailActivity.class, DRIVE_DETAIL, sendBundle);
			break;
		case R.id.ll_back:
			exitWindow();
			break;
		case R.id.img_1:
			Bundle starbundle = new Bundle();
			// Both city pickers open the same screen with the same flag; only the request code
			// tells onActivityResult which label to fill.
			starbundle.putBoolean("drive", true);
			IntentUtil.startActivityForResult(context,
					RegionProvinceActivity.class, STARCITY_CODE, starbundle);
			break;
		case R.id.img_2:
			Bundle sendbundle = new Bundle();
			sendbundle.putBoolean("drive", true);
			IntentUtil.startActivityForResult(context,
					RegionProvinceActivity.class, ENDCITY_CODE, sendbundle);
			break;
		case R.id.tv_item_start_time:
			// The label is handed to the dialog helper, and its text is what the save path later
			// parses with sdf.
			datePicKDialog.datePicKDialog(itemStartTimeTv);
			break;
		case R.id.tv_item_end_time:
			datePicKDialog.datePicKDialog(itemEndTimeTv);
			break;
		case R.id.price_detail_re:
			Intent intent = new Intent(this, HZDEditActivity.class);
			// When the label still shows this fixed placeholder, the editor gets an empty value so
			// it doesn't start with the placeholder as content.
			if ("请输入费用说明".equals(priceDetailEt.getText().toString())) {
				intent.putExtra("value", "");
			} else {
				intent.putExtra("value", priceDetailEt.getText().toString());
			}
			intent.putExtra("drive", true);
			intent.putExtra("type", "price_detail");
			startActivityForResult(intent, PRICE_DETAILL);
			break;
		case R.id.item_trip_re:
			Intent intent1 = new Intent(this, HZDEditActivity.class);
			// The placeholder for this field comes from a string resource; matching it sends an
			// empty value to the editor.
			String str1 = getResources().getString(R.string.item_trip_hint);
			if (str1.equals(itemTripEt.getText().toString())) {
				intent1.putExtra("value", "");
			} else {
				intent1.putExtra("value", itemTripEt.getText().toString());
			}
			intent1.putExtra("drive", true);
			intent1.putExtra("type", "item_trip");
			startActivityForResult(intent1, TRIP_EDIT);
			break;
		case R.id.tours_detail_re:
			Intent intent3 = new Intent(this, HZDEditActivity.class);
			String str = getResources().getString(R.string.tours_detail_hint);
			if (str.equals(toursDetailEt.getText().toString())) {
				intent3.putExtra("value", "");
			} else {
				intent3.putExtra("value", toursDetailEt.getText().toString());
			}
			intent3.putExtra("drive", true);
			intent3.putExtra("type", "tours_detail");
			startActivityForResult(intent3, TOURS_EDIT);
			break;
		default:
			break;
		}

	}

	/**
	 * Called only after every check in onClick passes, so picList has at least one entry and
	 * costEstimate parses as a positive number.
	 */
	private void createDriveShow() {
		try {
			// The labels are parsed again here so the bean carries millisecond times rather than
			// the displayed text.
			startTime = sdf.parse(itemStartTimeTv.getText().toString())
					.getTime();
			returnTime = sdf.parse(itemEndTimeTv.getText().toString())
					.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		CreateDriveShowBean bean = new CreateDriveShowBean();
		bean.setPicUrl(picList.get(0));
		bean.setTitle(title);
		bean.setStartCity(startCity);
		bean.setEndCity(endCity);
		bean.setStartTime(startTime);
		bean.setReturnTime(returnTime);
		bean.setCostEstimate(Double.parseDouble(costEstimate));
		bean.setCostDescription(costDescription);
		bean.setStrokeDescription(route);
		bean.setTravelTip(travelNotes);
		// The bean holds the mData list itself, so it carries the detail entries as they stand
		// when save is pressed.
		bean.setInforDetails(mData);
		Bundle bundle = new Bundle();
		bundle.putSerializable("CreateDriveShowBean", bean);
		// A RESULT_OK from this screen makes onActivityResult set RESULT_OK here too and close
		// this screen.
		IntentUtil.startActivityForResult(context,
				CreateDriveShowActivity.class, SAVE, bundle);

	}

	// 对返回键进行监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed through exitWindow; any other key returns false and
		// is left unhandled.
		boolean isDown = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitWindow();
		} else
			isDown = false;
		return isDown;
	}

	/**
	 * Every validation and the exit check read these fields, so this must be called first to pick
	 * up the latest view text.
	 */
	public void assignment() {
		title = itemNameEt.getText().toString();
		startCity = itemCityEt.getText().toString();
		endCity = itemPlaceEt.getText().toString();
		costEstimate = itemClassEt.getText().toString();
		costDescription = priceDetailEt.getText().toString();
		route = itemTripEt.getText().toString();
		travelNotes = toursDetailEt.getText().toString();
	}

	public void exitWindow() {
		assignment();

		// The screen closes at once only when title, both cities, cost estimate and route are
		// empty and neither picture list holds anything.
		if (StringUtil.isEmpty(title) && StringUtil.isEmpty(startCity)
				&& StringUtil.isEmpty(endCity)
				&& StringUtil.isEmpty(costEstimate) && StringUtil.isEmpty(route)
				&& picList.size() == 0 && picListDetail.size()==0) {
			finish();
		} else {
			// The confirm dialog returns under REQUEST_CODE_EXIT_WINDOW; a RESULT_OK result
			// finishes this screen, any other result keeps it open.
			startActivityForResult(new Intent(this, AlertDialog.class)
					.putExtra("titleIsCancel", true)
					.putExtra("msg", "确定退出编辑吗？").putExtra("cancel", true),
					REQUEST_CODE_EXIT_WINDOW);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is acted on, so a cancelled sub-editor leaves every field unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUESTCODE:
				List<String> datas = data.getStringArrayListExtra("data");
				// The cover is replaced when the cover picker was used, or when the grid picker
				// adds to an empty list. For example, a grid pick of 2 with 3 pictures held
				// appends them and keeps the cover; a cover pick with 3 held clears the list and
				// shows the new one.
				boolean newCover = !addingPics || picList.isEmpty();
				if (!addingPics && picList != null && picList.size() > 0) {
					picList.clear();
				}
				picList.addAll(datas);
				if (newCover) {
					Uri uri = Uri.fromFile(new File(datas.get(0)));
					String path = uri.getScheme() + "://" + uri.getPath();
					imageLoader.displayImage(path, coverPhoto,
							RoundedBitmapDisplayerUtil.getDisplayImageOptions());
				}
				// Hides the empty placeholder whenever at least one picture is held.
				if (picList.size() > 0) {
					coverEmpty.setVisibility(View.GONE);
					coverPhoto.setVisibility(View.VISIBLE);
				}
				break;
			// Reached only when the exit dialog returns RESULT_OK.
			case REQUEST_CODE_EXIT_WINDOW:
				finish();
				break;
			case STARCITY_CODE:
				String cityName = data.getStringExtra("cityName");
				itemCityEt.setText(cityName);
				break;
			case ENDCITY_CODE:
				String endName = data.getStringExtra("cityName");
				itemPlaceEt.setText(endName);
				break;
			case PRICE_DETAILL:
				priceDetailEt.setText(data.getStringExtra("value"));
				break;
			case TRIP_EDIT:
				itemTripEt.setText(data.getStringExtra("value"));
				break;
			case TOURS_EDIT:
				toursDetailEt.setText(data.getStringExtra("value"));
				break;
			case DRIVE_DETAIL:
				// An absent extra leaves the current entries and preview untouched. Otherwise the
				// returned bean replaces both saveBean and mData.
				if (null != data.getSerializableExtra("InforDetails")) {
					InforDetailsBean bean = (InforDetailsBean) data
							.getSerializableExtra("InforDetails");
					saveBean = (InforDetailsBean) data
							.getSerializableExtra("InforDetails");
					if (mData != null && mData.size() > 0) {
						mData.clear();
					}
					mData = bean.getInforDetails();
					if (mData != null && mData.size() > 0) {
						if (mData.get(0).getType() == 0) {
							firstText.setText(mData.get(0).getContent()
									.toString().trim());
							firstText.setVisibility(View.VISIBLE);
							firstView.setVisibility(View.GONE);
						} else {
							// local files need a file:// uri, remote images are shown directly
							if ((mData.get(0).getContent().indexOf("http://") < 0)) {
								Uri firstUrl = Uri.fromFile(new File(mData
										.get(0).getContent().toString()));
								String firstPath = firstUrl.getScheme() + "://"
										+ firstUrl.getPath();
								imageLoader
										.displayImage(
												firstPath,
												firstView,
												RoundedBitmapDisplayerUtil
														.getDisplayImageOptions());
							} else {
								imageLoader
										.displayImage(
												mData.get(0).getContent(),
												firstView,
												RoundedBitmapDisplayerUtil
														.getDefaultDisplayImageOptions(
																context,
																firstView));
							}
							firstText.setVisibility(View.GONE);
							firstView.setVisibility(View.VISIBLE);
						}
						// Collects the type 1 entries so exitWindow counts them as unsaved
						// content.
						for (int i = 0; i < mData.size(); i++) {
							if(mData.get(i).getType() == 1){
								picListDetail.add(mData.get(i).getContent());
							}
						}
					}
				}
				break;
			// The preview screen accepted the listing, so this screen reports success to its
			// caller and closes.
			case SAVE:
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	}
}
