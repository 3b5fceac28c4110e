/*
 * Lists the signed-in user's verified identities followed by the stores they run, opens the
 * matching detail screen on tap, and deletes either kind after a long press and a confirmation.
 * Loading is a chain: onCreate shows a progress dialog and calls iniData, whose callback rebuilds
 * the static mData rows from the identity response and then calls getMyMarket, which appends one
 * row per store, fills the static stores list and binds the adapter. The click handlers read each
 * row's hidden "isshangjia" ("0" for an identity, "1" for a store), "id" and "test" values back
 * from its views. A delete with a non-error response, or a child screen that returns result code
 * 1, reruns iniData.
 */
package com.fenvovan.hlj.ui.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.response.StoreItemResponseBean;
import com.fenvovan.hlj.bean.store.StoreItemBean;
import com.fenvovan.hlj.http.apply.ApplyApi;
import com.fenvovan.hlj.http.store.StoreApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.ui.store.MerchantShowActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HasApplyActivity extends Activity {


	/**
	 * Static, so the rows outlive the activity and are shared by every instance. iniData clears it
	 * before each rebuild, and getMyMarket appends store rows after the identity rows.
	 */
	private static ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

	private ImageView iv_new_contact;
	private LinearLayout back;
	private ListView listView;
	/**
	 * Starts with ten slots. iniData sizes it to the response and writes one status per response
	 * item, indexed by position.
	 */
	private String[] typeName = new String[10];
	private int[] id = new int[10];
	private ProgressDialog dialog;
	private List<Map> getid = new ArrayList<Map>();
	/**
	 * Set to true before the first identity delete request and never reset here, so every later
	 * identity delete response that is not a network error reloads the list.
	 */
	public static Boolean DELETE = false;
	/**
	 * Id text of the long-pressed row, saved before the confirmation dialog opens. It is sent as
	 * an identity id or a store item id, depending on shangjia.
	 */
	String delete_id;
	AlertDialog dialogdelete;

	/**
	 * Static list that getMyMarket fills in response order. A store row's "test" value is its
	 * index here, so the list must not change between building the rows and handling the item
	 * click.
	 */
	private static List<StoreItemBean> stores = new ArrayList<StoreItemBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.has_apple_activity);
		
		listView =(ListView) findViewById(R.id.listView);
		
		
		dialog = new ProgressDialog(HasApplyActivity.this);
		dialog.setMessage("正在加载");
		dialog.setCanceledOnTouchOutside(true);

		if (!dialog.isShowing()) {
			dialog.show();
		}
		
		
		
		// Starts the load chain. The progress dialog shown above is dismissed in each branch of
		// the iniData callback, including the JSON error path.
		iniData();
	
		
		
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				TextView isshangjia = (TextView)arg1.findViewById(R.id.isshangjia);
				// Kept in fields rather than passed along because the confirm button's listener in
				// showWindow reads shangjia and delete_id when it is pressed.
				shangjia=isshangjia.getText().toString();
				
				TextView iv_id = (TextView)arg1.findViewById(R.id.id);
				delete_id = iv_id.getText().toString();
				showWindow();
				
				
				return true;
			}
			
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Values are read back from the row's bound TextViews, not from mData. Owner and
				// tenant rows had their status text blanked in iniData, so "type" arrives empty
				// for them.
				TextView test = (TextView)arg1.findViewById(R.id.apply);
				TextView test1 = (TextView)arg1.findViewById(R.id.phone);
				TextView test2 = (TextView)arg1.findViewById(R.id.doc);
				TextView test3 = (TextView)arg1.findViewById(R.id.deptId);
				TextView isshangjia = (TextView)arg1.findViewById(R.id.isshangjia);
				
				String deptIdname  = test3.getText().toString();
				String type= test.getText().toString();
				String phone = test1.getText().toString();
				String doc = test2.getText().toString();
				String shangjia=isshangjia.getText().toString();
				
				
				// Identity rows open IdentityDetailsActivity with request code 1. deptId is added
				// only when it is non-empty, so the receiver sees it as absent rather than blank.
				if(!("1".equals(shangjia))){
					Intent intent = new Intent(HasApplyActivity.this,IdentityDetailsActivity.class);
					intent.putExtra("type", type);
					intent.putExtra("phone", phone);
					intent.putExtra("doc", doc);
					if(!"".equals(deptIdname)){
						intent.putExtra("deptId", deptIdname);
					}
					
					
					startActivityForResult(intent, 1);
					
				}else{
					TextView num = (TextView)arg1.findViewById(R.id.test);
					String store_num = num.getText().toString();
					// A store row's "test" text is its index in stores. For example, the second
					// store returned by getMyMarket has "1" and opens stores.get(1).
					// Integer.valueOf throws on empty text, which only identity rows carry.
					int a=Integer.valueOf(store_num);
					StoreItemBean store= stores.get(a);
					Bundle bundle = new Bundle();
					bundle.putSerializable("store", store);
					bundle.putInt("isCreater",1);
					IntentUtil.startActivityForResult(HasApplyActivity.this, MerchantShowActivity.class, 0, bundle);
					
				}
				
				
			}
			
			
		});

		/**
		 * 返回按钮
		 */
		back = (LinearLayout) findViewById(com.fenvovan.hlj.R.id.ll_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		/**
		 * 添加实名认证识别
		 */
		iv_new_contact = (ImageView) findViewById(com.fenvovan.hlj.R.id.iv_new_contact);
		iv_new_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.startActivity(HasApplyActivity.this,
						ApplyCetification.class);
			}
		});

	}

	SimpleAdapter adapter;
	int length;

	/**
	 * 设置List Adapter
	 */
	private void setAdapter() {
		// Binds the eight keys to the eight view ids by position. The click handlers find values
		// by these view ids, so a new key needs its id at the same index in both arrays.
		adapter = new SimpleAdapter(this, mData,
				R.layout.apply_listview, new String[] {"img","status","id","phone","doc","deptId","isshangjia","test"},new int[]{
					R.id.type_img,R.id.apply, R.id.id,R.id.phone,R.id.doc,R.id.deptId,R.id.isshangjia,R.id.test} );
		listView.setAdapter(adapter);
	}
	
	private void getMyMarket(){
		// Called only from iniData's success callback, after mData holds the identity rows, so
		// store rows are appended after them.
		ApplyApi.getPesonMarket(HasApplyActivity.this,BaseApplication.getAuser().getWkId(), new IApiCallBack() {
			
			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {
				// Each handled outcome ends in setAdapter: a non-"00" code, a JSON error or a
				// network error (-1). Identity rows already in mData are therefore shown even when
				// the store request fails.
				if (errorCode != -1) {
					try {
						String code = response.getString("errorcode");
						if (!"00".equals(code)) {
							setAdapter();
						}
						if ("00".equals(code)) {
							// the "test" index of each row points into this list
							stores.clear();
							// stores is filled from the typed bean, while the rows below come from
							// the raw JSON array of the same response. A row's index matches its
							// entry in stores only when isSuccess() holds.
							StoreItemResponseBean responseBean = FastJsonUtil.parseObject(response.toString(),
									StoreItemResponseBean.class);
							
							if(null!=responseBean){
								if(responseBean.isSuccess()){
									List<StoreItemBean> item= responseBean.getResponse().getItem();
									stores.addAll(item);
								}
							}
							

							
							JSONArray List = response.getJSONObject("response").getJSONArray(
									"item");
							
							if(List.length()>0){
								for(int i=0;i<List.length();i++){
									String status = List.getJSONObject(i).getString("subject");
									// Store rows get the shop image, empty phone, doc and deptId,
									// and isshangjia "1", which sends clicks and deletes to the
									// store branch.
									int types_img = R.drawable.shang_img;
									
									String id = List.getJSONObject(i).getString("id");
									
									String phone = "";
									String doc="";
									String deptId="";
									
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("img", types_img);
									map.put("status", status);
									map.put("id", id);
									map.put("phone", phone);
									map.put("doc", doc);
									map.put("deptId", deptId);
									map.put("isshangjia", "1");
									map.put("test",String.valueOf(i));
									
									mData.add(map);
								}
								
								setAdapter();
							}else{
								setAdapter();
								
							}
							
							
						}
					} catch (JSONException e) {
						setAdapter();

						e.printStackTrace();
					}


				} else {
					setAdapter();
				}
			}
		});
		
		
		
	}

	int i;

	/**
	 * 初始化数据
	 */
	private void iniData() {
		ApplyApi.getPesonHasApply(HasApplyActivity.this,BaseApplication.getAuser().getWkId(), new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response,int errorCode) {
				// On a network failure (-1) parsing is skipped and the list binds whatever mData
				// already holds.
				if (errorCode != -1) {
					try {
						
						String msg = response.getString("msg");
						// For this message the list is first bound to an empty two-key adapter.
						// Parsing still continues below; if "item" is absent, the JSONException
						// path only dismisses the dialog and leaves that empty list shown.
						if("暂无已验证身份".equals(msg)){
							mData.clear();
							
							adapter =new SimpleAdapter(HasApplyActivity.this,mData,R.layout.apply_listview,
									new String[] {"status", "id"},new int[]{R.id.apply, R.id.id} );
							listView.setAdapter(adapter);
						}
						
						JSONArray typeList = response.getJSONObject("response")
								.getJSONArray("item");
						length = typeList.length();
						typeName = new String[length];
						
						
						// Cleared again here so that a reload after a delete or a returned result
						// starts with no rows.
						mData.clear();
						// Declared outside the loop, so a status that matches none of the branches
						// below keeps the previous row's image, or 0 on the first row.
						int types_img=0;
						if(typeList.length()>0){
						
						/**
						 * 处理数据
						 */
						for (i = 0; i < length; i++) {
							
							String status = typeList.getJSONObject(i).getString(
							"status");
							
							String deptId = "";
							
							// getString throws when an item lacks "deptId", which sends the whole
							// load into the catch below.
							if(!"".equals(typeList.getJSONObject(i).getString("deptId"))){
								deptId = typeList.getJSONObject(i).getString("deptId");
							}
							
							typeName[i]=status;
							
							int id = typeList.getJSONObject(i).getInt("id");
							
							String phone = typeList.getJSONObject(i).getString("phone");
							
							String doc= typeList.getJSONObject(i).getString("doc");
							
							// Owner and tenant rows have their status text blanked, so they show
							// only their image. Other known statuses keep their text beside their
							// image.
							if("业主".equals(status)){
								status = "";
								types_img = R.drawable.ye_img;
							}else if("租户".equals(status)){
								status = "";
								types_img = R.drawable.zu_img;
							}else if("商家".equals(status)){
							
								types_img =R.drawable.shang_img;
							}else if("意见领袖".equals(status)){
								types_img =R.drawable.yi_img;
							}else if("律师".equals(status)){
								types_img =R.drawable.lv_img;
							}
							else if("服务机构".equals(status)){
								types_img =R.drawable.zhuan_img;
							}
							
							
							
							

								Map<String, Object> map = new HashMap<String, Object>();
								map.put("img", types_img);
							map.put("status", status);
							map.put("id", id);
							map.put("phone", phone);
							map.put("doc", doc);
							map.put("deptId", deptId);
							// "0" marks an identity row. "test" stays empty because identity rows
							// never index into stores.
							map.put("isshangjia", "0");
							map.put("test", "");
							
							mData.add(map);

						}
						// The dialog is dismissed as soon as getMyMarket is requested, not when it
						// answers; the adapter is bound in that later callback.
						getMyMarket();
						dialog.dismiss();
						}else{
							getMyMarket();
							dialog.dismiss();

						}
						
					} catch (JSONException e) {
						dialog.dismiss();

						e.printStackTrace();
					}


				} else {
					dialog.dismiss();
					setAdapter();

				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode. Any child that finishes with result 1 triggers
		// a full reload, whether it was started here with request code 0 or 1.
		switch (resultCode) {
		case 1:
			
			iniData();
			
			break;

		default:
			break;
		}
	}

	String shangjia;
	/**
	 * 弹出删除确认窗口
	 */
	private void showWindow() {
		// Shown before setContentView so that the custom layout replaces the content the
		// AlertDialog installs when show creates it.
		dialogdelete = new AlertDialog.Builder(this).create();
		dialogdelete.show();
		Window window = dialogdelete.getWindow();
		window.setContentView(com.fenvovan.hlj.R.layout.public_exit_dialog);

		final TextView content = (TextView) window
				.findViewById(com.fenvovan.hlj.R.id.public_exit_content);
		TextView cancle = (TextView) window.findViewById(com.fenvovan.hlj.R.id.public_exit_cancle);
		TextView submit = (TextView) window.findViewById(com.fenvovan.hlj.R.id.public_exit_submit);

		content.setMovementMethod(ScrollingMovementMethod.getInstance());
		content.setText("确定删除该身份？");
		content.setTextSize(16);
		content.setTextColor(Color.parseColor("#363636"));
		submit.setText("删除");
		submit.setTextSize(15);
		submit.setTextColor(Color.parseColor("#ff0000"));
		cancle.setText("取消");
		cancle.setTextSize(15);
		cancle.setTextColor(Color.parseColor("#57a8ea"));
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The branch follows shangjia as saved at the long press. Identity rows go to
				// ApplyApi with a one-element id array; store rows go to StoreApi.deleteItem.
				if(!("1".equals(shangjia))){
					String[] str = new String[1]; 
					
					str[0]=delete_id;
					
					DELETE =true;
					DialogUtil.showProgressDialog(HasApplyActivity.this,
							"正在删除...");
					ApplyApi.deletePesonHasApply(HasApplyActivity.this,BaseApplication.getAuser().getWkId(),str, new IApiCallBack(){
									@Override
									public void onGetResult(String requestUrl,
											JSONObject response, int errorCode) {
										if (errorCode != -1) {
											try {
												// Only the message "成功" shows the success toast. The
												// dialog is dismissed either way, and the reload
												// below runs even after a JSON error because DELETE
												// is already true.
												String  msg = response.getString("msg");
												if ("成功".equals(msg)) {
													dialogdelete.dismiss();
													ToastUtil.showToast(HasApplyActivity.this,"删除成功!");

												}else{
													dialogdelete.dismiss();
												}
											}catch(JSONException e){
												e.printStackTrace();
											}		
											if (DELETE == true) {
												iniData();
											}
										DialogUtil.closeProgressDialog();
										
									} else {
										DialogUtil.closeProgressDialog();
										dialogdelete.dismiss();
									}
									}});
				}else{
					DialogUtil.showProgressDialog(HasApplyActivity.this,"正在删除...");
					
					StoreApi.deleteItem(HasApplyActivity.this, delete_id,new IApiCallBack(){
						@Override
						public void onGetResult(String requestUrl,
								JSONObject response, int errorCode) {
							if (errorCode != -1) {
								DialogUtil.closeProgressDialog();
								// Unlike the identity branch, success here is judged by errorcode
								// "00". On failure the server's msg is shown as a toast and the
								// list is not reloaded.
								ResponseBean resp =  FastJsonUtil.parseObject(response.toString(),ResponseBean.class);
								if(resp.getErrorcode().equals("00")){
									ToastUtil.showToast(HasApplyActivity.this, "删除成功！");
									dialogdelete.dismiss();
									DialogUtil.closeProgressDialog();
									iniData();
								}
								else{
									dialogdelete.dismiss();
									DialogUtil.closeProgressDialog();
									ToastUtil.showToast(HasApplyActivity.this, resp.getMsg());
								}
							} else {
								DialogUtil.closeProgressDialog();
								dialogdelete.dismiss();
							}
						}
					});
				}
				
				
				

			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogdelete.dismiss();
			}
		});
	}

}
