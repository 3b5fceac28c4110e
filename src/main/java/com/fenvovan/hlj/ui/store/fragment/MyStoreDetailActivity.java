/*
 * Shows one trade listing passed in through the "store" intent extra and lets the viewer act on
 * it. onCreate must read that extra before initView, because initView uses it to pick the button
 * set and to set picitems; initDetailData then fills the views, records a browse and fetches the
 * browse count. Owners can close or delete the listing. Each of these first opens a confirmation
 * dialog activity, and the dialog's result in onActivityResult sends the matching StoreApi
 * request. Other users can open a chat or the creator's profile. The profile data is fetched once
 * and cached in creater.
 */
package com.fenvovan.hlj.ui.store.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.chat.FriendBean;
import com.fenvovan.hlj.bean.store.MyStoreItemBean;
import com.fenvovan.hlj.bean.store.PicItem;
import com.fenvovan.hlj.http.getuser.GetUserInfosApi;
import com.fenvovan.hlj.http.store.StoreApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.activity.AlertDialog;
import com.fenvovan.hlj.hx.chatuidemo.activity.ChatActivity;
import com.velbetix.demo.image.ImagePagerActivity;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ShareUtils;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易详情
 * 
 */
public class MyStoreDetailActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Kept so the anonymous API callbacks can pass this activity to toasts, API calls and activity
	 * launches.
	 */
	private Context context;
	private MyStoreItemBean store;
	private LinearLayout ll_back;
	private LinearLayout ll_share;

	private TextView subject;
	private TextView price;
	private TextView created;
	private TextView reviewCount;
	private TextView traplace;
	private TextView memo;
	private TextView yuanjia;
	private LinearLayout exchgType;
	private ImageView img;
	private ImageView morePicIcon;
	/**
	 * Set from the listing in initView; image display and the gallery both read it and call size()
	 * on it.
	 */
	List<PicItem> picitems;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView store_detail_creater;
	private Button store_detail_sendMsg;
	private TextView t1;
	private Button closeButton;
	private Button deleteButton;
	/**
	 * Null until the user-info request succeeds; after that, later taps on the profile button open
	 * the profile without a new request.
	 */
	private FriendBean creater;
	private LinearLayout myself_button_ll;
	private LinearLayout neighbor_button_ll;

	private static final int REQUEST_EDIT_ITEM = 0;
	/**
	 * Request codes tell onActivityResult which confirmation dialog returned, so the right
	 * StoreApi call is made.
	 */
	private static final int REQUEST_CODE_DELETE = 2;
	private static final int REQUEST_CODE_CLOSE = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The caller must pass a serializable MyStoreItemBean under "store"; without extras,
		// getExtras() returns null and this line throws.
		store = (MyStoreItemBean) getIntent().getExtras().getSerializable("store");
		setContentView(R.layout.store_commodity_detail_self);
		initView();
		initDetailData();
		initOnClickListener();
	}

	private void initView() {
		store_detail_sendMsg = (Button) findViewById(R.id.store_detail_sendMsg);
		myself_button_ll = (LinearLayout) findViewById(R.id.myself_button_ll);
		neighbor_button_ll = (LinearLayout) findViewById(R.id.neighbor_button_ll);
		// Three cases: the creator sees the owner buttons; a creator who is not in the contact
		// list gets the relabelled button, which later opens the profile; a contact keeps the
		// layout's default label, which opens chat.
		if(store.getCreater().equals(BaseApplication.getAuser().getWkId())){
			myself_button_ll.setVisibility(View.VISIBLE);
		}else if(!BaseApplication.getInstance().getContactList().containsKey(store.getCreater())){
			store_detail_sendMsg.setText("查看TA的资料");
			neighbor_button_ll.setVisibility(View.VISIBLE);
		}else {
			neighbor_button_ll.setVisibility(View.VISIBLE);
		}
		ll_back = (LinearLayout) findViewById(R.id.title_back);
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		t1 = (TextView) findViewById(R.id.store_detail_yuanjia);
		// ORs the strike-through bit into the existing paint flags, so other flags stay set.
		t1.getPaint().setFlags(t1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		closeButton = (Button) findViewById(R.id.detail_close);
		deleteButton = (Button) findViewById(R.id.detail_delete);
		yuanjia =(TextView) findViewById(R.id.store_detail_yuanjia);
		yuanjia.getPaint().setFlags(yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		subject = (TextView) findViewById(R.id.store_detail_subject);
		price = (TextView) findViewById(R.id.store_detail_price);
		created = (TextView) findViewById(R.id.store_detail_created);
		reviewCount = (TextView) findViewById(R.id.store_detail_reviewCount);
		traplace = (TextView) findViewById(R.id.store_detail_traplace);
		memo = (TextView) findViewById(R.id.store_detail_memo);
		exchgType = (LinearLayout) findViewById(R.id.store_detail_itemexchgType);
		img = (ImageView) findViewById(R.id.store_detail_img);
		morePicIcon = (ImageView) findViewById(R.id.store_detail_img_more_icon);
		store_detail_creater = (TextView) findViewById(R.id.store_detail_creater);
		picitems = store.getPics();
	}

	private void initOnClickListener() {
		ll_back.setOnClickListener(this);
		ll_share.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		img.setOnClickListener(this);
		store_detail_sendMsg.setOnClickListener(this);
	}

	private void initDetailData() {
		// An ended listing (isEnded == 1) hides the close button because it is already closed;
		// delete stays available.
		if(store.getIsEnded() == 1){
			closeButton.setVisibility(View.GONE);
		}
		subject.setText(store.getSubject());
		// The "元" suffix is appended to the string form of the price object; a null price would
		// throw here.
		price.setText(store.getPrice().toString() + " 元");
		created.setText(store.getCreated_txt());
		StoreApi.addBrowseLog(context, store.getId());//添加浏览记录
		StoreApi.getBrowseLogCount(context, store.getId(), new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				try {
					// In this file, errorCode -1 means the request failed. Otherwise the body must
					// contain "errorcode", or the JSONException is caught and the count text keeps
					// its layout value.
					if (errorCode != -1) {
						String code = response.getString("errorcode");
						if ("00".equals(code)) {
							ResponseBean resp = FastJsonUtil.parseObject(response.toString(),
									ResponseBean.class);
							// The message field carries the count; if the parsed code is not "00",
							// the text shows 0 viewers.
							reviewCount
									.setText("已有"
											+ (resp.getErrorcode().equals("00") ? resp.getMsg() : "0")
											+ "人浏览");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		traplace.setText(store.getTraplace());
		memo.setText(store.getMemo());
		yuanjia.setText(store.getPrePrice().toString() + " 元");
		// Only the first picture's thumbnail is shown; with an empty list the image keeps its
		// layout content.
		if (picitems.size() > 0) {
			imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context,
					picitems.get(0).getThumbnailId()), img);
			morePicIcon.setVisibility(View.INVISIBLE);
		}
		store_detail_creater.setText(store.getCreaterName());
		if(store.getExchgType() == 1){
			exchgType.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			// Back from the title bar returns RESULT_OK, unlike close or delete, which return 1.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.ll_share:
			ShareUtils.getShareInstance().postShare(this);
			break;
		case R.id.store_detail_img:
			// Builds full-size URLs from each picture's image id, in the same order as picitems;
			// the pager opens at index 0. Three pictures give a three-element array.
			if(picitems.size() > 0){
				Bundle bundle = new Bundle();
				bundle.putInt("image_index", 0);
				String urlList[] = new String[picitems.size()];
				for(int i=0;i<picitems.size();i++){
					urlList[i] = UrlUtil.getImageDisplayUrl(context, picitems.get(i).getImgId());
				}
				bundle.putStringArray("image_urls", urlList);
				IntentUtil.startActivity(context, ImagePagerActivity.class, bundle);
			}
			break;
		case R.id.store_detail_sendMsg:
			// The button label chooses the action: the default label opens chat with the creator,
			// and the label set in initView opens the profile.
			if("发送消息".equals(store_detail_sendMsg.getText())){
				startActivity(new Intent(this, ChatActivity.class)
						.putExtra("userId", store.getCreater())
						.putExtra("showName", store.getContacts()));
			}else if(creater != null){
				go2detail();
			}else{
				// The creator id is wrapped in single quotes, so id 42 is sent as '42'. The first
				// element of response.item becomes the FriendBean.
				GetUserInfosApi.getUserInfos(context, "PersonalInfo", "'" + store.getCreater() + "'",
						new IApiCallBack() {
					@Override
					public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
						if (errorCode != -1) {
							ResponseBean resp = FastJsonUtil.parseObject(response.toString(),
									ResponseBean.class);
							if (resp.getErrorcode().equals("00")) {
								try {
									creater = FastJsonUtil.parseObject(response.getJSONObject("response")
											.getJSONArray("item").get(0).toString(), FriendBean.class);
									go2detail();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
			}
			break;
		case R.id.detail_close:
			String closeMsg = "是否关闭交易";
			emptyHistory(closeMsg,REQUEST_CODE_CLOSE);
			break;
		case R.id.detail_delete:
			String deleteMsg = "是否删除交易";
			emptyHistory(deleteMsg,REQUEST_CODE_DELETE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 交易操作确认dialog
	 * 
	 * @param msg
	 * @param requestCode
	 */
	public void emptyHistory(String msg,int requestCode) {
		// Opens the dialog as an activity for a result; the request code passed in decides which
		// action onActivityResult performs on confirmation.
		startActivityForResult(
				new Intent(this, AlertDialog.class).putExtra("titleIsCancel", true)
						.putExtra("msg", msg).putExtra("cancel", true), requestCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the social SDK's SSO handler first, so a share login that returns
		// to this activity can finish; a null handler means the code is not one of its own.
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.fenvovan.hlj");
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;   
		if(ssoHandler != null){  
		   ssoHandler.authorizeCallBack(requestCode, resultCode, data);  
		  } 
		// Deletion starts only when the dialog returned RESULT_OK with a non-null intent; a cancel
		// sends no request.
		if (requestCode == REQUEST_CODE_DELETE) {
			if (resultCode == RESULT_OK && data != null) {
				StoreApi.deleteItem(context, store.getId(), new IApiCallBack() {
					@Override
					public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
						if (errorCode != -1) {
							try {
								String code = response.getString("errorcode");
								if ("00".equals(code)) {
									 ToastUtil.showToast(context, "本交易已删除");
								   // Result 1 tells the caller the listing changed; it differs
								   // from RESULT_OK, which is -1 and is returned on a plain back.
								   setResult(1);
									 finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							ToastUtil.showToast(context, "删除失败，请检查网络！");
						}
					}
				});
			}
		} else if(requestCode == REQUEST_CODE_CLOSE){
			if (resultCode == RESULT_OK && data != null) {
				StoreApi.completeItem(context, store.getId(), new IApiCallBack() {
					@Override
					public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
						if (errorCode != -1) {
							try {
								String code = response.getString("errorcode");
								if ("00".equals(code)) {
									 ToastUtil.showToast(context, "本交易已关闭");
									 setResult(1);
									 finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							ToastUtil.showToast(context, "关闭失败，请检查网络！");
						}
					}
				});
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean result = false;
		// Acts only on the first press (repeat count 0), so holding Back does not call finish
		// repeatedly; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(RESULT_OK);
			finish();
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	

	/**
	 * Expects creater to be set; it passes the cached FriendBean as "user" to the neighbor detail
	 * screen.
	 */
	public void go2detail(){
		Bundle bundle = new Bundle();
		bundle.putSerializable("user", creater);
		IntentUtil.startActivity(context, NeighborDetailActivity.class, bundle);
	}
	
}
