/*
 * Shows one travel note fetched from the server and lets the user praise it, share it, open its
 * author, save or forward its cover image, and, for the note's creator, edit or delete it.
 * onCreate reads the intent extras first and then builds the list header and footer, which starts
 * the async detail load; the load callback fills the header and hands the typed content blocks and
 * picture URLs to the list adapter. Praise count, praise flag and browse count live in fields and
 * are returned to the caller as the activity result on leaving. Deleting takes two steps: a
 * confirmation screen, then the delete request in onActivityResult.
 */
package com.fenvovan.hzd.ui.travel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.other.DateUtil;
import com.base.android.utils.other.DialogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.adapter.Travel.TravelNotesDetailAdapter;
import com.fenvovan.hlj.bean.chat.CardExt;
import com.fenvovan.hlj.bean.travel.TravelNotesDetailModel;
import com.fenvovan.hlj.http.travel.TravelApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.velbetix.demo.image.ImagePagerActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.PageJumplUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.ShareUtils;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelNotesDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * Parses the whole detail reply and converts the note's content list into typed items.
	 */
	private Gson gon = new Gson();
	private Context context;
	private LinearLayout ll_back;
	private ListView listView;
	private TextView textViewName;
	private TextView textViewTitle;
	private TextView textViewTime;
	private TextView textViewZan;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private ImageView coverPhoto;
	private ImageView imageViewHead;
	private ImageView imageViewZan;

	private TravelNotesDetailAdapter travelNotesDetailAdapter;
	private TravelNotesDetailModel travelNotesDetailModel = new TravelNotesDetailModel();
	private String coverPicUrl;
	private View view;
	/**
	 * Screen width in pixels, passed to the list adapter when the load finishes.
	 */
	private int phoneWith;
	private String id;// 攻略index
	/**
	 * Stays 0 when the intent has no praise extra. It is -1 only when the extra is there but is
	 * not an int, and then neither the icon nor a praise tap reacts.
	 */
	private int praise = 0;// 是否赞过的标识
	/**
	 * Starts from the server's review_count and goes up or down by one after each confirmed praise
	 * change. It is returned to the caller under the review_count key.
	 */
	private int praise_count = 0;// 赞次数
	/**
	 * First taken from the intent, then replaced by the creator the server reports.
	 */
	private String creater;
	private Bundle bundle;

	private LinearLayout ll_share;
	private TextView textViewLook;
	/**
	 * Read from the loaded item and only passed back to the caller; this screen never changes it.
	 */
	private int browse_count;// 阅览数
	private String headImage;// 头像
	private ArrayList<TravelNotesDetailModel.DetailItem> detailItems = new ArrayList<TravelNotesDetailModel.DetailItem>();
	private LinearLayout linearLayoutDelete;
	private Button buttonDelete;
	private Button buttonEdit;
	private View footview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features can't be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_travel_notes_detail);
		context = this;
		WindowManager wm = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		this.phoneWith = width;
		// getBundle has to run before findView, because findView compares the intent's creator
		// with the current user.
		getBundle();
		findView();
		initView();
	}

	private void getBundle() {
		// 获取攻略详细详解Id；获取praise是否被赞过的标识；获取id，攻略Id；获取creater创建者Id，用于区分删除或修改；获取headImage头像地址
		bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("praise")) {
				// getIntExtra returns the -1 default only when the key holds a value of another
				// type.
				this.praise = getIntent().getIntExtra("praise", -1);
			}
			if (bundle.containsKey("id")) {
				this.id = getIntent().getStringExtra("id");
			}
			if (bundle.containsKey("creater")) {
				this.creater = bundle.getString("creater");
			}
			if (bundle.containsKey("headImage")) {
				this.headImage = this.getIntent().getStringExtra("headImage");
			}
		}

		Log.i("praise", praise + " ");
	}

	/*
	 * findView
	 */
	private void findView() {
		ll_back = (LinearLayout) this.findViewById(R.id.ll_back);
		ll_share = (LinearLayout) this.findViewById(R.id.ll_share);

		listView = (ListView) this.findViewById(R.id.listView);
		view = LayoutInflater.from(this).inflate(
				R.layout.head_view_travel_notes_detail, null);
		footview = LayoutInflater.from(this).inflate(
				R.layout.my_travel_foot_layout, null);

		linearLayoutDelete = (LinearLayout) footview
				.findViewById(R.id.linearLayoutDelete);

		// my_travel_foot_layout
		buttonDelete = (Button) footview.findViewById(R.id.buttonDelete);
		buttonEdit = (Button) footview.findViewById(R.id.buttonEdit);

		textViewName = (TextView) view.findViewById(R.id.textViewName);
		textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
		textViewTime = (TextView) view.findViewById(R.id.textViewTime);
		textViewZan = (TextView) view.findViewById(R.id.textViewZan);
		textViewLook = (TextView) view.findViewById(R.id.textViewLook);
		imageViewHead = (ImageView) view.findViewById(R.id.imageViewHead);
		imageViewZan = (ImageView) view.findViewById(R.id.imageViewZan);
		coverPhoto = (ImageView) view.findViewById(R.id.imageView);

		// Header and footer are added here, before the load callback calls setAdapter, because
		// older ListView versions reject header views added after an adapter is set.
		listView.addHeaderView(view);
		listView.addFooterView(footview);
		// Sets the first visibility of the edit and delete bar from the intent's creator. A
		// missing creator gives equals(null), which is false, so the bar stays hidden until the
		// server's creator is checked.
		if (BaseApplication.getAuser().getWkId().equals(creater)) {
			linearLayoutDelete.setVisibility(View.VISIBLE);
		} else {
			linearLayoutDelete.setVisibility(View.GONE);
		}

		// Starts the load once the header views exist, since its callback writes into them.
		initData();
	}

	/*
	 * initView
	 */
	private void initView() {
		ll_back.setOnClickListener(this);
		ll_share.setOnClickListener(this);

		buttonDelete.setOnClickListener(this);
		buttonEdit.setOnClickListener(this);
		imageViewZan.setOnClickListener(this);
		// Shows the praise state passed in by the caller until the server confirms a change.
		setImageResource();
		textViewName.setOnClickListener(this);
		imageViewHead.setOnClickListener(this);

		coverPhoto.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// The long press copies the cover image as currently drawn. If the view has no
				// drawing cache, bitmap is null and both dialog actions fail.
				coverPhoto.setDrawingCacheEnabled(true);
				Bitmap cache = coverPhoto.getDrawingCache();
				bitmap = cache != null ? Bitmap.createBitmap(cache) : null;
				coverPhoto.setDrawingCacheEnabled(false);
				showPhoto();
				return false;
			}
		});
	}

	/**
	 * 设置是否赞过图标
	 */
	private void setImageResource() {
		// Any other value leaves the icon the layout defines.
		if (praise == 0) {
			imageViewZan.setImageResource(R.drawable.zan_off_img);
		} else if (praise == 1) {
			imageViewZan.setImageResource(R.drawable.zan_on_img);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the same three extras as the back button, so the list that opened this
		// screen can update its row. Other keys return false and are not handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent finishIntent = new Intent();
			finishIntent.putExtra("has_praised", praise);
			finishIntent.putExtra("review_count", praise_count);
			finishIntent.putExtra("browse_count", browse_count);
			setResult(Activity.RESULT_OK, finishIntent);
			this.finish();
			return true;
		}
		return false;
	}

	/**
	 * 查看大图
	 */
	private void lookCoverPhoto() {
		// Opens the image pager with a one-URL array built from the cover path stored by the load
		// callback.
		String[] imageUrls = new String[1];
		imageUrls[0] = UrlUtil.getImageDisplayUrl(context, coverPicUrl);
		// 传递查看大图地址
		Bundle bundle = new Bundle();
		bundle.putInt("image_index", 1);
		bundle.putStringArray("image_urls", imageUrls);
		bundle.putString("id", "");
		IntentUtil.startActivity(context, ImagePagerActivity.class, bundle);
	}

	private Bitmap bitmap;
	/**
	 * Dialog choices: index 0 forwards the image in a chat message and index 1 saves it to the
	 * phone.
	 */
	private String[] items = new String[] { "发送给朋友", "保存到手机" };

	public void showPhoto() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (which) {
				case 0:
					// Forwarding writes a file into the cache directory first. If that write fails
					// nothing is opened and no message is shown.
					File file = saveOthersBitmapCache(bitmap);
					Bundle bundle = new Bundle();
					if (file != null && file.exists()) {
						bundle.putString("imgFileAbsolutePath",
								file.getAbsolutePath());
						// Opens the forward screen through an action string and passes it the
						// saved file's absolute path.
						Intent intent = new Intent(
								"com.fenvovan.hzd.ForwardMessageActivity");
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
					break;
				case 1:
					// Saving writes to the public folder from getFileDir and reports the outcome
					// in a toast.
					Boolean isSuccess = saveOthersBitmap(bitmap);
					if (isSuccess) {
						ToastUtil.showToast(context, "保存成功");

					} else {
						ToastUtil.showToast(context, "保存失败");
					}
					break;

				default:
					break;
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_share:// 分享
			// Share, author and edit actions all read the first loaded item, so they do nothing
			// until a load has succeeded.
			if (!hasItem()) break;
			CardExt card = new CardExt();
			card.setType(3);
			card.setName(travelNotesDetailModel.getResponse().getItem().get(0)
					.getTitle());
			// The card's object id comes from the intent, while the share call passes the loaded
			// item's own id.
			card.setObjId(this.id);
			card.setPic(travelNotesDetailModel.getResponse().getItem().get(0)
					.getThumbnail());
			ShareUtils.getShareInstance().postShare(
					TravelNotesDetailActivity.this, "游记攻略详情",
					travelNotesDetailModel != null ? travelNotesDetailModel
							.getResponse().getItem().get(0).getId() : "", card,
					"游记");
			break;
		case R.id.ll_back:// 返回
			// Returns the praise flag, praise count and browse count so the caller can refresh its
			// row without reloading.
			Intent finishIntent = new Intent();
			finishIntent.putExtra("has_praised", praise);
			finishIntent.putExtra("review_count", praise_count);
			finishIntent.putExtra("browse_count", browse_count);
			setResult(Activity.RESULT_OK, finishIntent);
			this.finish();
			break;
		case R.id.imageView:// 封面照片查看
			lookCoverPhoto();
			break;
		case R.id.textViewName:// 点击昵称进入个人详情
			if (!hasItem()) break;
			PageJumplUtil.getInstance(this).toUserDetailActivity(
					travelNotesDetailModel.getResponse().getItem().get(0)
							.getCreater());
			break;
		case R.id.imageViewHead:// 点击头像进入个人详情
			if (!hasItem()) break;
			PageJumplUtil.getInstance(this).toUserDetailActivity(
					travelNotesDetailModel.getResponse().getItem().get(0)
							.getCreater());
			break;
		case R.id.imageViewZan:// 赞操作
			// The praise flag flips only after the server confirms. Handle 0 adds a praise
			// and 1 removes one. A value of -1 does nothing.
			if (praise == 0) {
				PraiseHandle(0);
			} else if (praise == 1) {
				PraiseHandle(1);
			}
			break;

		case R.id.buttonDelete:// 删除按钮操作
			// Opens the confirmation screen only. The delete request is sent from onActivityResult
			// when that screen returns RESULT_OK for EXIT_CODE.
			startActivityForResult(
					new Intent(this, com.fenvovan.hlj.hx.chatuidemo.activity.AlertDialog.class)
							.putExtra("titleIsCancel", true)
							.putExtra("msg", "确认是否删除？")
							.putExtra("cancel", true), EXIT_CODE);
			break;
		case R.id.buttonEdit:// 编辑操作
			if (!hasItem()) break;
			// Edit hands the whole loaded model to the create screen, and isReCommit marks it as a
			// resubmission of note id.
			Intent intent = new Intent(context, CreateTravelActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", travelNotesDetailModel.getResponse()
					.getItem().get(0).getId());
			bundle.putBoolean("isReCommit", true);
			bundle.putSerializable("travelNotesDetailModel",
					travelNotesDetailModel);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Request code of the delete confirmation; onActivityResult acts only on this code.
	 */
	private final int EXIT_CODE = 100;

	/**
	 * True only when the reply parsed and holds at least one item, so get(0) cannot fail.
	 */
	private boolean hasItem() {
		return travelNotesDetailModel != null
				&& travelNotesDetailModel.getResponse() != null
				&& travelNotesDetailModel.getResponse().getItem() != null
				&& travelNotesDetailModel.getResponse().getItem().size() > 0;
	}

	/**
	 * Sends the praise toggle for the note id from the intent, and changes local state only when
	 * the reply's errorcode is "00".
	 */
	private void PraiseHandle(final int handle) {
		TravelApi.handleTravelNotes(this, id, handle, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {
				// errorCode -1 means no usable reply, which gets the same retry toast as a refused
				// request.
				if (errorCode != -1) {
					try {

						String error_code = response.getString("errorcode");
						if ("00".equals(error_code)) {
							if (handle == 0) {
								// Example: count 5 and flag 0, tap, handle 0 succeeds, count
								// becomes 6 and flag 1, and the next tap sends handle 1.
								praise_count++;
								praise = 1;
							} else if (handle == 1) {
								praise_count--;
								praise = 0;
							}

							textViewZan.setText(String.valueOf(praise_count));

							ToastUtil.showToast(context,
									response.getString("msg"));
							// The icon is redrawn from the flag just updated, so it changes
							// only after a successful reply.
							setImageResource();
							// The result is set here as well, so a caller sees the new praise
							// state even if the screen closes some other way than back.
							Intent intent = new Intent();
							intent.putExtra("has_praised", praise);
							intent.putExtra("review_count", praise_count);
							intent.putExtra("browse_count", browse_count);
							setResult(Activity.RESULT_OK, intent);
						} else {
							ToastUtil.showToast(context, "操作失败，请稍后重试");
						}
					} catch (Exception e) {
					}
				} else {
					ToastUtil.showToast(context, "操作失败，请稍后重试");
				}

			}
		});

	}

	// 初始化数据
	private void initData() {
		// The progress dialog is closed on every branch of the callback below.
		DialogUtil.showProgressDialog(this, "加载中...");
		// Reads the id extra again instead of the id field; both come from the same intent key.
		TravelApi.getTravelNotesDetail(this, getIntent().getStringExtra("id"),
				new IApiCallBack() {

					@Override
					public void onGetResult(String requestUrl,
							JSONObject response, int errorCode) {
						if (errorCode != -1) {
							try {

								// The full reply is parsed; the code below uses only the first
								// item. An empty item list makes get(0) throw, which ends in the
								// parse-error branch.
								travelNotesDetailModel = gon.fromJson(response
										.toString(),
										new TypeToken<TravelNotesDetailModel>() {
										}.getType());

								// 判断是否是创建者
								creater = travelNotesDetailModel.getResponse()
										.getItem().get(0).getCreater();

								// Browse count is shown once and kept for the activity result.
								browse_count = travelNotesDetailModel
										.getResponse().getItem().get(0)
										.getBrowse_count();
								textViewLook.setText(String
										.valueOf(browse_count));

								// Checks again with the server's creator, so the edit and delete
								// bar matches the real owner even when the intent had none.
								if (BaseApplication.getAuser().getWkId()
										.equals(creater)) {
									linearLayoutDelete.setVisibility(View.VISIBLE);
								} else {
									linearLayoutDelete.setVisibility(View.GONE);
								}

								// 设置头像
								headImage = travelNotesDetailModel.getResponse()
										.getItem().get(0).getCreater_head();
								// The avatar URL from the server replaces the one passed in the
								// intent.
								ImageLoader.getInstance().displayImage(
										UrlUtil.getImageDisplayUrl(context,
												headImage),
										imageViewHead,
										RoundedBitmapDisplayerUtil
												.getAvatarDisplayImageOptions(
														context, imageViewHead));
								// 设置标题
								textViewTitle.setText(travelNotesDetailModel
										.getResponse().getItem().get(0)
										.getTitle());

								// 设置昵称
								textViewName.setText(travelNotesDetailModel
										.getResponse().getItem().get(0)
										.getCreater_cn());
								// 设置赞次数
								textViewZan.setText(String
										.valueOf(travelNotesDetailModel
												.getResponse().getItem().get(0)
												.getReview_count()));
								// The praise counter starts from the server value, which
								// PraiseHandle then changes.
								praise_count = travelNotesDetailModel
										.getResponse().getItem().get(0)
										.getReview_count();

								// 设置封面照片
								coverPicUrl = travelNotesDetailModel
										.getResponse().getItem().get(0)
										.getThumbnail();
								// With an empty thumbnail the cover view is hidden, so it can't be
								// long-pressed.
								if (!TextUtils.isEmpty(coverPicUrl)) {
									imageLoader.displayImage(UrlUtil
											.getImageDisplayUrl(context,
													coverPicUrl), coverPhoto,
											RoundedBitmapDisplayerUtil
													.getDefaultDisplayImageOptions(
															context, coverPhoto));
									coverPhoto.setVisibility(View.VISIBLE);
								} else {
									coverPhoto.setVisibility(View.GONE);
								}

								// 发布时间
								if (travelNotesDetailModel.getResponse()
										.getItem().get(0).getFrom_where() != null
										&& !"".equals(travelNotesDetailModel
												.getResponse().getItem().get(0)
												.getFrom_where())) {
									// A non-empty from_where is shown as the time line instead of
									// the creation time.
									textViewTime.setText(travelNotesDetailModel
											.getResponse().getItem().get(0)
											.getFrom_where());
								} else {
									// createtime is parsed as epoch milliseconds. A non-numeric
									// value throws and ends in the parse-error branch.
									Date date = new Date(
											Long.parseLong(travelNotesDetailModel
													.getResponse().getItem()
													.get(0).getCreatetime()));

									textViewTime.setText(DateUtil
											.getDynamicFormateDateByDate(date));
								}

								// 将返回的列表转成json后重新解析
								detailItems = gon
										.fromJson(
												gon.toJson(
														travelNotesDetailModel
																.getResponse()
																.getItem()
																.get(0)
																.getTourStrategyInfo())
														.toString(),
												new TypeToken<ArrayList<TravelNotesDetailModel.DetailItem>>() {
												}.getType());
								// 解析详细攻略里面的图片
								int index = 0; // 序号
								// Blocks whose type_sig is "1" are pictures. Each one gets a
								// running picture index and its content is added to picList.
								// Example: types 0,1,0,1 give the second and fourth blocks indexes
								// 0 and 1, and picNumCount becomes 2. initData runs only once, so
								// these counters start from zero.
								for (int i = 0; i < detailItems.size(); i++) {
									if ("1".equals(detailItems.get(i)
											.getType_sig())) {
										detailItems.get(i).setPicIndex(index);
										index++;
										picNumCount++;
										picList.add(detailItems.get(i)
												.getContent());
									}
								}

								// With no picture blocks, urlList stays null when it reaches the
								// adapter.
								if (picList != null && picList.size() > 0) {
									urlList = new String[picList.size()];
									for (int i = 0; i < picList.size(); i++) {
										urlList[i] = UrlUtil
												.getImageDisplayUrl(context,
														picList.get(i));
									}
								}

								String jsonString = gon
										.toJson(travelNotesDetailModel
												.getResponse().getItem().get(0)
												.getTourStrategyInfo())
										.toString();
								Log.e("tracer",
										jsonString
												+ travelNotesDetailModel
														.getResponse().getItem()
														.get(0)
														.getTourStrategyInfo()
														.toString()
												+ travelNotesDetailModel
														.getResponse().getItem()
														.get(0)
														.getTourStrategyInfo()
														.size() + "个");
								// The dialog is closed before the adapter is built, so it does not
								// stay up over the list.
								if (DialogUtil.isProgressDialogShowing()) {
									DialogUtil.closeProgressDialog();
								}
								// The adapter gets the picture count, the full-size URL array in
								// picture-index order, and every content block.
								travelNotesDetailAdapter = new TravelNotesDetailAdapter(
										TravelNotesDetailActivity.this,
										phoneWith, picNumCount, urlList,
										detailItems); // 初始化adapter
								listView.setAdapter(travelNotesDetailAdapter); // 设置adapter
							} catch (Exception e) {
								// The parse-error toast appears only if the dialog was still
								// showing.
								if (DialogUtil.isProgressDialogShowing()) {
									DialogUtil.closeProgressDialog();
									ToastUtil.showToast(context, "解析错误");
								}
							}
						} else {
							// A failed request leaves the header empty and the list without an
							// adapter.
							Toast.makeText(TravelNotesDetailActivity.this,
									"网络异常，请检查您的网络", Toast.LENGTH_SHORT).show();
							if (DialogUtil.isProgressDialogShowing()) {
								DialogUtil.closeProgressDialog();
							}
						}
					}
				});
	}

	/**
	 * Result code sent to the caller after a successful delete, in place of RESULT_OK.
	 */
	private final int DELETE_CODE = 1000;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from the confirmation screen leads to a delete request.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case EXIT_CODE:
				// Deletes the loaded item's id, not the intent id.
				TravelApi.deleteTravelNotes(this, travelNotesDetailModel
						.getResponse().getItem().get(0).getId(),
						new IApiCallBack() {

							@Override
							public void onGetResult(String requestUrl,
									JSONObject response, int errorCode) {
								if (errorCode != -1) {
									try {
										String error_code = response
												.getString("errorcode");
										if ("00".equals(error_code)) {
											Toast.makeText(context, "删除成功",
													Toast.LENGTH_SHORT).show();
											// The activity finishes only after the server confirms
											// the delete. On failure it stays open.
											setResult(DELETE_CODE);
											finish();
										} else {
											Toast.makeText(context, "删除失败",
													Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}

								} else {
									Toast.makeText(context, "网络异常，请检查您的网络",
											Toast.LENGTH_SHORT).show();
								}
							}
						});
				break;
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 将字符串转换成Bitmap类型
	 * 
	 * @param string
	 * @return
	 */
	public static Bitmap convertStringToIcon(String string) {
		// Decodes Base64 text into a bitmap and returns null when decoding or image parsing
		// throws.
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			bitmapArray = Base64.decode(string, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * 保存位图到本地
	 * 
	 * @param bitmap
	 * @return 是否保存成功
	 */
	public boolean saveOthersBitmap(Bitmap bitmap) {
		// The parameter is not read; createFile compresses the bitmap field copied on long press.
		File f = new File(getFileDir(), getFileName());
		return createFile(f);
	}

	public File saveOthersBitmapCache(Bitmap bitmap) {
		// Returns null when the write fails, which the forward action checks.
		File f = new File(getDiskCacheDir(), getFileName());
		if (!createFile(f)) {
			f = null;
		}
		return f;
	}

	private Boolean createFile(File f) {
		FileOutputStream fOut = null;
		try {
			// Returns false when the file can't be created or written, including when the bitmap
			// field is null and compress throws.
			f.createNewFile();

			fOut = new FileOutputStream(f);
			// PNG is lossless, so the quality value 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Closes the stream again in every case, including after a failure before the first
			// close. A second close of a FileOutputStream has no effect.
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		try {
			// Registers the file with the media store so galleries list it. A failure here is only
			// logged.
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			values.put(MediaStore.Images.Media.DATA, f.getPath());
			ContentResolver cr = this.getApplication().getContentResolver();
			cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// True means the file was written, even if the media store insert failed.
		return true;
	}

	public String getFileName() {
		// Names are unique per millisecond. A second save in the same millisecond overwrites the
		// same file, because createNewFile leaves an existing file in place.
		return "export" + System.currentTimeMillis() + ".png";
	}

	/**
	 * 获取图片保存的文件夹路径
	 * 
	 * @return
	 */
	private File getFileDir() {
		File fileDir;

		// The folder sits under external storage root. If mkdirs fails, the save fails in
		// createFile.
		fileDir = new File(Environment.getExternalStorageDirectory()
				+ "/xixingsoft/hlj/file");

		if (!fileDir.exists()) { // 不存在则创建
			fileDir.mkdirs();
		}

		return fileDir;
	}

	@SuppressLint("NewApi")
	public String getDiskCacheDir() {
		String cachePath;

		// Uses the external cache when storage is mounted or not removable, otherwise the internal
		// cache.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			cachePath = getExternalCacheDir().getPath();
		} else {
			cachePath = getCacheDir().getPath();
		}

		return cachePath;
	}

	/* 大图浏览，需要的集合 */
	private int picNumCount = 0;
	/**
	 * Picture contents in document order, collected by the load loop.
	 */
	private List<String> picList = new ArrayList<String>();
	/**
	 * Display URLs built from picList, indexed by each block's picture index.
	 */
	private String[] urlList;
}
