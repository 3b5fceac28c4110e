/*
 * Shows a single SellItemBean passed in as "sellItem": its name, price, description, creation date
 * and barter flag, plus pictures and a struck-through original price when the store type is 0. It
 * then asks GetUserInfosApi for the creator's profile; onGetResult turns the reply into seller and
 * fills the seller views, and only after that does the send-message button open ChatActivity. When
 * the creator's id matches the logged-in user's id, the message row is hidden. delUrl separates a
 * delete reply from the profile reply, and onActivityResult shows an edited bean again and passes
 * RESULT_OK up to the caller.
 */
package com.fenvovan.hlj.ui.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.bean.store.SellItemBean;
import com.fenvovan.hlj.bean.userinfos.AusersBean;
import com.fenvovan.hlj.http.getuser.GetUserInfosApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.activity.ChatActivity;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hlj.view.NoScrollGridView;
import com.fenvovan.hzd.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

/*
 * 商品详情页面
 */

public class SellDetailActivity extends BaseActivity implements OnClickListener,IApiCallBack{
    private LinearLayout backLl,sendMsgLl,editMyItemLl;
    private Button sendMsgBt,editItemBt,comBt,cancelBt;
    private CheckBox barterCb;
    private ProgressDialog dialog;
    /**
     * onGetResult compares this to the request URL to route the reply; while it is null, every
     * reply is handled as profile data.
     */
    private String delUrl;
    private ImageView face;
    private TextView sellerNameTv,sellerSigTv,soldTimeTv,itemNameTv,priceTv,origCostTv,dscpTv,tagPicView;
    private NoScrollGridView itemPicGv;
    private final static int REQUEST_EDIT_ITEM = 0;
    
