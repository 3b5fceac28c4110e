/*
 * A sale-listing form that gathers an item's name, description, prices, category, applicable car
 * type, contact, phone, trade address and up to nine pictures, then publishes it. Category and
 * address are picked in other screens started for a result, and onActivityResult routes each reply
 * by its request code. On publish, marketIssue validates the fields, compresses each picked
 * picture, and uploads the files through OssUploader. The returned links are then sent with the
 * form through StoreApi.sellAnnounce, and the screen finishes with result 1 on success. Leaving
 * with the back key or the back row asks for confirmation unless the form is still untouched.
 */
package com.fenvovan.hlj.ui.store;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.fenvovan.hlj.adapter.circle.SendDymicImageAdapter;
import com.fenvovan.hlj.bean.UDeptBean;
import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.store.StorePrdtagBean;
import com.fenvovan.hlj.bean.store.StorePrdtagResponseBean;
import com.fenvovan.hlj.http.store.StoreApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.zhy.imageloader.SelectPicMainActivity;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.ui.location.RegionProvinceActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.OssUploadCallback;
import com.fenvovan.hlj.util.OssUploader;
import com.fenvovan.hlj.util.PictureUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.view.NoScrollGridView;
import com.fenvovan.hzd.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SellActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code for the picture picker; a result with this code appends the returned paths to
	 * picList.
	 */
	private final static int REQUESTCODE = 101;// 定义一个选取图片时候的请求码
	/**
	 * Request code for the region picker, whose result carries "cityId" and "address" extras.
	 */
	private final static int REQUEST_CODE_PROVINCE = 111;
	private final static int resusult = 0;
	/**
	 * Request code for the SellStdmodeList category screen; its "stdmode" extra becomes the
	 * category text.
	 */
	private final static int resusultS = 11;
	private LinearLayout backLl;
	private LinearLayout announceLl;// 发布布局
	private TextView titleTv;
	private EditText itemNameEt;// 物品的名称（文本框）
	private EditText itemDescpEt;// 物品描述
	private Context context;
	AlertDialog dialogexit;
	private EditText itemPriceEt;// 商品价格
	private EditText itemOriginPriceEt;// 物品的原价
	private CheckBox itemexchgType;// 以物换物
	private TextView actTv;// 活动
	private EditText carTypeEt;
	private EditText contactsEt;// 联系人
	private RelativeLayout typeRl;// 商品类型
	private RelativeLayout addressRl;// 交易地址
	private TextView typeTv;// 类型
	private TextView addressTv;// 交易地址
	private TextView phoneEt;// 联系电话
	private ScrollView scrollView;
	private NoScrollGridView imgGridView;// 照片
	private SendDymicImageAdapter sendDymicImageAdapter;
	/**
	 * Category names, loaded from the server the first time the type row is tapped and then reused
	 * and passed to the list screen.
	 */
	private ArrayList<String> prdTagArr = new ArrayList<String>();
	/**
	 * City id of the trade address, set from the default dept or by the region picker; publishing
	 * is refused while it is null.
	 */
	private String cityId=null;
	/**
	 * Local paths of picked pictures, shared with the grid adapter so that notifyDataSetChanged
	 * shows additions; the grid click handler keeps it at nine or fewer.
	 */
	private List<String> picList = new ArrayList<String>();
	/**
	 * One map per uploaded picture, holding "thumbnailId" and "imgId", sent along with the
	 * listing.
	 */
	private List<Map> pics = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_sell_activity);
		context = this;
		// Views must be found before listeners and the adapter are attached to them.
		initView();
        initOnClickListener();
		initImgGridView();
	}
	
    private void initOnClickListener() {
        //类型
        typeRl.setOnClickListener(this);
        //取消
        backLl.setOnClickListener(this);
        //发布
        announceLl.setOnClickListener(this);
        imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Only a tap on the last grid cell opens the picker; taps on other cells do
                // nothing here.
                if (position + 1 == parent.getCount()) {
                    if (picList.size() >= 9) {
                        ToastUtil.showToast(getApplicationContext(), "最多只能选择9张图片！");
                    } else {
                        Bundle bundle = new Bundle();
                        // The picker is asked for only the remaining room, e.g. with 3 pictures
                        // picked it gets maxCount 6.
                        bundle.putInt("maxCount", 9 - picList.size());
                        IntentUtil.startActivityForResult(SellActivity.this, SelectPicMainActivity.class,
                                REQUESTCODE, bundle);
                    }
                }
            }
        });
        addressRl.setOnClickListener(this);
    }

	private void initView() {
		itemNameEt = (EditText) findViewById(R.id.item_name);
		itemNameEt.requestFocus();
		itemDescpEt = (EditText) findViewById(R.id.et_item_descp);
		typeRl = (RelativeLayout) findViewById(R.id.rl_type);
		typeTv = (TextView) findViewById(R.id.tv_category);
		backLl = (LinearLayout) findViewById(R.id.title_back);
		announceLl = (LinearLayout) findViewById(R.id.ll_issuse);
		itemPriceEt = (EditText) findViewById(R.id.item_price);
		itemOriginPriceEt = (EditText) findViewById(R.id.item_origin_price);
		//设置输入限制
		InputFilter[]  filters={new EditInputFilter(999999)};
		itemPriceEt.setFilters(filters);
		itemOriginPriceEt.setFilters(filters);
		imgGridView = (NoScrollGridView) findViewById(R.id.image_gridview);
		actTv = (TextView) findViewById(R.id.tv_action);
		titleTv = (TextView) findViewById(R.id.tv_sell_activity_title);
		//总的滚动布局
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		itemexchgType = (CheckBox) findViewById(R.id.only_this_nomoney);
		carTypeEt = (EditText)findViewById(R.id.et_carType);
		contactsEt = (EditText)findViewById(R.id.et_contacts);
		phoneEt = (TextView)findViewById(R.id.et_phone);
		addressRl = (RelativeLayout)findViewById(R.id.rl_address);
		addressTv = (TextView)findViewById(R.id.tv_address);
		// Pre-fills the trade address from the first dept of the logged-in user whose isDefault is
		// 1, setting cityId and the "parent, dept" text; with no such dept cityId stays null and
		// the user must pick an address.
		if(BaseApplication.getAuser().getUdept()!=null&&BaseApplication.getAuser().getUdept().size()>0){
            for(UDeptBean bean:BaseApplication.getAuser().getUdept()){
                if(bean.getIsDefault()==1){
                    cityId = bean.getDeptId();
                    addressTv.setText(String.format(getString(R.string.place_name),bean .getParentName(), bean.getDeptName()));
                    return;
                }
            }
        }

	}

	private void initImgGridView(){
		sendDymicImageAdapter = new SendDymicImageAdapter(this, picList);
		imgGridView.setAdapter(sendDymicImageAdapter);
	}

	private void initPrdTagSelection() {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("storePrdTag", prdTagArr);
		IntentUtil.startActivityForResult(this,
				SellStdmodeList.class, resusultS,bundle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			showWindow();
			break;
		case R.id.ll_issuse:
			marketIssue();
			break;
		case R.id.rl_type:
			// Tags are fetched only while the cache is empty. On success each tag value is
			// appended and the list screen opens, even if no tags came back. On errorCode -1 or a
			// null response it only shows a toast.
			if (prdTagArr == null || prdTagArr.size() == 0) {
				StoreApi.getPrdTags(context,new IApiCallBack() {
					@Override
					public void onGetResult(String requestUrl,
							JSONObject response, int errorCode) {
						if (errorCode == -1 || response == null) {
							ToastUtil.showToast(context, getString(R.string.fail_access));
							return;
						}
						StorePrdtagResponseBean prdtagResp = com.alibaba.fastjson.JSONObject
								.parseObject(response.toString(),
										StorePrdtagResponseBean.class);
						// A missing response wrapper yields null and adds no tags.
						List<StorePrdtagBean> storePrdtag = (prdtagResp == null || prdtagResp.getResponse() == null)
								? null : prdtagResp.getResponse().getItem();
						if (storePrdtag != null && storePrdtag.size() > 0) {
							for (int i = 0; i < storePrdtag.size(); i++) {
								prdTagArr.add(storePrdtag.get(i).getValue());
							}
						}
						initPrdTagSelection();

					}
				});
			} else {
				initPrdTagSelection();
			}
			break;
		case R.id.rl_address:
			Bundle bundle = new Bundle();
			// Asks the region picker to return a city id along with the address text.
			bundle.putBoolean("isNeedCityId",true);
			IntentUtil.startActivityForResult(context,
					RegionProvinceActivity.class, REQUEST_CODE_PROVINCE,bundle);
			break;
		default:
			break;
		}
	}

	private void marketIssue() {
		// Fields are read once and made final so that the upload and submit callbacks can use them
		// after this method returns.
		final String subject = itemNameEt.getText().toString().trim();
		final String price = itemPriceEt.getText().toString().trim();
		final String prePrice = itemOriginPriceEt.getText().toString().trim();
		final String prdTag = typeTv.getText().toString().trim();
		final String memo = itemDescpEt.getText().toString().trim();
		final String carType = carTypeEt.getText().toString().trim();
		final String contacts = contactsEt.getText().toString().trim();
		final String phone = phoneEt.getText().toString().trim();
		final String address = addressTv.getText().toString().trim();
		final int exchgType;// 代表是否以物换物的标识，1代表以物换物，0代表否
		if (itemexchgType.isChecked()) {
			exchgType = 1;
		} else {
			exchgType = 0;
		}

		// The first empty field in this order wins: its toast is shown and it takes focus. Prices
		// and category are not among the checked fields.
		if (subject.equals("")) {
			ToastUtil.showToast(context, "标题不能为空");
			itemNameEt.requestFocus();
		} else if (memo.equals("")) {
			ToastUtil.showToast(context, "请输入物品介绍");
			itemDescpEt.requestFocus();
		} else if ("".equals(carType)) {
			ToastUtil.showToast(context, "请输入适用车型");
			carTypeEt.requestFocus();
		} else if ("".equals(contacts)) {
			ToastUtil.showToast(context, "请输入联系人");
			contactsEt.requestFocus();
		} else if ("".equals(phone)) {
			ToastUtil.showToast(context, "请输入联系电话");
			phoneEt.requestFocus();
		}   else if ("".equals(address)||cityId == null) {
			ToastUtil.showToast(context, "请选择交易地址");
			addressTv.requestFocus();
		} else{
            // At least one picture is required before anything is uploaded.
            if (picList.size() == 0) {
                ToastUtil.showToast(context, "请上传图片");
            } else {
                DialogUtil.showProgressDialog(this, "正在发布...");
                List<File> files = new ArrayList<File>();
                // Each picked path is compressed first, so files keeps the same order as picList.
                for (String picUrl : picList) {
                    File f = PictureUtil.compressedImage(this, picUrl);
                    files.add(f);
                }
                OssUploader ossUploader = new OssUploader();

                ossUploader.putObjectFromLocalFile(context, files,
                        new OssUploadCallback() {
                            @Override
                            public void onGetResult(
                                    List<OssUploader.OssImgBean> ossFilePath,
                                    int errcode) {
                                // Errcode 200 means the upload succeeded; links are read from the
                                // returned beans in order, and the listing is then submitted.
                                if (errcode == 200) {
                                    // 重新发布时不保留上一次上传的图片
                                    pics.clear();
                                    for (int i = 0; i < ossFilePath.size(); i++) {
                                        Map map = new HashMap<String, Object>();
                                        map.put("thumbnailId", ossFilePath.get(i)
                                                .getThumbnailLink());
                                        map.put("imgId", ossFilePath.get(i)
                                                .getImgLink());
                                        pics.add(map);
                                    }
                                    sellAnnounce();
                                } else {// 上传图片到oss服务器失败
                                    if (DialogUtil.isProgressDialogShowing()) {
                                        DialogUtil.closeProgressDialog();
                                    }
                                    ToastUtil.showToast(context,getString(R.string.oss_upload_fail));
                                }
                            }


                            // Sends every form field with the uploaded picture maps, the swap flag
                            // (1 when the box is ticked, else 0) and cityId.
                            private void sellAnnounce() {
                                StoreApi.sellAnnounce(context, subject, price, prePrice, prdTag,
                                        memo,(ArrayList)pics, exchgType,phone,contacts,carType,cityId,new IApiCallBack() {
                                    @Override
                                    public void onGetResult(
                                            String requestUrl,
                                            JSONObject response, int errorCode) {
                                        // ErrorCode -1 marks a failed request; otherwise the body
                                        // is parsed as a ResponseBean, and the server's message is
                                        // shown when it does not report success.
                                        if (errorCode != -1) {
                                            ResponseBean responseBean = FastJsonUtil
                                                    .parseObject(
                                                            response.toString(),
                                                            ResponseBean.class);
                                            if (responseBean == null|| !responseBean.isSuccess()) {
                                                ToastUtil.showToast(SellActivity.this.context,responseBean==null?getString(R.string.fail_access):responseBean.getMsg());

                                            } else {
                                                ToastUtil.showToast(context, "发布成功");
                                                // Result code 1 tells the caller that a listing was
                                                // posted.
                                                setResult(1);
                                                finish();
                                            }
                                        } else {// 调用网络请求失败
                                            ToastUtil.showToast(context,getString(R.string.fail_access));
                                        }
                                        // Reached on every branch of this callback, so the
                                        // progress dialog is always closed.
                                        DialogUtil.closeProgressDialog();

                                    }
                                });
                            }

                        });
            }
        }
	}

	/**
	 * 返回操作
	 */
	private void showWindow() {

		// The form counts as untouched when the name, description and both prices are empty, the
		// category still shows the "请选择" placeholder and no pictures are picked. Car type, contact
		// and phone are not considered.
		String subject = itemNameEt.getText().toString().trim();
		String content = itemDescpEt.getText().toString().trim();
		String title = typeTv.getText().toString().trim();
		String referPrice = itemPriceEt.getText().toString().trim();
		String cutPrice = itemOriginPriceEt.getText().toString().trim();
		if ("".equals(subject) && "".equals(content) && "请选择".equals(title)
				&& "".equals(referPrice) &&"".equals(cutPrice)
				&& picList.size() == 0) {
			finish();
		} else {
			exitWindow();
		}

	}

	private void exitWindow() {
		// The dialog is shown before its window content is swapped for the custom layout, so the
		// custom layout replaces the content AlertDialog installs when it is shown.
		dialogexit = new AlertDialog.Builder(this).create();
		dialogexit.show();
		Window window = dialogexit.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		TextView content = (TextView) window
				.findViewById(R.id.public_exit_content);
		TextView cancle = (TextView) window
				.findViewById(R.id.public_exit_cancle);
		TextView submit = (TextView) window
				.findViewById(R.id.public_exit_submit);
		content.setMovementMethod(ScrollingMovementMethod.getInstance());
		content.setText("确定退出编辑吗？");
		content.setTextSize(16);
		content.setTextColor(Color.parseColor("#363636"));
		submit.setText("确定");
		submit.setTextSize(15);
		cancle.setText("取消");
		cancle.setTextSize(15);
		cancle.setTextColor(Color.parseColor("#000000"));
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Confirming discards all input by finishing the screen.
				dialogexit.dismiss();
				finish();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogexit.dismiss();

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the screen closes only through showWindow.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showWindow();
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers leave all state unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUESTCODE) {
				List<String> datas = data
						.getStringArrayListExtra("data");
				// New paths are appended rather than replacing the old ones, e.g. 4 existing plus
				// 3 returned gives 7.
				picList.addAll(datas);
				sendDymicImageAdapter.notifyDataSetChanged();
				Handler handler = new Handler();
				// Posted so the scroll runs after the grid has been laid out with the new
				// pictures.
				handler.post(new Runnable() {
					@Override
					public void run() {
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);

					}
				});
			} else if (requestCode == resusultS) {
				String strStdmode = data.getStringExtra("stdmode");
				typeTv.setText(strStdmode);
			}else if (requestCode == REQUEST_CODE_PROVINCE) {
				// A null reply keeps the previous address and city id.
				if(data!=null){
					cityId = data.getStringExtra("cityId");
					addressTv.setText(data.getStringExtra("address"));
				}
			}
		}
	}

}
