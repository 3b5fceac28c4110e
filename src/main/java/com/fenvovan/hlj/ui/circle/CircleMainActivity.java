/*
 * Shows the neighbor circle feed, with the local database as the only source of the list. onCreate
 * shows what is stored, and each onResume or pull-down requests the newest page; pull-up requests
 * the page older than the last shown post. Each reply goes through parsePosts and prepare, is
 * marked and inserted into CircleDBHelper, and showFromDb then rereads the database into posts,
 * replacing or appending. A newest-page reply also lets dropGone delete shown posts the server no
 * longer returns. The compose panel collects text and pictures, and publish uploads them and
 * reloads.
 */
package com.fenvovan.hlj.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.other.DateUtil;
import com.base.android.utils.other.DialogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.adapter.circle.CircleCommentAndReplayAdapter;
import com.fenvovan.hlj.adapter.circle.SendDymicImageAdapter;
import com.fenvovan.hlj.adapter.imgcomment.ImagesFaceGridAdapter;
import com.fenvovan.hlj.adapter.imgcomment.ImagesGridAdapter;
import com.fenvovan.hlj.bean.circle.NeighborCircleBean;
import com.fenvovan.hlj.bean.circle.bean.NeighborCircleCom;
import com.fenvovan.hlj.bean.circle.bean.NeighborCircleContent;
import com.fenvovan.hlj.bean.circle.bean.NeighborCirclePraise;
import com.fenvovan.hlj.db.circle.CircleDBHelper;
import com.fenvovan.hlj.http.district.FaanApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.utils.SmileUtils;
import com.zhy.imageloader.SelectPicMainActivity;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.PageJumplUtil;
import com.fenvovan.hlj.util.PictureUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hlj.view.NoScrollGridView;
import com.fenvovan.hlj.view.NoScrollListView;
import com.fenvovan.hzd.R;
import com.zhy.utils.CommonAdapter;
import com.zhy.utils.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 邻里圈（首页"邻居圈"打开）：邻居的动态，新的在前，带图片、点赞的人和评论；
 * 下拉取最新，上拉取更早的。动态存进本地库（CircleDBHelper，type 0），列表从库里读，
 * 所以拉黑、删好友、删动态后本地即不再显示。"发布"写文字、选图片发一条动态。
 * <p>
 * 列表请求：NeighborCircle，action "getDynamics"，gettype 1 取最新一页、2 取 time 之前的一页；
 * 回复 response.item 为动态（含 neighborCircleContents、neighborCircleComs、neighborCirclePraises）。
 */
public class CircleMainActivity extends BaseActivity implements View.OnClickListener {
	static final String ACTION_LIST = "getDynamics";
	static final int GET_NEWEST = 1;
	static final int GET_OLDER = 2;
	private static final int TYPE_CIRCLE = 0;
	private static final int REQUEST_PICK = 101;
	private static final int MAX_PICS = 9;
	/** 一页的条数（同本地库分页） */
	private static final int PAGE = 15;

