/*
 * Shows one neighbor-circle post chosen by the intent's dynamicId. It paints any copy found in the
 * local database first, then always requests the server copy and repaints when that arrives.
 * initData is the single render routine: it rebuilds every view, adapter and click listener from
 * the shared bean field, and runs again whenever the server reply or a broadcast changes bean.
 * Praise, comment, reply and delete go through CircleApi callbacks that toast the result and close
 * the progress dialog. A two-page emoji panel and a bottom input bar share the screen, and touch
 * and layout-change handlers fold them away.
 */
package com.fenvovan.hlj.ui.circle;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DateUtil;
import com.base.android.utils.other.DialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.adapter.circle.CircleDetailCommentAndReplayAdapter;
import com.fenvovan.hlj.adapter.imgcomment.ImagesFaceGridAdapter;
import com.fenvovan.hlj.adapter.imgcomment.ImagesGridAdapter;
import com.fenvovan.hlj.bean.circle.NeighborCircleBean;
import com.fenvovan.hlj.bean.circle.NeighborCircleDetailBean;
import com.fenvovan.hlj.bean.circle.bean.NeighborCircleCom;
import com.fenvovan.hlj.bean.circle.bean.NeighborCircleContent;
import com.fenvovan.hlj.bean.circle.bean.NeighborCirclePraise;
import com.fenvovan.hlj.db.circle.CircleDBHelper;
import com.fenvovan.hlj.db.circle.CommentAndReplayDBHelper;
import com.fenvovan.hlj.db.circle.DynamicPicDBHelper;
import com.fenvovan.hlj.db.circle.PraiseDBHelper;
import com.fenvovan.hlj.http.circle.CircleApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.adapter.ExpressionAdapter;
import com.fenvovan.hlj.hx.chatuidemo.adapter.ExpressionPagerAdapter;
import com.fenvovan.hlj.hx.chatuidemo.utils.SmileUtils;
import com.fenvovan.hlj.hx.chatuidemo.widget.ExpandGridView;
import com.velbetix.demo.image.ImagePagerActivity;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.util.ClipboardManagerUtil;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.KeyboardUtility;
import com.fenvovan.hlj.util.PageJumplUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.StringUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hlj.view.CirclePageIndicator;
import com.fenvovan.hlj.view.NoScrollGridView;
import com.fenvovan.hlj.view.NoScrollListView;
import com.fenvovan.hzd.R;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the layout-change listener of the root layout so that a keyboard opening can
 * be detected from the root shrinking.
 */
public class CircleDetailActivity extends BaseActivity implements OnClickListener,OnLayoutChangeListener{

	/**返回**/
	private LinearLayout back;
	/**null_tv**/
	private TextView null_tv;
	/**朋友圈动态**/
	private NeighborCircleBean bean;
	/**标识**/
	TextView identifyTv;
	/**等级**/
	TextView levelTv;
	/**头像**/
	ImageView faceIv;
	/**姓名**/
	TextView nameTv;
	/**内容**/
	TextView contentTv;
	/**时间**/
	TextView timeTv;
	/**图片组**/
	NoScrollGridView imgGv;
	/**tag**/
	ImageView tagImg;
	/**删除**/
	TextView deleteTv;
	/**赞**/
	TextView praiseTv;
	/**评论**/
	TextView commentTv;
	/**点赞**/
	LinearLayout praiseLl;
	/**评论**/
	NoScrollListView commentLv;
	/**点赞头像**/
	NoScrollGridView faceImgGv;
	/**评论点赞**/
	private LinearLayout commentPraiseLl;
	/**分割线**/
	private View lineView;
	/**评论**/
	private LinearLayout commentLl;
	
	/**
	 * The order matters: the long-press menu treats index 0 as copy and index 1 as report.
	 */
	private String[] items = { "复制","举报" };