    /**
     * Formats the creation date as, for example, 2015-03-07.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private ImageLoader imageLoader=ImageLoader.getInstance();
    
    private Bundle bundle;
    SellItemBean  itemBean;
    /**
     * Stays null until the profile reply arrives; the seller views and the chat button wait for
     * it.
     */
    HXFriend seller = null;
    private int actResult = Activity.RESULT_CANCELED;
    /**
     * True when the logged-in user created the item; it decides between hiding the message row and
     * wiring the complete button.
     */
    private boolean isSelfItem = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_sell_detail_activity);
		
		initView();
		
		bundle = getIntent().getExtras();
		if(bundle.containsKey("sellItem")) {
			itemBean = (SellItemBean)bundle.getSerializable("sellItem");
		}
		if(itemBean != null) {
			initData();
		}
		// The profile request is sent after initData and answers asynchronously, so initData's
		// seller branch is normally skipped and initSellerView fills those views later.
		GetUserInfosApi.getUserInfos(this, "PersonalInfo", itemBean.getCreater(), this);
		
		//区分是否自己发包的商品
		if(BaseApplication.getAuser().getWkId().equals(itemBean.getCreater().trim())) {
			isSelfItem = true;
		} else {
			isSelfItem = false;
		}
		if(isSelfItem) {
			sendMsgLl.setVisibility(View.GONE);
		} else {
			sendMsgLl.setVisibility(View.VISIBLE);
		}
		initOnClickListener();
	}
	
	private void initOnClickListener() {
		backLl.setOnClickListener(this);
		sendMsgBt.setOnClickListener(this);
		if(isSelfItem) {
			// The complete button is wired only for the user's own items.
			comBt.setOnClickListener(this);
		} else {
			sendMsgBt.setOnClickListener(this);
		}
	}
	
	private void initView() {
		sellerNameTv = (TextView)findViewById(R.id.tv_seller_name);
		sellerSigTv = (TextView)findViewById(R.id.tv_seller_signature);
		soldTimeTv = (TextView)findViewById(R.id.tv_soldtime);
		itemNameTv = (TextView)findViewById(R.id.tv_item_name);
		priceTv = (TextView)findViewById(R.id.tv_price);
		origCostTv = (TextView)findViewById(R.id.tv_origin_cost);
		dscpTv = (TextView)findViewById(R.id.tv_dscp);
		barterCb = (CheckBox)findViewById(R.id.cb_barter_accept);
		face = (ImageView)findViewById(R.id.iv_seller_face);
		itemPicGv = (NoScrollGridView)findViewById(R.id.gv_item_piclist);
		tagPicView = (TextView)findViewById(R.id.tag_desp);
		sendMsgBt = (Button)findViewById(R.id.bt_send_message);
		editItemBt = (Button)findViewById(R.id.bt_edit_item);
		comBt = (Button)findViewById(R.id.bt_complete);
		cancelBt = (Button)findViewById(R.id.bt_cancel);
		backLl = (LinearLayout)findViewById(com.fenvovan.hlj.R.id.title_back);
		sendMsgLl = (LinearLayout)findViewById(R.id.layout_send_message);
		editMyItemLl = (LinearLayout)findViewById(R.id.layout_edit_myitem);
	}
	
    private void initData() {
		itemNameTv.setText(itemBean.getSubject());
		// The fraction is kept, e.g. 99.9 becomes "￥ 99.9" and 99 "￥ 99".
		priceTv.setText("￥ " + new BigDecimal(itemBean.getPrice().toString()).stripTrailingZeros().toPlainString());
		dscpTv.setText(itemBean.getMemo());
		soldTimeTv.setText(sdf.format(itemBean.getCreated()));
		// Only an exchange type of 1 checks the barter box.
		if(itemBean.getExchgType() == 1) {
			barterCb.setChecked(true);
		} else {
			barterCb.setChecked(false);
		}
		
		// Store type 0 shows the picture grid, its label and the original price; any other type
		// hides all three.
		if(itemBean.getStoreType() == 0) {
			itemPicGv.setVisibility(View.VISIBLE);
			tagPicView.setVisibility(View.VISIBLE);
			origCostTv.setVisibility(View.VISIBLE);
			origCostTv.setText("￥ " + new BigDecimal(itemBean.getPrePrice().toString()).stripTrailingZeros().toPlainString());
		} else{
			itemPicGv.setVisibility(View.GONE);
			tagPicView.setVisibility(View.GONE);
			origCostTv.setVisibility(View.GONE);
		}
		// The strike-through flag is ORed into the existing paint flags, so the flags already set
		// are kept.
		origCostTv.getPaint().setFlags(origCostTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
		if(seller != null) {
			sellerNameTv.setText(seller.getName());
			sellerSigTv.setText(seller.getSignature());
			imageLoader.displayImage(UrlUtil.getImageDisplayUrl(this, seller.getPicUrl()), face, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(this, face));
		}
	}
    
    /**
     * Same seller binding as in initData, called once the profile reply has set seller.
     */
    private void initSellerView() {
    	if(seller != null) {
			sellerNameTv.setText(seller.getName());
			sellerSigTv.setText(seller.getSignature());
			imageLoader.displayImage(UrlUtil.getImageDisplayUrl(this, seller.getPicUrl()), face, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(this, face));
		}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.fenvovan.hlj.R.id.title_back:	//backLl
			finish();
			break;
		case R.id.bt_send_message:
			// Taps are ignored until the seller profile has loaded, since the chat needs the
			// seller's id and name.
			if(seller != null)
				startActivity(new Intent(this, ChatActivity.class)  
	                    .putExtra("userId",  seller.getWkId()).putExtra("showName", seller.getName()));
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_EDIT_ITEM:	//修改单个商品
			// Any result other than cancel is read as an edited item under "itemBean"; the screen
			// is redrawn and RESULT_OK is set so the caller also learns of the change, while this
			// screen stays open.
			if(resultCode != Activity.RESULT_CANCELED) {
				itemBean = (SellItemBean)data.getExtras().getSerializable("itemBean");
				if(itemBean != null) {
					initData();
				}
				Intent intent = new Intent();
				setResult(Activity.RESULT_OK, intent);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onGetResult(String requestUrl, JSONObject response,
			int errorCode) {
		// A reply whose URL matches delUrl is the delete result, which closes the dialog and, on
		// success, finishes with RESULT_OK.
		if(delUrl != null && delUrl.equals(requestUrl)) {
			dialog.dismiss();
			dialog = null;
			if(errorCode != -1) {	
				ToastUtil.showToast(this, "delete success!");
				Intent intent = new Intent();
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				ToastUtil.showToast(this, "delete fail!");
			}
			} else if (errorCode != -1) {
				AusersBean userBean = FastJsonUtil.parseObject(response.toString(),
						AusersBean.class);
				if (userBean != null && userBean.isSuccess()){

					if (userBean.getResponse() != null && userBean.getResponse().getCount() >= 1) {
						seller = (HXFriend) userBean.getResponse().getItem().get(0);
						initSellerView();
					}
				}
			}
	}
	
}
