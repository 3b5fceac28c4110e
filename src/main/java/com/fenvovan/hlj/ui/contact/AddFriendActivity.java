/*
 * An Android screen for finding another user by typing a phone number, which can then open that
 * user's profile or a phone-contacts screen. onCreate inflates and looks up the views, wires the
 * listeners, then sets up the hint, numeric input, the user's own number and an adapter bound to
 * the shared phoneContacts list. Every edit in the query box clears old results. A trimmed entry
 * of exactly 11 characters calls searchUserByPhone, which cancels any earlier request, sends the
 * number and refills phoneContacts from the reply. onDestroy cancels whatever request is still
 * outstanding.
 */
package com.fenvovan.hlj.ui.contact;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.adapter.contact.ContactSearchResultsAdapter;
import com.fenvovan.hlj.bean.contact.PhoneContact;
import com.fenvovan.hlj.bean.contact.PhoneContactResponse;
import com.fenvovan.hlj.http.AsyncHttpControl;
import com.fenvovan.hlj.http.contact.ContactApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.utils.CommonUtils;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.PageJumplUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddFriendActivity extends BaseActivity implements View.OnClickListener {

    /**返回**/
    private LinearLayout backLl;
    /**搜索输入框**/
    private EditText queryEt;
    /**清空搜索内容**/
    private ImageButton clearSearchIb;
    /**我的手机号显示框**/
    private TextView myPhoneNumberTv;
    /**添加手机联系人**/
    private LinearLayout addPhoneContactLl;
    /**搜索结果listview**/
    private ListView contactsLv;
    /**上下文**/
    private Context mContext;
    /**电话联系人列表**/
    private List<PhoneContact> phoneContacts = new ArrayList<>();
    /**搜索结果适配器**/
    private ContactSearchResultsAdapter mAdapter = null;
    /**异步请求**/
    private AsyncHttpControl httpControl = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Views must be looked up before initEvent attaches listeners to them. mAdapter is only
        // created later in setUpView, which works because the watcher that uses it runs only once
        // the user types.
        initView();
        initEvent();
        setUpView();
    }

    /**
     * 初始化控件
     */
    private void initView(){
        setContentView(R.layout.activity_add_friend);

        backLl = (LinearLayout) findViewById(R.id.ll_back);
        queryEt = (EditText) findViewById(R.id.query);
        clearSearchIb = (ImageButton) findViewById(R.id.search_clear);
        myPhoneNumberTv = (TextView) findViewById(R.id.tv_my_phone_number);
        addPhoneContactLl = (LinearLayout) findViewById(R.id.ll_add_phone_contact);
        contactsLv = (ListView) findViewById(R.id.lv_contacts);
    }

    /**
     * 初始化事件
     */
    private void initEvent(){
        backLl.setOnClickListener(this);
        queryEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Results are emptied on every change, so matches for an earlier number never stay
                // on screen while the text differs.
                if (phoneContacts != null && phoneContacts.size() > 0) {
                    phoneContacts.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if(s.length() > 0){
                    clearSearchIb.setVisibility(View.VISIBLE);
                    // Only an exact trimmed length of 11 sends a search. Typing a 10th character
                    // does nothing, the 11th sends the request, and a 12th clears the list without
                    // searching again.
                    if (s.toString().trim().length() == 11) {
                        searchUserByPhone(s.toString().trim());
                    }
                }else{
                    clearSearchIb.setVisibility(View.INVISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        clearSearchIb.setOnClickListener(this);
        addPhoneContactLl.setOnClickListener(this);
        /**搜索结果项点击事件监听**/
        contactsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The row object comes from the adapter. Rows with an empty WkId do nothing
                    // when tapped, and any exception, such as a failed cast, is caught and
                    // printed.
                    PhoneContact phoneContact = (PhoneContact) parent.getItemAtPosition(position);
                    if (phoneContact != null) {
                        if (!TextUtils.isEmpty(phoneContact.getWkId())) {
                            // 查看对方名片
                            PageJumplUtil.getInstance(mContext).toUserDetailActivity(phoneContact.getWkId());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化控件显示效果
     */
    private void setUpView(){
        queryEt.setHint(getString(R.string.contact_phone_number));
        // Restricts the input to digits, matching the phone-number search.
        queryEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The user's own mobile number is put into the formatted string resource.
        myPhoneNumberTv.setText(String.format(getString(R.string.contact_my_phone_number),
                BaseApplication.getAuser().getMobile()));
        // The adapter gets the same list instance that the watcher and callback clear and fill, so
        // notifyDataSetChanged is enough to redraw it.
        mAdapter = new ContactSearchResultsAdapter(mContext, phoneContacts);
        contactsLv.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v == backLl) {
            finish();
        } else if (v == clearSearchIb) {
            // Clearing the text fires onTextChanged with an empty value, which hides this button
            // and empties the results.
            queryEt.getText().clear();
        } else if (v == addPhoneContactLl) {
            IntentUtil.startActivity(mContext, PhoneContactActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any search still pending when the screen closes.
        CommonUtils.cancelAsyncHttp(httpControl);
    }

    /**
     * 搜索联系人
     * @param phone 电话号码
     */
    private void searchUserByPhone(String phone) {
        // Guard clause: an empty number sends no request.
        if(TextUtils.isEmpty(phone))
            return;
        // The previous request handle is cancelled before httpControl is replaced, so the field
        // only ever holds the latest search.
        CommonUtils.cancelAsyncHttp(httpControl);
        // The API takes a list of numbers, so the single number is wrapped in a one-item list.
        List<String> mobiles = new ArrayList<>();
        mobiles.add(phone);
        httpControl = ContactApi.getPhonebook(mContext, mobiles, new IApiCallBack() {
            @Override
            public void onGetResult(String methodName, JSONObject jsonRoot, int errorCode) {
                try{
                    // An errorCode of -1 is treated as a network failure and only shows the
                    // fail_access toast.
                    if(errorCode != -1){
                        PhoneContactResponse phoneContactResponse = FastJsonUtil.parseObject(jsonRoot.toString(), PhoneContactResponse.class);
                        // On success the list is reset first. An empty or missing item list shows
                        // user_not_exist and leaves no rows. A failed reply shows the server's
                        // message, or fail_access if parsing gave null.
                        if(phoneContactResponse != null && phoneContactResponse.isSuccess()){
                            phoneContacts.clear();
                            if (phoneContactResponse.getResponse() != null
                                    && phoneContactResponse.getResponse().getItem() != null
                                    && phoneContactResponse.getResponse().getItem().size() > 0) {
                                phoneContacts.addAll(phoneContactResponse.getResponse().getItem());
                            }else{
                                ToastUtil.showToast(mContext, getString(R.string.user_not_exist));
                            }
                            mAdapter.notifyDataSetChanged();
                        }else{
                            ToastUtil.showToast(mContext, phoneContactResponse != null ? phoneContactResponse.getMsg() : getString(R.string.fail_access));
                        }
                    }else{
                        ToastUtil.showToast(mContext, getString(R.string.fail_access));
                    }
                }catch (Exception e){
                    // A parse error or other exception shows the data-parsing toast instead of
                    // crashing the callback.
                    ToastUtil.showToast(mContext, getString(R.string.abnormal_data_parsing));
                    e.printStackTrace();
                }
            }
        });
    }
}
