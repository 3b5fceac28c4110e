/*
 * Shows one law-guide entry from the strings its caller passed. If an id came with them, it
 * fetches the entry again. The server's non-empty title and body overwrite the passed ones, while
 * date and publisher are filled only when they were missing. The fetch also sets mine, which goes
 * to FaanMoreSetting as "A" with the current id, title, body and type. When that screen returns
 * RESULT_OK this one passes RESULT_OK on and closes; any other return refetches the entry.
 */
package com.fenvovan.hlj.ui.district;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.http.district.FaanzhiyinApi;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hzd.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 法案指引一条的详情。列表页传来 title、data、time、cont、name、id、digest；有 id 时再向服务器
 * 取这一条（knowledgeDetail），补上正文，并看是否本人发布。“更多”打开 FaanMoreSetting，
 * 那里删除成功后，本页以 RESULT_OK 关闭（搜索页据此一并关闭）；修改后它不带结果关闭，本页重取这一条。
 */
public class FaanzhiyinXiangQing extends BaseActivity implements OnClickListener {
	/**
	 * Request code for FaanMoreSetting; onActivityResult reacts only to this code.
	 */
	private static final int REQUEST_MORE = 1;
	private TextView titleTv, infoTv, contTv;
	private String id, title, cont, digest, data, time, name;
	/** 本人发布的为 1，FaanMoreSetting 据此显示编辑、删除 */
	private int mine = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.faanzhiyin_xiangqing);
		titleTv = (TextView) findViewById(R.id.xiangqing_title);
		infoTv = (TextView) findViewById(R.id.xiangqing_info);
		contTv = (TextView) findViewById(R.id.xiangqing_cont);
		findViewById(R.id.title_back).setOnClickListener(this);
		findViewById(R.id.xiangqing_more).setOnClickListener(this);

		// 示例列表不传任何 extra
		Bundle extras = getIntent().getExtras();
		// With no extras at all, an empty Bundle leaves every field null instead of failing, so
		// the screen shows blank text and makes no fetch.
		if (extras == null) {
			extras = new Bundle();
		}
		id = extras.getString("id");
		title = extras.getString("title");
		cont = extras.getString("cont");
		digest = extras.getString("digest");
		data = extras.getString("data");
		time = extras.getString("time");
		name = extras.getString("name");
		titleTv.setText(title);
		contTv.setText(cont);
		showInfo();
		if (!TextUtils.isEmpty(id)) {
			loadDetail();
		}
	}

	/** 类型、日期、时间、发布人，有哪项显示哪项 */
	private void showInfo() {
		StringBuilder sb = new StringBuilder();
		// Order is type, date, time, publisher. Empty parts are skipped and the rest joined by two
		// spaces, e.g. only type and publisher give "type  name".
		for (String s : new String[] { digest, data, time, name }) {
			if (!TextUtils.isEmpty(s)) {
				// The separator goes only before the second and later parts, so the text never
				// starts with spaces.
				sb.append(sb.length() > 0 ? "  " : "").append(s);
			}
		}
		infoTv.setText(sb.toString());
	}

	/** 回复 response.item[0]：content、name、wkId、time（毫秒） */
	private void loadDetail() {
		// Read once, so the ownership check in the reply compares against the same id that was
		// sent with the request.
		final String myWkId = BaseApplication.getAuser().getWkId();
		FaanzhiyinApi.getFaanItem(this, id, myWkId, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// On any failure the values from the extras stay on screen and mine keeps its
				// previous value.
				if (errorCode == -1 || response == null || !"00".equals(response.optString("errorcode"))) {
					return;
				}
				JSONObject res = response.optJSONObject("response");
				JSONArray items = res == null ? null : res.optJSONArray("item");
				JSONObject item = items == null ? null : items.optJSONObject(0);
				if (item == null) {
					return;
				}
				if (!TextUtils.isEmpty(item.optString("subjects"))) {
					title = item.optString("subjects");
					titleTv.setText(title);
				}
				if (!TextUtils.isEmpty(item.optString("content"))) {
					cont = item.optString("content");
					contTv.setText(cont);
				}
				// A date from the extras wins. The server's millisecond time is formatted only
				// when none came, and a time of 0 or a missing time leaves the date empty.
				if (TextUtils.isEmpty(data) && item.optLong("time") > 0) {
					data = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(item.optLong("time")));
				}
				if (TextUtils.isEmpty(name)) {
					name = item.optString("name");
				}
				showInfo();
				// mine is set only after a successful fetch, so pressing "more" before the reply
				// arrives passes 0.
				mine = myWkId != null && myWkId.equals(item.optString("wkId")) ? 1 : 0;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.xiangqing_more:
			Intent intent = new Intent(this, FaanMoreSetting.class);
			Bundle bundle = new Bundle();
			bundle.putString("ID", id);
			bundle.putString("sub", title);
			bundle.putString("cont", cont);
			bundle.putString("digest", digest);
			bundle.putInt("A", mine);
			intent.putExtras(bundle);
			// The extras carry the current fields, so values refreshed by the latest fetch are
			// what FaanMoreSetting receives.
			startActivityForResult(intent, REQUEST_MORE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK is forwarded before closing, so the screen that opened this one can react to
		// it too.
		if (requestCode == REQUEST_MORE && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		} else if (requestCode == REQUEST_MORE && !TextUtils.isEmpty(id)) {
			loadDetail();
		}
	}
}
