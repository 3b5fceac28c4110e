/*
 * Lets the user edit the doc text of a ConsultingBean passed in the "user" extra and saves it
 * through ConsultingApi.editResume. onCreate copies the bean's id, status, doc and type into
 * fields, fills the text box with the doc and wires the back and save buttons. Save trims the
 * text, refuses an empty result with a toast, and otherwise sends type, id and text to the API. On
 * success the bean is updated and returned to the caller as RESULT_OK data. The matching entry in
 * one of the three fragments' static lists is updated too, and then the screen closes.
 */
package com.fenvovan.hlj.ui.consulting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.base.android.utils.IApiCallBack;
import com.fenvovan.hlj.bean.consulting.ConsultingBean;
import com.fenvovan.hlj.http.consulting.ConsultingApi;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.ui.consulting.fragment.ConsultingLawFragment;
import com.fenvovan.hlj.ui.consulting.fragment.ConsultingOpinionFragment;
import com.fenvovan.hlj.ui.consulting.fragment.ConsultingServiceFragment;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import org.json.JSONObject;

public class ConsultingEditActivity extends BaseActivity implements OnClickListener {
	private LinearLayout llBack;
	private EditText edit;
	private Button btnSave;
	private Bundle bundle;
	private Context context;
	/**
	 * Static, so the bean loaded by the latest onCreate is shared by every instance of this
	 * activity and outlives it.
	 */
	private static ConsultingBean user;
	private String userWkId, userIdentity, userDoc;
	private int usertype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.consulting_edit_activity);
		context = this;
		bundle = this.getIntent().getExtras();
		// Without a "user" extra the fields keep their defaults (null strings, type 0) and the
		// text box starts empty.
		if (bundle.containsKey("user")) {
			user = (ConsultingBean) bundle.getSerializable("user");
			userWkId = user.getWkId();
			userIdentity = user.getStatus();
			userDoc = user.getDoc();
			usertype = user.getUsrtype();
		}
		initView();
		initListener();
		initData();
	}

	private void initData() {
		edit.setText(userDoc);
	}

	private void initView() {
		llBack = (LinearLayout) findViewById(R.id.title_back);
		edit = (EditText) findViewById(R.id.edit);
		btnSave = (Button) findViewById(R.id.title_save);
	}

	private void initListener() {
		llBack.setOnClickListener(this);
		btnSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			this.finish();
			break;
		case R.id.title_save:
			// Trimmed before the check, so text made only of spaces counts as empty and is not
			// sent.
			userDoc = edit.getText().toString().trim();
			if (userDoc.equals("")) {
				ToastUtil.showToast(context, "\u4e2a\u4eba\u4ecb\u7ecd\u4e0d\u80fd\u4e3a\u7a7a");
			} else {
				editResume();
			}
			break;
		}
	}

	public void editResume() {
		ConsultingApi.editResume(context, usertype, userWkId, userDoc, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// Only -1 is treated as failure; any other error code takes the success path.
				if (errorCode != -1) {
					ToastUtil.showToast(context, "\u7f16\u8f91\u6210\u529f");
					// The bean is changed only after the server accepts the text, so after a
					// failed save it still holds the old doc.
					user.setDoc(userDoc);
					Bundle bundle = new Bundle();
					bundle.putSerializable("user", user);
					// The updated bean goes back under the same "user" key this activity read it
					// from.
					setResult(RESULT_OK, new Intent().putExtras(bundle));
					// keep the cached list entry of the matching tab in sync with the edited text
					if (user.getUsrtype() == 5) {
						// Type 5 maps to the opinion list, 6 to the law list and any other type to
						// the service list; for example a bean with type 6 and id A updates the
						// first lawList entry whose id is A, and nothing changes if no entry
						// matches.
						for (int i = 0; i < ConsultingOpinionFragment.opinionList.size(); i++) {
							if (ConsultingOpinionFragment.opinionList.get(i).getWkId().equals(user.getWkId())) {
								ConsultingOpinionFragment.opinionList.get(i).setDoc(user.getDoc());
								break;
							}
						}
					} else if (user.getUsrtype() == 6) {
						for (int i = 0; i < ConsultingLawFragment.lawList.size(); i++) {
							if (ConsultingLawFragment.lawList.get(i).getWkId().equals(user.getWkId())) {
								ConsultingLawFragment.lawList.get(i).setDoc(user.getDoc());
								break;
							}
						}
					} else {
						for (int i = 0; i < ConsultingServiceFragment.serviceList.size(); i++) {
							if (ConsultingServiceFragment.serviceList.get(i).getWkId().equals(user.getWkId())) {
								ConsultingServiceFragment.serviceList.get(i).setDoc(user.getDoc());
								break;
							}
						}
					}
					// The activity finishes only on success; after a failure the user stays on the
					// screen with the edited text and can save again.
					finish();
				} else {
					ToastUtil.showToast(context, "\u7f16\u8f91\u4e2a\u4eba\u4ecb\u7ecd\u5931\u8d25");
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