	/** 表情页 **/
	private ViewPager expressionViewpager;
	/** 表情列表 **/
	private List<String> reslist;
	/** 表情页指示器 **/
	private CirclePageIndicator indicator;
	// 表情
	private CheckBox emotionCb;
	private LinearLayout bottomLl;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/*** 根布局 */
	private RelativeLayout resizeLayout;
	/** 发送评论 **/
	private TextView sendTv;
	/** 输入框 **/
	private EditText mEditTextContent;
	/**
	 * Set to this activity in init, which must run before any helper or listener uses it.
	 */
	private Context context;
	/**删除提示弹框**/
	AlertDialog dialog;
	/**当前点赞状态**/
	private Boolean isPraise = false;
	private String dynamicId;
	/**
	 * Read once in initView; keyHeight is a third of it and is the shrink threshold used in
	 * onLayoutChange.
	 */
	private int screenHeight = 0;
	private int keyHeight = 0;
	private BroadcastReceiver cmdReceiver;
	/**
	 * Kept so the comment button can put the plain comment handler back after a reply handler has
	 * replaced sendTv's listener.
	 */
	private OnClickListener commentSend; // 发表评论（回复时换成回复，点评论再换回）
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_detail_activity);
		// init must come first because it sets context and loads bean; initView must precede the
		// touch and click setup because those use the views it finds.
		init();
		initView();
		initEmotion();
		initOnClickListener();
		initOnTouchListener();
		// A cached bean is drawn at once; otherwise the progress dialog stays up until
		// getCircleDetail's callback closes it.
		if(bean!=null){
			initData();
		}else{
			DialogUtil.showProgressDialog(context, "加载数据中...");
		}
		// Requested whether or not a cached copy exists; a good reply replaces bean and
		// re-renders.
		getCircleDetail(dynamicId);
		// The receiver stored here is unregistered in onDestroy.
		getBroacast();
	}
	

	/**
	 *@description：初始化Ontouch事件
	 */
	private void initOnTouchListener(){
		resizeLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the input bar is showing, a touch on the root hides the keyboard and the
				// bar and consumes the event; otherwise it returns false so the touch is handled
				// normally.
				if(bottomLl.getVisibility()==View.VISIBLE){
					KeyboardUtility.closeKeyboard(CircleDetailActivity.this);
					bottomLl.setVisibility(View.GONE);
					return true;
				}else{
					return false;
				}
			}
		});
		
	}

	/**
	 *@description：初始化数据
	 */
	private void initData() {
		// Everything below can run many times on the same views, so each branch sets visibility
		// both ways and every adapter and listener is replaced rather than added.
		imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, bean.getPicurl()),
				this.faceIv, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(this, this.faceIv));
		this.nameTv.setText(bean.getName());
		// Blank or whitespace-only content hides the text view and shows null_tv in its place.
		if(!TextUtils.isEmpty(bean.getContent().toString().trim())){
			this.contentTv.setText(SmileUtils.getSmiledText(context, bean.getContent()));
			this.contentTv.setVisibility(View.VISIBLE);
			this.null_tv.setVisibility(View.GONE);
		}
		else{
			this.null_tv.setVisibility(View.VISIBLE);
			this.contentTv.setVisibility(View.GONE);
		}
		
		this.contentTv.setText(SmileUtils.getSmiledText(context, bean.getContent()));
		String createTime = DateUtil.getDynamicFormateDateByDate(new Date(bean.getCreateTime()));
		this.timeTv.setText(createTime);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// The 60dp and 52dp amounts are taken off the screen width and the rest is split into
		// three cells; for example a 1080px screen at density 3 gives a=180, b=156 and
		// cellWidth=(1080-180-156)/3=248.
		int a = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,  
	                context.getResources().getDisplayMetrics());
		int b = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52,  
	                context.getResources().getDisplayMetrics());
		int cellWidth =  (wm.getDefaultDisplay().getWidth()-a-b)/3;
		int fcellWidth =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 86,  
                context.getResources().getDisplayMetrics());
		// More than four images make a 3x3 block of cells, exactly four a 2x2 block, and two or
		// three a square of size*cellWidth with that many columns (three images give 744x744px);
		// zero or one falls to the wrap-content branch.
		if(bean.getNeighborCircleContents().size()>4){
			imgGv.setLayoutParams(new LinearLayout.LayoutParams(cellWidth*3, cellWidth*3));
			imgGv.setNumColumns(3);
		}else if(bean.getNeighborCircleContents().size()==4){
			imgGv.setLayoutParams(new LinearLayout.LayoutParams(cellWidth*2, cellWidth*2));
			imgGv.setNumColumns(2);
		}else if(bean.getNeighborCircleContents().size()>1&&bean.getNeighborCircleContents().size()<=3){
			imgGv.setLayoutParams(new LinearLayout.LayoutParams(bean.getNeighborCircleContents().size()*cellWidth, bean.getNeighborCircleContents().size()*cellWidth));
			imgGv.setNumColumns(bean.getNeighborCircleContents().size());
		}else{
			imgGv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			imgGv.setColumnWidth(LayoutParams.WRAP_CONTENT);
			imgGv.setNumColumns(bean.getNeighborCircleContents().size());
		}
		if(bean.getNeighborCircleContents() != null && bean.getNeighborCircleContents().size() > 0){
			// These are the raw picture URLs; display URLs are only derived when a picture is
			// tapped.
			String[] urls = new String[bean.getNeighborCircleContents().size()];
			for (int i = 0; i < urls.length; i++) {
				urls[i] = bean.getNeighborCircleContents().get(i).getPicUrl();
			}
			this.imgGv.setVisibility(View.VISIBLE);
			this.imgGv.setAdapter(new ImagesGridAdapter(urls,cellWidth,context));
			final String[] urlsStr = urls;
			this.imgGv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// When send is 2 the raw URLs are passed to the pager, otherwise the UrlUtil
					// display forms; arg2 is the tapped index.
					String[] urlList = new String[urlsStr.length];
					for (int i = 0; i < urlsStr.length; i++) {
						urlList[i] = UrlUtil.getImageDisplayUrl(context,urlsStr[i]);
					}
					Bundle bundle = new Bundle();
					bundle.putInt("image_index", arg2);
					if(bean.getSend() == 2){
						bundle.putStringArray("image_urls", urlsStr);
					}else{
						bundle.putStringArray("image_urls", urlList);
					}
					bundle.putString("id", bean.getId());
					IntentUtil.startActivity(context, ImagePagerActivity.class,
							bundle);
				}
			});
		}else{
			this.imgGv.setVisibility(View.GONE);
		}
		// Reset to the not-praised look before scanning, so that a re-render after a praise is
		// removed shows the plain state again.
		isPraise = false;
		Drawable dr= this.getResources().getDrawable(R.drawable.circle_praise_no_icon);
		dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
		this.praiseTv.setCompoundDrawables(dr, null, null, null);
		this.praiseTv.setText("赞");
		if(bean.getNeighborCirclePraises() != null && bean.getNeighborCirclePraises().size() > 0){
			String[] urls = new String[bean.getNeighborCirclePraises().size()];
			for (int i = 0; i < urls.length; i++) {
				urls[i] = bean.getNeighborCirclePraises().get(i).getPicurl();
				// The loop runs through every praise even after a match, because it also collects
				// all face URLs for the grid.
				if(bean.getNeighborCirclePraises().get(i).getZId().equals(BaseApplication.getAuser().getWkId())){
					isPraise = true;
					Drawable d= this.getResources().getDrawable(R.drawable.circle_praise_yes_icon);
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					this.praiseTv.setCompoundDrawables(d, null, null, null);
					this.praiseTv.setText("取消");;
				}
			}
			this.faceImgGv.setVisibility(View.VISIBLE);
			this.faceImgGv.setAdapter(new ImagesFaceGridAdapter(urls,context));
			this.faceImgGv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					try{
						// The position indexes the praise list, which is in the same order as the
						// face URLs given to the adapter.
						String wkId = bean.getNeighborCirclePraises().get(position).getZId();
						PageJumplUtil.getInstance(context).toUserDetailActivity(wkId);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		}else{
			this.faceImgGv.setVisibility(View.GONE);
		}
		// The delete button appears only when the post's owner id equals the signed-in user's id.
		if(BaseApplication.getAuser().getWkId().equals(bean.getWkId())){
			this.deleteTv.setVisibility(View.VISIBLE);
		}else{
			this.deleteTv.setVisibility(View.GONE);
		}
		// The tag icon needs both ownership and power equal to 1; tapping it just shows a toast.
		if(BaseApplication.getAuser().getWkId().equals(bean.getWkId())&&1==bean.getPower()){
			this.tagImg.setVisibility(View.VISIBLE);
		}else{
			this.tagImg.setVisibility(View.GONE);
		}
		this.tagImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ToastUtil.showToast(context, "仅好友可见");
			}
		});
		List<NeighborCircleCom> comment = bean.getNeighborCircleComs();
		// The adapter subclass overrides replayAction so that a reply tap opens the keyboard, sets
		// the hint to the target name and swaps sendTv's listener for one that posts a reply to
		// replayId. That swap lasts until the comment button puts commentSend back.
		final CircleDetailCommentAndReplayAdapter commentAndReplayAdapter = new CircleDetailCommentAndReplayAdapter(
				context, 0, comment) {
			
			public void replayAction(final String dynamicId, final String replayId,String replayName) {
				super.replayAction(dynamicId, replayId, replayName);
				KeyboardUtility.showkeyboard(mEditTextContent, CircleDetailActivity.this);
				mEditTextContent.setHint("回复 " + replayName + ":");
				mEditTextContent.requestFocus();
				bottomLl.setVisibility(View.VISIBLE);
				sendTv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!StringUtil.isEmpty(mEditTextContent.getText().toString().trim())) {
							DialogUtil.showProgressDialog(CircleDetailActivity.this, "回复评论中...");
							CircleApi.CircleReplyComment(CircleDetailActivity.this,
									replayId, dynamicId, mEditTextContent.getText()
											.toString(), new IApiCallBack() {
										@Override
										public void onGetResult(String requestUrl,
												JSONObject response, int errorCode) {
											// The keyboard is closed for every outcome; the input
											// is cleared only when errorcode is "00", and the
											// comment list is not changed here.
											KeyboardUtility.closeKeyboard(CircleDetailActivity.this);
											if (errorCode != -1) {
												try {
													String errorcode = response
															.getString("errorcode");
													if ("00".equals(errorcode)) {
														ToastUtil.showToast(CircleDetailActivity.this,"回复评论成功！");
														mEditTextContent.setText(null);
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
												
											} else {
												ToastUtil.showToast(CircleDetailActivity.this, CircleDetailActivity.this.getString(R.string.fail_access));
											}
											DialogUtil.closeProgressDialog();
										}

									});
						}

					}
				});
			}
		};
		// The comment-and-praise block is shown if either list has entries, while the divider
		// appears only when both do, so it sits between them.
		if((bean.getNeighborCirclePraises() != null && bean.getNeighborCirclePraises().size() > 0)||(bean.getNeighborCircleComs()!= null && bean.getNeighborCircleComs().size() > 0)){
			this.commentPraiseLl.setVisibility(View.VISIBLE);
		}else{
			this.commentPraiseLl.setVisibility(View.GONE);
		}
		if((bean.getNeighborCirclePraises() != null && bean.getNeighborCirclePraises().size() > 0)&&(bean.getNeighborCircleComs() != null && bean.getNeighborCircleComs().size() > 0)){
			this.lineView.setVisibility(View.VISIBLE);
		}else{
			this.lineView.setVisibility(View.GONE);
		}
		if(bean.getNeighborCirclePraises() != null && bean.getNeighborCirclePraises().size() > 0){
			this.praiseLl.setVisibility(View.VISIBLE);
		}else{
			this.praiseLl.setVisibility(View.GONE);
		}
		if(bean.getNeighborCircleComs() != null && bean.getNeighborCircleComs().size() > 0){
			findViewById(R.id.ll_comment).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.ll_comment).setVisibility(View.GONE);
		}
		this.commentLv.setAdapter(commentAndReplayAdapter);
		this.contentTv.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(final View v) {
				// Long-pressing the post text offers copy (index 0) or report (index 1, opening
				// the report screen with this dynamicId).
				Builder builder = new AlertDialog.Builder(context);  
	            builder.setItems(items, new DialogInterface.OnClickListener(){  
	                @Override  
	                public void onClick(DialogInterface dialog, int which) { 
	                	dialog.dismiss();
	                	if(which == 0){
	                		ClipboardManagerUtil.copy(((TextView)v).getText().toString(), context);
	                		ToastUtil.showToast(context, "内容已复制！");
	                	}else if(which == 1){
	                		context.startActivity(new Intent(context, CircleJuBaoAcitivity.class).putExtra("ID", dynamicId));
	                	}
	                }});  
	            builder.create().show();  
				// Returning false reports the long press as not handled.
				return false;
			}
		});
		// Clearing the hint and restoring commentSend takes the input out of reply mode.
		this.commentTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				KeyboardUtility.showkeyboard(mEditTextContent, CircleDetailActivity.this);
				bottomLl.setVisibility(View.VISIBLE);
				mEditTextContent.setHint("");
				mEditTextContent.requestFocus();
				sendTv.setOnClickListener(commentSend);
			}
		});
		// The assignment stores the handler in commentSend while installing it, making a new
		// comment the default action of sendTv.
		this.sendTv.setOnClickListener(commentSend = new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!StringUtil.isEmpty(mEditTextContent.getText().toString().trim())) {
					DialogUtil.showProgressDialog(CircleDetailActivity.this, "评论中...");
					KeyboardUtility.closeKeyboard(CircleDetailActivity.this);
					CircleApi.CircleComments(CircleDetailActivity.this,
							dynamicId, mEditTextContent.getText().toString(),
							new IApiCallBack() {

								@Override
								public void onGetResult(String requestUrl,
										JSONObject response, int errorCode) {
									if (errorCode != -1) {
										try {
											String errorcode = response.getString("errorcode");
											if ("00".equals(errorcode)) {
												ToastUtil.showToast(CircleDetailActivity.this,"评论成功！");
												mEditTextContent.setText(null);
											} 
										} catch (JSONException e) {
											e.printStackTrace();
										}
										
									} else {
										ToastUtil.showToast(CircleDetailActivity.this, getString(R.string.fail_access));
									}
									DialogUtil.closeProgressDialog();
								}

							});
				}

			}
		});
		this.praiseTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Neither branch changes isPraise or the praise list itself; the button only
				// changes when initData runs again.
				if(!isPraise){
					// 点赞
					DialogUtil.showProgressDialog(CircleDetailActivity.this, "点赞中...");
					CircleApi.CirclePraise(CircleDetailActivity.this,
							dynamicId,
							new IApiCallBack() {
								@Override
								public void onGetResult(String requestUrl,JSONObject response, int errorCode) {
									if (errorCode != -1) {
										try {
											String errorcode = response.getString("errorcode");
											if ("00".equals(errorcode)) {
												ToastUtil.showToast(CircleDetailActivity.this,"点赞成功！");
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										
									} else {
										ToastUtil.showToast(CircleDetailActivity.this, getString(R.string.fail_access));
									}
									DialogUtil.closeProgressDialog();
								}
							});
				}else{
					DialogUtil.showProgressDialog(CircleDetailActivity.this, "取消点赞中...");
					CircleApi.CircleDel(CircleDetailActivity.this,
							dynamicId, 2,"",
							new IApiCallBack() {
								@Override
								public void onGetResult(String requestUrl,JSONObject response, int errorCode) {
									if (errorCode != -1) {
										try {
											String errorcode = response.getString("errorcode");
											if ("00".equals(errorcode)) {
												ToastUtil.showToast(CircleDetailActivity.this,"取消点赞成功！");
											}else{
												// A non-"00" cancel shows the server's msg text.
												ToastUtil.showToast(CircleDetailActivity.this,response.getString("msg"));
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										
									} else {
										ToastUtil.showToast(CircleDetailActivity.this, getString(R.string.fail_access));
									}
									DialogUtil.closeProgressDialog();
								}
							});
				}
				

			}
		});
		this.deleteTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteWindow();
			}
		});

	}
	/**
	 *@description：删除操作
	 */
	private void deleteWindow() {
		// AlertDialog builds its own layout when first shown, so the custom layout is set on its
		// window only after show(), and the buttons are looked up from that window.
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		TextView content = (TextView) window.findViewById(R.id.public_exit_content);
		TextView cancle = (TextView) window.findViewById(R.id.public_exit_cancle);
		TextView submit = (TextView) window.findViewById(R.id.public_exit_submit);
		content.setMovementMethod(ScrollingMovementMethod.getInstance());
		content.setText("确定删除该动态吗？");
		content.setTextSize(16);
		content.setTextColor(Color.parseColor("#363636"));
		submit.setText("确定");
		submit.setTextSize(15);
		submit.setTextColor(Color.parseColor("#ff0000"));
		cancle.setText("取消");
		cancle.setTextSize(15);
		cancle.setTextColor(Color.parseColor("#57a8ea"));
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// Posts with send equal to 1 or 2 are removed only from the local table by sign,
				// and the screen closes with no server call; any other value goes through
				// deleteDynamic.
				if(bean.getSend() == 2 || bean.getSend() == 1){
					try {
						CircleDBHelper.getInstance(context).deleteCirlceBySign(bean.getSign());
					} catch (SQLException e) {
						e.printStackTrace();
					}
					finish();
				}else{
					deleteDynamic();
				}
			}
		});
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	/**
	 *@description：删除动态
	 */
	private void deleteDynamic() {
		DialogUtil.showProgressDialog(context, "删除中...");
		// On errorcode "00" the post and its pictures, praises and comment rows are removed from
		// the local helpers and the screen closes even if a local delete throws; any other code
		// shows the server's msg.
		CircleApi.deleteAction(context, BaseApplication.getAuser().getWkId(), bean.getId(), 0,
				new IApiCallBack() {
					@Override
					public void onGetResult(String requestUrl,
							JSONObject response, int errorCode) {
						if (errorCode != -1) {
							try {
								String errorcode = response
										.getString("errorcode");
								if ("00".equals(errorcode)) {
									ToastUtil.showToast(context, "删除成功！");
									try{
										CircleDBHelper.getInstance(context).deleteCirlce(bean.getId());
										DynamicPicDBHelper.getInstance(context).deleteByDynamicId(bean.getId());
										PraiseDBHelper.getInstance(context).deleteByDynamicId(bean.getId());
										CommentAndReplayDBHelper.getInstance(context).deleteByDynamicId(bean.getId());
									}catch(SQLException e){
										e.printStackTrace();
									}
									finish();
								} else {
									ToastUtil.showToast(context,response.getString("msg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							ToastUtil.showToast(context, context.getString(R.string.fail_access));
						}
						DialogUtil.closeProgressDialog();
					}
				});

	}

	/**
	 *@description：初始化
	 */
	private void init() {
		context = this;
		// bean stays null when the post is not cached or the query throws, which makes onCreate
		// show the progress dialog instead of rendering.
		this.dynamicId = this.getIntent().getStringExtra("dynamicId");
		try {
			this.bean = CircleDBHelper.getInstance(this).getCircleListById(dynamicId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 *@description：初始化点击事件
	 */
	private void initOnClickListener() {
		back.setOnClickListener(this);
		faceIv.setOnClickListener(this);
	}

	/**
	 *@description：初始化界面
	 */
	private void initView() {
		this.null_tv = (TextView) findViewById(R.id.null_tv);
		this.faceIv = (ImageView) findViewById(R.id.iv_face);
		this.nameTv = (TextView) findViewById(R.id.tv_name);
		this.identifyTv = (TextView) findViewById(R.id.tv_identify);
		this.levelTv = (TextView) findViewById(R.id.tv_level);
		this.contentTv = (TextView) findViewById(R.id.tv_content);
		this.timeTv = (TextView) findViewById(R.id.tv_time);
		this.imgGv = (NoScrollGridView) findViewById(R.id.gridView_imgs);
		this.tagImg = (ImageView) findViewById(R.id.img_tag);
		this.deleteTv = (TextView) findViewById(R.id.tv_delete);
		this.praiseTv = (TextView) findViewById(R.id.tv_praise);
		this.commentTv = (TextView) findViewById(R.id.tv_comment);
		this.praiseLl = (LinearLayout) findViewById(R.id.ll_praise_list);
		this.commentLv = (NoScrollListView) findViewById(R.id.nlv_comment_list);
		this.faceImgGv = (NoScrollGridView) findViewById(R.id.gridView_face_imgs);
		this.sendTv = (TextView) findViewById(R.id.btn_send);
		this.bottomLl = (LinearLayout) findViewById(R.id.bar_bottom);
		this.commentPraiseLl = (LinearLayout) findViewById(R.id.ll_comment_praise);
		this.commentLl = (LinearLayout) findViewById(R.id.ll_comment_list);
		this.back = (LinearLayout) findViewById(R.id.title_back);
		this.mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		this.lineView = findViewById(R.id.v_line);
		this.emotionCb = (CheckBox) findViewById(R.id.iv_emoticons_checked);
		this.screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		this.keyHeight = screenHeight/3;
		resizeLayout = (RelativeLayout) findViewById(R.id.rl_total_view);
		resizeLayout.addOnLayoutChangeListener(this);
		// Checking the emoji box shows the face container and hides the keyboard; unchecking hides
		// the container.
		emotionCb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					findViewById(R.id.ll_face_container).setVisibility(View.VISIBLE);
					KeyboardUtility.closeKeyboard(CircleDetailActivity.this);
				} else {
					findViewById(R.id.ll_face_container).setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 初始化表情
	 */
	private void initEmotion() {

		// Builds the names ee_1 to ee_35; page 1 takes the first 20 and page 2 the remaining 15,
		// and each page ends with a delete key.
		reslist = getExpressionRes(35);
		List<View> views = new ArrayList<View>();
		View gv1 = getGridChildView(1);
		View gv2 = getGridChildView(2);
		views.add(gv1);
		views.add(gv2);
		expressionViewpager = (ViewPager) findViewById(R.id.vPager);
		indicator = (CirclePageIndicator) findViewById(R.id.pageindicator);
		expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
		indicator.setViewPager(expressionViewpager);

	}

	/**
	 * 获取表情的gridview的子view
	 * 
	 * @param i
	 * @return
	 */
	private View getGridChildView(int i) {
		View view = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		if (i == 1) {
			// subList(0, 20) needs at least 20 names in reslist.
			List<String> list1 = reslist.subList(0, 0 + 20);
			list.addAll(list1);
		} else if (i == 2) {
			list.addAll(reslist.subList(20, reslist.size()));
		}
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String filename = expressionAdapter.getItem(position);
				try {
					// Taps on the panel do nothing unless the emoji box is checked.
					if (emotionCb.isChecked()) {
						if (filename != "delete_expression") { // 不是删除键，显示表情
							// 根据表情filename从SmileUtils中反射取出对应的表情文本
							Class<?> clz = Class.forName("com.fenvovan.hlj.hx.chatuidemo.utils.SmileUtils");
							Field field = clz.getField(filename);
							mEditTextContent.append(SmileUtils.getSmiledText(CircleDetailActivity.this,(String) field.get(null)));
						} else { // 删除文字或者表情
							if (!TextUtils.isEmpty(mEditTextContent.getText())) {
								// Deletion works back from the cursor: if the text from the last
								// '[' up to the cursor is a known smile key it is removed whole,
								// otherwise one character goes. For example, with "ab[x]" and the
								// cursor at 5, i is 2; if "[x]" is a key, "ab" is left, otherwise
								// only "]" is deleted.
								int selectionStart = mEditTextContent.getSelectionStart();// 获取光标的位置
								if (selectionStart > 0) {
									String body = mEditTextContent.getText().toString();
									String tempStr = body.substring(0,selectionStart);
									int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
									if (i != -1) {
										CharSequence cs = tempStr.substring(i,selectionStart);
										if (SmileUtils.containsKey(cs.toString()))
											mEditTextContent.getEditableText().delete(i,selectionStart);
										else
											mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
									} else {
										mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
									}
								}
							}
						}
					}
				} catch (Exception e) {
				}
			}
		});
		return view;
	}

	/**
	 * 生成表情文件名列表（ee_1 ... ee_getSum）
	 * 
	 * @return
	 */
	public List<String> getExpressionRes(int getSum) {
		// A getSum of zero or less gives an empty list.
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++) {
			String filename = "ee_" + x;

			reslist.add(filename);

		}
		return reslist;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.iv_face:
			// Tapping the avatar opens the profile of the post's owner.
			PageJumplUtil.getInstance(context).toUserDetailActivity(bean.getWkId());
			break;
		default:
			break;
		}

	}
	/**
	 *@description：获取动态详情
	 */
	private void getCircleDetail(String wid) {
		// The reply is parsed into NeighborCircleDetailBean; errorcode "00" replaces bean and
		// re-renders, any other code toasts the server msg (or the generic failure text if parsing
		// gave null). The progress dialog is closed on every path, including the one opened in
		// onCreate.
		CircleApi.getCircleDetail(CircleDetailActivity.this, wid,new IApiCallBack() {

					@Override
					public void onGetResult(String requestUrl,JSONObject response, int errorCode) {
						if (errorCode != -1) {
							if (response != null) {
								NeighborCircleDetailBean circleResponseBean = FastJsonUtil.parseObject(response.toString(), NeighborCircleDetailBean.class);
								if (circleResponseBean != null 
										 && "00".equals(circleResponseBean.getErrorcode())) {
									 bean = circleResponseBean.getResponse();
									 initData();
								} else {
									ToastUtil.showToast(context,circleResponseBean != null ? circleResponseBean.getMsg():context.getString(R.string.fail_access));
								}
							}
						} else {
							ToastUtil.showToast(context,context.getString(R.string.fail_access));
						}
						DialogUtil.closeProgressDialog();
					}
				});
	}
	/**
	 *@description：获取广播
	 */
	private void getBroacast() {
		// Each broadcast carries an "action" extra that picks the update below, and it is applied
		// only when the carried item's WId matches the shown post's id.
		IntentFilter cmdFilter = new IntentFilter(
				"com.fenvovan.hzd.cmd.toast.broadcast");
		registerReceiver(cmdReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getStringExtra("action");
				// Actions "1" and "2" append the sent comment, creating the list if bean had none,
				// then re-render.
				if ("1".equals(action)
						|| "2".equals(action)) {
					NeighborCircleCom neighborCom = (NeighborCircleCom)intent.getSerializableExtra("com");
					if (neighborCom != null 
							&& bean != null && neighborCom.getWId().equals(bean.getId())) {
						List<NeighborCircleCom> coms = bean.getNeighborCircleComs();
						if (coms == null) {
							coms = new ArrayList<NeighborCircleCom>();
						}
						coms.add(neighborCom);
						bean.setNeighborCircleComs(coms);
						initData();// 新增后刷新界面
					}
				} else if ("3".equals(action)) { // 点赞
					NeighborCirclePraise circlePraise = (NeighborCirclePraise)intent.getSerializableExtra("circlePraise");
					if (circlePraise != null 
							&& bean != null && circlePraise.getWId().equals(bean.getId())) {
						List<NeighborCirclePraise> prs = bean.getNeighborCirclePraises();
						if (prs == null) {
							prs = new ArrayList<NeighborCirclePraise>();
						}
						prs.add(circlePraise);
						bean.setNeighborCirclePraises(prs);
						initData();
					}
				} else if ("6".equals(action)) { // 取消点赞 
					NeighborCirclePraise circlePraise = (NeighborCirclePraise)intent.getSerializableExtra("circlePraise");

					if (circlePraise != null 
							&& bean != null && circlePraise.getWId().equals(bean.getId())) {
						List<NeighborCirclePraise> prs = bean.getNeighborCirclePraises();
						if (prs != null) {
							// Finds the last praise matching by praise id or by praiser zId and
							// removes it; for example, with [A by u1, B by u2] and an incoming zId
							// of u2, index 1 is removed. The screen is re-rendered even when
							// nothing matched.
							int postionIndex = -1;
							for (int i = 0; i < prs.size(); i++) {
								if (prs.get(i).getId().equals(circlePraise.getId()) 
										|| prs.get(i).getZId().equals(circlePraise.getZId())) {
									postionIndex = i;
								}
							}
							if (postionIndex >= 0 && postionIndex < prs.size()) {
								prs.remove(postionIndex);
							}
							bean.setNeighborCirclePraises(prs);
						}
						initData();// 删除后刷新界面
					}
				}
			}
		}, cmdFilter);// 注册广播
	}

	@Override
	protected void onDestroy() {
		// Clearing the field after unregistering means a second pass does not unregister again.
		if (cmdReceiver != null) {
			unregisterReceiver(cmdReceiver);
			cmdReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// A drop of the root's bottom edge by more than a third of the screen is taken as the
		// keyboard opening; if the emoji container is showing, unchecking the box hides it. For
		// example, on a 1920px screen keyHeight is 640, and a bottom going from 1800 to 900 drops
		// 900. Zero values on either side are skipped.
		if(oldBottom != 0 && bottom!= 0 && (oldBottom - bottom > keyHeight)&&findViewById(R.id.ll_face_container).getVisibility() == View.VISIBLE){
			emotionCb.setChecked(false);
		}
		
	}
	


}