	/**
	 * Backing list of the adapter; only showFromDb refills it, and its size is the offset for the
	 * next local page.
	 */
	private final List<NeighborCircleBean> posts = new ArrayList<NeighborCircleBean>();
	private PostAdapter adapter;
	private PullToRefreshListView listView;
	private TextView emptyTv;
	private View composeLl;
	private EditText contentEt;
	private CheckBox powerCb;
	/**
	 * Local paths of pictures chosen for the next post; the picture grid shows them, and publish
	 * clears them after success.
	 */
	private final List<String> picList = new ArrayList<String>();
	private SendDymicImageAdapter picAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_main_activity);
		emptyTv = (TextView) findViewById(R.id.tv_empty);
		composeLl = findViewById(R.id.ll_compose);
		contentEt = (EditText) findViewById(R.id.et_content);
		powerCb = (CheckBox) findViewById(R.id.cb_power);
		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.tv_publish).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		NoScrollGridView picGrid = (NoScrollGridView) findViewById(R.id.image_gridview);
		picAdapter = new SendDymicImageAdapter(this, picList);
		picGrid.setAdapter(picAdapter);
		picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the last cell opens the picker; clicks on the other cells do nothing.
				if (position + 1 == parent.getCount()) {
					if (picList.size() >= MAX_PICS) {
						ToastUtil.showToast(CircleMainActivity.this, "最多只能选择9张图片！");
					} else {
						Bundle bundle = new Bundle();
						// The picker is told how many slots remain: with 4 pictures chosen,
						// maxCount is 5.
						bundle.putInt("maxCount", MAX_PICS - picList.size());
						IntentUtil.startActivityForResult(CircleMainActivity.this, SelectPicMainActivity.class,
								REQUEST_PICK, bundle);
					}
				}
			}
		});

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new PostAdapter(this, posts);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				load(GET_NEWEST);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				load(GET_OLDER);
			}
		});
		// Stored posts appear at once; onResume, which follows onCreate, then asks the server for
		// the newest page.
		showFromDb(0);
	}

	/** 回到本页（如从详情删了动态、评论过）时取最新一页 */
	@Override
	protected void onResume() {
		super.onResume();
		load(GET_NEWEST);
	}

	/** 从本地库读：offset 为 0 时替换列表，否则接在后面 */
	private void showFromDb(int offset) {
		try {
			// Reads the page of stored type 0 posts that starts at offset.
			List<NeighborCircleBean> list = CircleDBHelper.getInstance(this).getCirlceListByTime2(TYPE_CIRCLE, offset);
			if (offset == 0) {
				posts.clear();
			}
			posts.addAll(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
		emptyTv.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void load(final int getType) {
		// For an older page the cursor is the create time of the last shown post; the newest page,
		// or an older page with nothing shown, sends 0.
		long time = getType == GET_OLDER && !posts.isEmpty() ? posts.get(posts.size() - 1).getCreateTime() : 0;
		FaanApi.getNeighborCircleList(this, BaseApplication.getAuser().getWkId(), time, TYPE_CIRCLE, ACTION_LIST,
				getType, new IApiCallBack() {
					@Override
					public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
						// Stopped first so the pull indicator closes whether or not the reply is
						// usable.
						listView.onRefreshComplete();
						List<NeighborCircleBean> list = parsePosts(CircleMainActivity.this, response, errorCode);
						// null means parsePosts already showed an error toast; the list and
						// database stay as they were.
						if (list == null) {
							return;
						}
						if (getType == GET_OLDER && list.isEmpty()) {
							ToastUtil.showToast(CircleMainActivity.this, "已经到底了！");
						}
						try {
							if (getType == GET_NEWEST) {
								// Pruning compares against posts as shown before the new page is
								// inserted and reread.
								dropGone(list);
							}
							for (NeighborCircleBean bean : list) {
								prepare(bean);
								// 已经看到了，首页不再把它当作新动态
								bean.setType(TYPE_CIRCLE);
								bean.setUnreadCircle(1);
							}
							// Inserts the whole page; a failure anywhere in this block is only
							// logged, and the list is still reread below.
							CircleDBHelper.getInstance(CircleMainActivity.this).inserList(list);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Older pages append the next database page after the current posts; the
						// newest page rereads from offset 0 and replaces the list. Example: with
						// 15 posts shown, an older load reads from offset 15.
						showFromDb(getType == GET_OLDER ? posts.size() : 0);
					}
				});
	}

	/** 最新一页所及的时间内（不满一页则为全部），服务器不再给的本地动态（已删除，或对我隐藏了）从本地库去掉 */
	private void dropGone(List<NeighborCircleBean> newest) throws java.sql.SQLException {
		List<String> ids = new ArrayList<String>();
		for (NeighborCircleBean bean : newest) {
			ids.add(bean.getId());
		}
		// Lower bound of the time span the newest page covers: a full page of 15 ending at time T
		// covers T and later, while a short page is taken as everything there is, so 0 checks
		// every shown post.
		long oldest = newest.size() < PAGE ? 0 : newest.get(newest.size() - 1).getCreateTime();
		for (NeighborCircleBean bean : posts) {
			// Only posts in memory are checked; one at or after oldest whose id is missing from
			// the page is deleted from the database, not from posts, which the later showFromDb
			// rereads.
			if (bean.getCreateTime() >= oldest && !ids.contains(bean.getId())) {
				CircleDBHelper.getInstance(this).deleteCirlce(bean.getId());
			}
		}
	}

	/** 解析动态列表；失败时提示并返回 null */
	static List<NeighborCircleBean> parsePosts(Context context, JSONObject response, int errorCode) {
		if (errorCode == -1 || response == null) {
			ToastUtil.showToast(context, context.getString(R.string.fail_access));
			return null;
		}
		// Success is errorcode 00; any other code shows the server's msg, which optString turns
		// into an empty string when absent.
		if (!"00".equals(response.optString("errorcode"))) {
			ToastUtil.showToast(context, response.optString("msg"));
			return null;
		}
		JSONObject body = response.optJSONObject("response");
		JSONArray array = body != null ? body.optJSONArray("item") : null;
		// A missing response object or item array counts as success with an empty list, not as
		// failure.
		return array == null ? new ArrayList<NeighborCircleBean>() : JSON.parseArray(array.toString(), NeighborCircleBean.class);
	}

	/** 图片、评论、点赞补成非空并记上所属动态 */
	static void prepare(NeighborCircleBean bean) {
		if (bean.getNeighborCircleContents() == null) {
			bean.setNeighborCircleContents(new ArrayList<NeighborCircleContent>());
		}
		if (bean.getNeighborCircleComs() == null) {
			bean.setNeighborCircleComs(new ArrayList<NeighborCircleCom>());
		}
		if (bean.getNeighborCirclePraises() == null) {
			bean.setNeighborCirclePraises(new ArrayList<NeighborCirclePraise>());
		}
		for (NeighborCircleContent c : bean.getNeighborCircleContents()) {
			// Only pictures without a WId get the post's id; existing values are kept.
			if (c.getWId() == null) {
				c.setWId(bean.getId());
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_back) {
			finish();
		} else if (id == R.id.tv_publish) {
			// tv_publish toggles the compose panel between visible and GONE.
			composeLl.setVisibility(composeLl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if (id == R.id.btn_send) {
			publish();
		}
	}

	/** 发一条动态：文字在地址里，图片（压缩后）作为上传文件 */
	private void publish() {
		String text = contentEt.getText().toString().trim();
		// A post needs text after trimming or at least one picture; either alone is enough.
		if (TextUtils.isEmpty(text) && picList.isEmpty()) {
			ToastUtil.showToast(this, "内容不能为空！");
			return;
		}
		List<File> files = new ArrayList<File>();
		for (String path : picList) {
			// Each chosen path is compressed before upload, in picList order.
			files.add(PictureUtil.compressedImage(this, path));
		}
		DialogUtil.showProgressDialog(this, "正在发布...");
		// A fresh random UUID goes with each post, and the checkbox state is sent as 1 when
		// checked, 0 otherwise.
		String url = UrlUtil.sendDynamicUrl(this, UUID.randomUUID().toString(), powerCb.isChecked() ? 1 : 0,
				BaseApplication.getAuser().getWkId(), text);
		FaanApi.sendDynamic(this, url, files, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				DialogUtil.closeProgressDialog();
				// Success resets the text, checkbox, pictures and panel, then reloads the newest
				// page so the new post shows.
				if (errorCode != -1 && response != null && "00".equals(response.optString("errorcode"))) {
					ToastUtil.showToast(CircleMainActivity.this, "发布成功！");
					contentEt.setText("");
					powerCb.setChecked(false);
					picList.clear();
					picAdapter.notifyDataSetChanged();
					composeLl.setVisibility(View.GONE);
					load(GET_NEWEST);
				} else {
					// The server's msg is shown when present, otherwise the generic fail_access
					// string.
					ToastUtil.showToast(CircleMainActivity.this, response != null && response.has("msg")
							? response.optString("msg") : getString(R.string.fail_access));
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
			// Chosen paths arrive in the string list extra data and are appended to the ones
			// already picked.
			List<String> paths = data.getStringArrayListExtra("data");
			if (paths != null) {
				picList.addAll(paths);
				picAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 一条动态一行：头像、名字、内容、图片、时间，点赞的人的头像和评论；点一行进详情
	 */
	static class PostAdapter extends CommonAdapter<NeighborCircleBean> implements AdapterView.OnItemClickListener {

		PostAdapter(Context context, List<NeighborCircleBean> posts) {
			super(context, posts, R.layout.circle_item);
		}

		/** 列表（带下拉刷新的头部）的点击：按所点的动态打开详情 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Clicks on rows that are not posts, such as the header, give other objects and are
			// ignored.
			Object item = parent.getItemAtPosition(position);
			if (item instanceof NeighborCircleBean) {
				openDetail(((NeighborCircleBean) item).getId());
			}
		}

		private void openDetail(String dynamicId) {
			// The detail screen receives the post id in the extra dynamicId.
			mContext.startActivity(new Intent(mContext, CircleDetailActivity.class).putExtra("dynamicId", dynamicId));
		}

		@Override
		public void convert(ViewHolder helper, final NeighborCircleBean bean, int position) {
			ImageView face = (ImageView) helper.getView(R.id.iv_face);
			ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(mContext, bean.getPicurl()), face,
					RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(mContext, face));
			face.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PageJumplUtil.getInstance(mContext).toUserDetailActivity(bean.getWkId());
				}
			});
			((TextView) helper.getView(R.id.tv_name)).setText(bean.getName());
			TextView content = (TextView) helper.getView(R.id.tv_content);
			content.setVisibility(TextUtils.isEmpty(bean.getContent()) ? View.GONE : View.VISIBLE);
			content.setText(TextUtils.isEmpty(bean.getContent()) ? "" : SmileUtils.getSmiledText(mContext, bean.getContent()));
			((TextView) helper.getView(R.id.tv_time))
					.setText(DateUtil.getDynamicFormateDateByDate(new Date(bean.getCreateTime())));

			NoScrollGridView imgs = (NoScrollGridView) helper.getView(R.id.gridView_imgs);
			List<NeighborCircleContent> contents = bean.getNeighborCircleContents();
			// A null picture list gives zero urls, which hides the grid.
			String[] urls = new String[contents == null ? 0 : contents.size()];
			for (int i = 0; i < urls.length; i++) {
				urls[i] = contents.get(i).getPicUrl();
			}
			imgs.setVisibility(urls.length > 0 ? View.VISIBLE : View.GONE);
			imgs.setAdapter(new ImagesGridAdapter(urls, mContext));
			imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Tapping any picture opens the post detail, whichever picture it was.
					openDetail(bean.getId());
				}
			});

			List<NeighborCirclePraise> praises = bean.getNeighborCirclePraises();
			List<NeighborCircleCom> coms = bean.getNeighborCircleComs();
			boolean hasPraise = praises != null && !praises.isEmpty();
			boolean hasCom = coms != null && !coms.isEmpty();
			// The praise and comment block shows when either part has entries; each part then
			// shows or hides on its own.
			helper.getView(R.id.ll_comment_praise).setVisibility(hasPraise || hasCom ? View.VISIBLE : View.GONE);
			NoScrollGridView faces = (NoScrollGridView) helper.getView(R.id.gridView_face_imgs);
			// With no praises the grid is GONE, so an adapter left over from a recycled row is
			// never seen.
			faces.setVisibility(hasPraise ? View.VISIBLE : View.GONE);
			if (hasPraise) {
				String[] faceUrls = new String[praises.size()];
				for (int i = 0; i < faceUrls.length; i++) {
					faceUrls[i] = praises.get(i).getPicurl();
				}
				faces.setAdapter(new ImagesFaceGridAdapter(faceUrls, mContext));
				final List<NeighborCirclePraise> praiseList = praises;
				faces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// position indexes praiseList, matching faceUrls, which was built from it
						// in the same order.
						PageJumplUtil.getInstance(mContext).toUserDetailActivity(praiseList.get(position).getZId());
					}
				});
			}
			NoScrollListView comList = (NoScrollListView) helper.getView(R.id.nlv_comment_list);
			comList.setVisibility(hasCom ? View.VISIBLE : View.GONE);
			if (hasCom) {
				// A new comment adapter on each bind, built over the post's own comment list.
				comList.setAdapter(new CircleCommentAndReplayAdapter(mContext, 0, coms) {
					@Override
					public void replayAction(String dynamicId, String replayId, String replayName) {
						// 回复在详情页里写
						openDetail(bean.getId());
					}

					@Override
					public void gotoPersonInfo(String wkid) {
						// Forwards to the profile page of the user with this wkid.
						PageJumplUtil.getInstance(mContext).toUserDetailActivity(wkid);
					}
				});
			}
		}
	}
}
