/*
 * Reads mobile numbers from the device phonebook, sends them to the server and lists the contacts
 * it returns, sorted by pinyin initial and filtered by the search box. On API 23 and above the
 * contacts permission is asked for first, and loading starts only once it is granted. A row's add
 * action opens SendValidationActivity and remembers the contact in requesting, so that an OK
 * result can mark that row. A row's invite action calls the server and marks the row on success.
 * Both update the contact object in place and then notify the adapter.
 */
package com.fenvovan.hlj.ui.contact;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.fenvovan.hlj.adapter.contact.PhoneContactAdapter;
import com.fenvovan.hlj.bean.contact.PhoneContact;
import com.fenvovan.hlj.bean.contact.PhoneContactResponse;
import com.fenvovan.hlj.http.contact.ContactApi;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.ui.homeland.neighbordetail.SendValidationActivity;
import com.fenvovan.hlj.util.ToPinYin;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 手机通讯录：把通讯录里的手机号发给服务器（Phonebook），列出各号码的状态——
 * 已注册的可加好友（发验证消息），未注册的可邀请（InviteFriends）。
 */
public class PhoneContactActivity extends BaseActivity implements View.OnClickListener {
	private static final int REQUEST_PERMISSION = 1;
	private static final int REQUEST_VALIDATION = 2;
	private final List<PhoneContact> contacts = new ArrayList<PhoneContact>();
	private PhoneContactAdapter adapter;
	private TextView emptyTv;
	private EditText query;
	private ImageButton clearSearch;
	/** 正在发好友申请的联系人 */
	private PhoneContact requesting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_contact);
		emptyTv = (TextView) findViewById(R.id.tv_empty);
		query = (EditText) findViewById(R.id.query);
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
		query.setHint("搜索联系人");
		findViewById(R.id.tv_back).setOnClickListener(this);
		clearSearch.setOnClickListener(this);
		adapter = new PhoneContactAdapter(this, contacts) {
			@Override
			public void addBuddy(PhoneContact phoneContact) {
				requesting = phoneContact;
				startActivityForResult(new Intent(PhoneContactActivity.this, SendValidationActivity.class)
						.putExtra("ADDID", phoneContact.getWkId()), REQUEST_VALIDATION);
			}

			@Override
			public void inviteFriend(PhoneContact phoneContact) {
				invite(phoneContact);
			}
		};
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		query.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke refilters the adapter, and the clear button is visible only while
				// there is text.
				adapter.getFilter().filter(s);
				clearSearch.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Below API 23 the permission is granted at install time, so the phonebook is read at
		// once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.READ_CONTACTS }, REQUEST_PERMISSION);
		} else {
			loadContacts();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_PERMISSION) {
			// An empty grantResults, as when the request is interrupted, is treated as a denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				loadContacts();
			} else {
				ToastUtil.showToast(this, "没有读取通讯录的权限");
				emptyTv.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_back) {
			finish();
		} else if (v == clearSearch) {
			query.getText().clear();
		}
	}

	/** 读通讯录里的手机号（11 位，去掉 +86 和分隔符），手机号 -> 通讯录中的名字 */
	private Map<String, String> readPhoneBook() {
		// LinkedHashMap keeps phonebook order, and the containsKey check below keeps the first
		// name seen when a number appears more than once.
		Map<String, String> phones = new LinkedHashMap<String, String>();
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Example: "+86 123-4567-8901" loses every non-digit and becomes "8612345678901".
				// That is 13 digits starting with 86, so the prefix is cut, leaving "12345678901".
				// A null number becomes empty, and any result that is not 11 digits is dropped.
				String number = cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[^0-9]", "");
				if (number.length() == 13 && number.startsWith("86")) {
					number = number.substring(2);
				}
				if (number.length() == 11 && !phones.containsKey(number)) {
					phones.put(number, cursor.getString(0));
				}
			}
			cursor.close();
		}
		return phones;
	}

	private void loadContacts() {
		final Map<String, String> phones = readPhoneBook();
		// With no usable numbers, no request is sent and only the empty view is shown.
		if (phones.isEmpty()) {
			emptyTv.setVisibility(View.VISIBLE);
			return;
		}
		DialogUtil.showProgressDialog(this, getString(R.string.loading_str));
		ContactApi.getPhonebook(this, new ArrayList<String>(phones.keySet()), new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				DialogUtil.closeProgressDialog();
				// errorCode -1 or a null body gives the generic failure text; a parsed reply that
				// is not successful shows the server's own msg instead.
				PhoneContactResponse bean = errorCode == -1 || response == null ? null
						: FastJsonUtil.parseObject(response.toString(), PhoneContactResponse.class);
				if (bean == null || !bean.isSuccess()) {
					ToastUtil.showToast(PhoneContactActivity.this,
							bean != null ? bean.getMsg() : getString(R.string.fail_access));
					return;
				}
				List<PhoneContact> list = bean.getResponse() != null && bean.getResponse().getItem() != null
						? bean.getResponse().getItem() : new ArrayList<PhoneContact>();
				for (PhoneContact c : list) {
					// The name is the server's localName, else the phonebook name kept for that
					// mobile, else the mobile number itself.
					if (TextUtils.isEmpty(c.getLocalName())) {
						c.setLocalName(phones.containsKey(c.getMobile()) ? phones.get(c.getMobile()) : c.getMobile());
					}
					c.setHeader(header(c.getLocalName()));
				}
				// Rows with equal headers, including two "#" rows, are ordered by String.compareTo
				// on the name, which compares char codes rather than pinyin.
				Collections.sort(list, new Comparator<PhoneContact>() {
					@Override
					public int compare(PhoneContact lhs, PhoneContact rhs) {
						if (lhs.getHeader().equals(rhs.getHeader())) {
							return lhs.getLocalName().compareTo(rhs.getLocalName());
						}
						// "#" 排在字母后面
						return "#".equals(lhs.getHeader()) ? 1 : "#".equals(rhs.getHeader()) ? -1
								: lhs.getHeader().compareTo(rhs.getHeader());
					}
				});
				emptyTv.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
				// The sorted list is handed to the adapter after the empty view is set, so an
				// empty reply shows the empty view.
				adapter.refreshData(list);
			}
		});
	}

	/** 名字拼音的首字母（大写），不是字母的为 "#" */
	private static String header(String name) {
		// Only a lowercase a–z first pinyin character becomes a header, such as "zhang" giving
		// "Z". Any other character, or an exception such as charAt(0) on an empty result, gives
		// "#".
		try {
			char c = ToPinYin.getPinYin(name).charAt(0);
			return c >= 'a' && c <= 'z' ? String.valueOf(Character.toUpperCase(c)) : "#";
		} catch (Exception e) {
			return "#";
		}
	}

	private void invite(final PhoneContact contact) {
		ContactApi.inviteFriend(this, contact.getMobile(), new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// The server marks success with errorcode "00". The row's displayStatus then
				// becomes 5 and the list is redrawn; otherwise the server msg, or the generic
				// failure text, is shown.
				if (errorCode != -1 && response != null && "00".equals(response.optString("errorcode"))) {
					contact.setDisplayStatus(5);
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.showToast(PhoneContactActivity.this,
							response != null ? response.optString("msg") : getString(R.string.fail_access));
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 验证消息已发出：等待对方验证
		if (requestCode == REQUEST_VALIDATION && resultCode == RESULT_OK && requesting != null) {
			// This branch is reached only for a recorded request whose validation screen returned
			// RESULT_OK; a cancelled screen leaves the row unchanged.
			requesting.setDisplayStatus(3);
			adapter.notifyDataSetChanged();
		}
	}
}
