/*
 * Shows one person's profile, which may be the signed-in user's own, and previews of their latest
 * circle post and travel notes, and offers chat, add-friend and settings actions. onCreate takes
 * the profile from the intent extras into the static user field and into this instance's ownUser.
 * initData then fills the header, the badge and the info rows, and setName picks which of the
 * name, nickname and group card rows to show. Network callbacks fill the preview sections. For a
 * contact, updataFriend fetches a fresh profile on a worker thread, saves it to the contact list
 * and posts it to the handler, which redraws. onResume puts this instance's profile back into the
 * shared static field when another instance has replaced it.
 */
package com.fenvovan.hlj.ui.homeland.neighbordetail;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.easemob.chat.EMContactManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.GMember;
import com.fenvovan.hlj.bean.UDeptBean;
import com.fenvovan.hlj.bean.chat.FriendBean;
import com.fenvovan.hlj.bean.chat.HXFriend;
import com.fenvovan.hlj.bean.chat.UserInfo;
import com.fenvovan.hlj.bean.circle.NeighborCircleBean;
import com.fenvovan.hlj.bean.circle.NeighborCircleDetailBean;
import com.fenvovan.hlj.bean.circle.bean.NeighborCircleContent;
import com.fenvovan.hlj.bean.setting.USetting;
import com.fenvovan.hlj.bean.store.PicItem;
import com.fenvovan.hlj.bean.store.StoreItemBean;
import com.fenvovan.hlj.bean.store.StoreResponseBean;
import com.fenvovan.hlj.bean.travel.TravelNotesModel;
import com.fenvovan.hlj.bean.userinfos.AusersBean;
import com.fenvovan.hlj.db.group.GMemberDBHelper;
import com.fenvovan.hlj.http.CMDMessage.CMDMessageApi;
import com.fenvovan.hlj.http.addfriend.AddFriendsApi;
import com.fenvovan.hlj.http.circle.CircleApi;
import com.fenvovan.hlj.http.getuser.GetUserInfosApi;
import com.fenvovan.hlj.http.store.StoreApi;
import com.fenvovan.hlj.http.travel.TravelApi;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.hx.chatuidemo.activity.AlertDialog;
import com.fenvovan.hlj.hx.chatuidemo.activity.ChatActivity;
import com.fenvovan.hlj.hx.chatuidemo.activity.ContactlistFragment;
import com.fenvovan.hlj.hx.chatuidemo.utils.SmileUtils;
import com.velbetix.demo.image.ImagePagerActivity;
import com.fenvovan.hlj.ui.BaseActivity;
import com.fenvovan.hlj.ui.circle.CircleMyDynamicActivity;
import com.fenvovan.hlj.util.FriendUtil;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;
import com.fenvovan.hzd.ui.travel.MyTravelNotesActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick, switching on the view id, serves all six views
 * registered in initOnClickListener.
 */
public class NeighborDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Message carrying a refreshed profile from updataFriend; the handler stores it and then
     * redraws the screen.
     */
    private static final int HANDLE_100 = 100;

    /**
     * Static flag set to 1 in onActivityResult when a screen started from here returns RESULT_OK,
     * just before this screen finishes; nothing in this class sets it back to 0.
     */
    public static int RESULT = 0;

    private TextView grqm_tv;
    private Context context;

    /**
     * Log tag used by updataFriend.
     */
    private static String TAG = "NeighborDetailActivity";

    /** 加好友*/
    private Button addFriends;

    private TextView  ageGenderTv, ahTv, cwTv, nscTv, czxqTv,hometownTv;

    private TextView  jzqkTv, rmTv, jkzjTv ,job_tv;

    private LinearLayout ll_travel,more;

    /**
     * nameTv, nichen and qunnichen are filled only by setName, which also toggles ll_nichen and
     * ll_qunnichen around the last two.
     */
    private TextView personTv,travel_count,travel_text,travel_txt,nameTv,totalTv, txtTv, nichen, qunnichen;

    private LinearLayout ll_nichen, ll_qunnichen;

    /**
     * Static, so every open instance of this screen reads and writes the same object. Opening
     * another profile replaces it; each instance keeps its own profile in ownUser and restores it
     * in onResume. Refreshed profiles are stored only on the main thread.
     */
    public static FriendBean user;
    /**
     * The profile this instance displays; the handler and onResume compare it with the static user
     * by reference, not by value.
     */
    private FriendBean ownUser;
    /**
     * Contact-list entry for user's wkId, looked up in initData and onResume; setName reads it
     * only after checking that the contact list contains that wkId.
     */
    HXFriend HXUser;
    /** 返回键*/
    private LinearLayout back, shenfen_lin,ll_ershou,myPicLl;

    /** 个人设置*/
    private USetting setting;

    /**
     * Shared ImageLoader singleton used for the avatar and every preview thumbnail.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageView faceImageIv, travel_img,ershouIv, personIv;

    private int i,length;

    /**点击预览商店*/
    private TextView ershoutxtTv, countTv;

    private String[] typeName = new String[10];

    /**
     * Read from the "groupId" extra; when it is non-null, setName looks up this person's member
     * record in that group to show their group card.
     */
    private String groupId;

    /**
     * Intent extras; onCreate reads them directly, so the intent must carry extras.
     */
    private Bundle bundle;

    /**
     * Created with the no-argument Handler constructor while the activity is being built, so
     * messages from updataFriend's worker thread are handled on the main thread, where views may
     * be touched.
     */
    Handler handle = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_100:
                    // Decided before ownUser is replaced: if the static user still points at this
                    // instance's profile, this screen is the one showing it, so the static field
                    // is moved to the new object and the views redraw. Otherwise only ownUser
                    // changes, and onResume shows it later.
                    boolean shown = user == ownUser;
                    ownUser = (FriendBean) msg.obj;
                    if(shown){
                        user = ownUser;
                        initData();
                    }
                    // saveContactList has just changed contact data, so an existing contact list
                    // fragment is told to rebind its rows.
                    if(ContactlistFragment.intance != null && ContactlistFragment.intance.adapter != null){
                        ContactlistFragment.intance.adapter.notifyDataSetChanged();
                    }
                    break;
            }
        };
    };
    private String show;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // setContentView and initView must come before initData, which writes into the found
        // views.
        setContentView(R.layout.neighbor_info_activity);
        initView();
        context = this;
        bundle = this.getIntent().getExtras();
        groupId = bundle.getString("groupId");
        // Without a "user" extra an empty FriendBean and USetting are used, so its wkId and other
        // fields are whatever a fresh FriendBean holds.
        if (bundle.containsKey("user")) {
            user = (FriendBean) bundle.getSerializable("user");
            setting = user.getUsetting();
        }else{
            user = new FriendBean();
            setting = new USetting();
        }
        // Same reference as the static user, so the handler's identity check treats this instance
        // as the one shown.
        ownUser = user;
        initData();
        getCircleDetail();
        initOnClickListener();
        getPersonTravel();
        // Only people already in the local contact list get a server refresh of their profile.
        if(BaseApplication.getInstance().getContactList().containsKey(user.getWkId())){
            updataFriend();
        }
    }

    /**
     * Chooses what goes in the name rows. Outside a group, a contact with a nickname gets the
     * display name on top and HXUser's name in the nickname row. Inside a group, the nickname row
     * shows user's name instead, and the group card row appears when a member record with a
     * non-empty card is found.
     */
    private void setName(){
        if(groupId!=null){
            GMember groupMmember = null;
        try {
            // A SQLException is only printed, leaving groupMmember null, so the group card row is
            // hidden.
            groupMmember = GMemberDBHelper.getInstance(context).getGMember(groupId, user.getWkId());
            } catch (SQLException e) {
            e.printStackTrace();
        }
        if(BaseApplication.getInstance().getContactList().containsKey(user.getWkId())){
            // A null nickname is not equal to "", so it takes this nickname branch too; only an
            // exact empty string falls to the plain-name branch.
            if(!"".equals(HXUser.getNickname())){
                ll_nichen.setVisibility(View.VISIBLE);
                nameTv.setText(HXUser.getShowName());
                nichen.setText(user.getName());
                if(groupMmember != null&&!"".equals(groupMmember.getGroupCard())){
                    qunnichen.setText(groupMmember.getGroupCard());
                    ll_qunnichen.setVisibility(View.VISIBLE);
                }else{
                    ll_qunnichen.setVisibility(View.GONE);
                }
            }else{
                ll_nichen.setVisibility(View.GONE);
                if(groupMmember != null&&!"".equals(groupMmember.getGroupCard())){
                    qunnichen.setText(groupMmember.getGroupCard());
                    ll_qunnichen.setVisibility(View.VISIBLE);
                }else{
                    ll_qunnichen.setVisibility(View.GONE);
                }
                nameTv.setText(user.getName());
            }
        }else{
            ll_nichen.setVisibility(View.GONE);
            if(groupMmember != null&&!"".equals(groupMmember.getGroupCard())){
                qunnichen.setText(groupMmember.getGroupCard());
                ll_qunnichen.setVisibility(View.VISIBLE);
            }else{
                ll_qunnichen.setVisibility(View.GONE);
            }
            nameTv.setText(user.getName());
        }
        }else{
            // Without a groupId the group card row is always hidden; the nickname row depends only
            // on contact status and nickname.
            if(BaseApplication.getInstance().getContactList().containsKey(user.getWkId())){
                if(!"".equals(HXUser.getNickname())){
                    ll_nichen.setVisibility(View.VISIBLE);
                    ll_qunnichen.setVisibility(View.GONE);
                    nameTv.setText(HXUser.getShowName());
                    nichen.setText(HXUser.getName());
                }else{
                    ll_nichen.setVisibility(View.GONE);
                    ll_qunnichen.setVisibility(View.GONE);
                    nameTv.setText(user.getName());
                }
            }else{
                ll_nichen.setVisibility(View.GONE);
                ll_qunnichen.setVisibility(View.GONE);
                nameTv.setText(user.getName());
            }

        }
    }

    /**
     * A profile opened from here may have replaced the static user; this restores this instance's
     * profile and redraws. HXUser is then looked up again so that nickname changes made on another
     * screen reach setName.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(user != ownUser){
            user = ownUser;
            initData();
        }
        if(user.getWkId()!=null){
            HXUser = (HXFriend) BaseApplication.getInstance().getContactList().get(user.getWkId());
        }
        setName();
    }


    /**
     * Registers this activity as the click listener for the back row, the add-friend button, the
     * avatar, the circle preview, the more row and the travel preview.
     */
    private void initOnClickListener() {
        back.setOnClickListener(this);
        addFriends.setOnClickListener(this);
        faceImageIv.setOnClickListener(this);
        myPicLl.setOnClickListener(this);
        more.setOnClickListener(this);
        ll_travel.setOnClickListener(this);
    }

    /**
     * Looks up the layout views into fields; it must run after setContentView and before initData.
     */
    private void initView() {
        nichen = (TextView) findViewById(R.id.nichen);
        qunnichen = (TextView) findViewById(R.id.qunnichen);
        ll_nichen = (LinearLayout) findViewById(R.id.ll_nichen);
        ll_qunnichen = (LinearLayout) findViewById(R.id.ll_qunnichen);
        shenfen_lin = (LinearLayout)findViewById(R.id.shenfen_lin);
        more = (LinearLayout)findViewById(R.id.ll_more);
        ll_travel = (LinearLayout)findViewById(R.id.ll_travel);
        travel_count = (TextView)findViewById(R.id.travel_count);
        travel_img = (ImageView)findViewById(R.id.travel_img);
        travel_text = (TextView)findViewById(R.id.travel_text);
        travel_txt =(TextView)findViewById(R.id.travel_txt);
        job_tv = (TextView) findViewById(R.id.job_tv);
        grqm_tv = (TextView) findViewById(R.id.grqm_tv);
        ageGenderTv = (TextView) findViewById(R.id.age_sex_tv);
        jzqkTv = (TextView) findViewById(R.id.jzqk_tv);
        rmTv = (TextView) findViewById(R.id.rm_tv);
        jkzjTv = (TextView) findViewById(R.id.jkzj_tv);
        hometownTv = (TextView) findViewById(R.id.hometown_tv);
        ahTv = (TextView) findViewById(R.id.ah_tv);
        cwTv = (TextView) findViewById(R.id.cw_tv);
        nscTv = (TextView) findViewById(R.id.nsc_tv);
        czxqTv = (TextView) findViewById(R.id.czxq_tv);
        personTv = (TextView) findViewById(R.id.person_info_tv);
        faceImageIv = (ImageView) findViewById(R.id.iv_face_img);
        back = (LinearLayout) findViewById(R.id.ll_back);
        addFriends = (Button) findViewById(R.id.add_friend_bt);
        nameTv = (TextView) findViewById(R.id.name_tv);
        myPicLl = (LinearLayout) findViewById(R.id.ll_my_pic);
        totalTv = (TextView) findViewById(R.id.total_count_tv);
        personIv = (ImageView) findViewById(R.id.iv_pic_person);
        txtTv = (TextView) findViewById(R.id.tv_txt_content);
    }

    /**
     * Builds the whole screen from the static user. It runs again from the handler and from
     * onResume, so it works only from user's current fields and HXUser.
     */
    private void initData() {
        if(user.getWkId() != null){
            HXUser = (HXFriend) BaseApplication.getInstance().getContactList().get(user.getWkId());
        }
        // Viewing your own profile: the world label is the first-person one, and the add-friend
        // row and the more menu are hidden.
        if(BaseApplication.getAuser().getWkId().equals(user.getWkId())){
            travel_txt.setText("我的世界");
        }else{
            travel_txt.setText("TA的世界");
        }
        if(BaseApplication.getAuser().getWkId().equals(user.getWkId())){
            ((LinearLayout)findViewById(R.id.ll_add_friend)).setVisibility(View.GONE);
            more.setVisibility(View.GONE);
        }else{
            // For someone else the button has three states: a blacklisted contact gets a disabled
            // button with a blocked label, another contact gets a send-message label, and a
            // non-contact gets an add-friend label with the more menu hidden.
            if(BaseApplication.getInstance().getContactList().containsKey(user.getWkId())){
                if(EMContactManager.getInstance().getBlackListUsernames().contains(user.getWkId())){
                    addFriends.setText("此用户已被拉黑");
                    addFriends.setEnabled(false);
                }else{
                    addFriends.setText("发送消息");
                }
            }else{
                more.setVisibility(View.GONE);
                addFriends.setText("加为好友");
            }
        }
        // Only a null signature gets the placeholder text; an empty string is shown as it is.
        if(user.getSignature() == null){
            grqm_tv.setText("这个人很懒，什么都没有留下~");
        }else{
            grqm_tv.setText(user.getSignature());
        }
        imageLoader.displayImage(
                UrlUtil.getImageDisplayUrl(this, user.getBigPicUrl()), faceImageIv,
                RoundedBitmapDisplayerUtil
                        .getAvatarDisplayImageOptions(this, faceImageIv));
        // isNullGender is true for an empty sex or any value other than "1" or "0".
        Boolean isNullAge = TextUtils.isEmpty(user.getAge())?true:false;
        Boolean isNullGender = (TextUtils.isEmpty(user.getSex())||(!"1".equals(user.getSex())&&!"0".equals(user.getSex())))?true:false;
        ageGenderTv.setVisibility(View.VISIBLE);
        // Worked cases: age "" and sex "0" gives "♀" on the girl background; age "25" and sex "1"
        // gives "♂ 25" on the boy background; age "25" and sex "2" gives just "25" on the boy
        // background; age "" and sex "" hides the badge.
        if(isNullAge&&!isNullGender&&"1".equals(user.getSex())){
            ageGenderTv.setText("♂");
            ageGenderTv.setBackgroundResource(R.drawable.age_sex_boy_color);
        }else if(isNullAge&&!isNullGender&&"0".equals(user.getSex())){
            ageGenderTv.setText("♀");
            ageGenderTv.setBackgroundResource(R.drawable.age_sex_girl_color);
        }else if(!isNullAge&&isNullGender){
            ageGenderTv.setText(user.getAge());
            ageGenderTv.setBackgroundResource(R.drawable.age_sex_boy_color);
        }else if(!isNullAge&&"1".equals(user.getSex())){
            ageGenderTv.setText("♂ "+user.getAge());
            ageGenderTv.setBackgroundResource(R.drawable.age_sex_boy_color);
        }else if(!isNullAge&&"0".equals(user.getSex())){
            ageGenderTv.setText("♀ "+user.getAge());
            ageGenderTv.setBackgroundResource(R.drawable.age_sex_girl_color);
        }else{
            ageGenderTv.setVisibility(View.GONE);
        }

        // Info entries are key/value pairs matched by keyName; unknown keys are ignored, and a key
        // that is absent leaves its TextView unchanged.
        if (user.getUserinfo() != null&& user.getUserinfo().size()>0) {
            for (UserInfo item : user.getUserinfo()) {
                if("familyNums".equals(item.getKeyName())){
                    jkzjTv.setText(item.getKeyValue());
                }else if("hometown".equals(item.getKeyName())){
                    // hometown is shown from the department list below
                }else if("hobbies".equals(item.getKeyName())){
                    // A null value shows the not-filled placeholder; an empty string is shown as
                    // it is.
                    if(item.getKeyValue()==null){
                        ahTv.setText("未填写");
                    }else{
                        ahTv.setText(item.getKeyValue());
                    }
                }else if("pet".equals(item.getKeyName())){
                    if(item.getKeyValue()==null){
                        cwTv.setText("未填写");
                    }else{
                        cwTv.setText(item.getKeyValue());
                    }
                }else if("specialtyCook".equals(item.getKeyName())){
                    if(item.getKeyValue()==null){
                        nscTv.setText("未填写");
                    }else{
                        nscTv.setText(item.getKeyValue());
                    }
                }else if("job".equals(item.getKeyName())){
                    if(item.getKeyValue()==null){
                        job_tv.setText("未填写");
                    }else{
                        job_tv.setText(item.getKeyValue());
                    }
                }
            }
        }
        // Each department overwrites the text, so only the last entry in the list is shown,
        // formatted through place_name as parent name then department name.
        if(user.getUdept()!=null&&user.getUdept().size()>0){
            for(UDeptBean udept: user.getUdept()){
                hometownTv.setText(String.format(getString(R.string.place_name), udept.getParentName(),udept.getDeptName()));
            }
        }else{
            hometownTv.setText("未填写");
        }
        // Called last, so the name rows use the HXUser just looked up at the top of this method.
        setName();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 返回键
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.ll_more) {
            // Started with request code 1; onActivityResult reacts only to the result code.
            // RESULT_OK closes this screen, and code 2 refreshes the names.
            Intent intent = new Intent(this,FriendSettingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("userId", user.getWkId());
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        } else if (id == R.id.ll_travel) {
            Intent inte = new Intent(this,MyTravelNotesActivity.class);
            Bundle b = new Bundle();
            b.putString("creater", user.getWkId());
            inte.putExtras(b);
            startActivityForResult(inte, 1);
        } else if (id == R.id.add_friend_bt) {

            // A contact opens chat with their wkId and name. A non-contact whose setting
            // addFriendCheck is 0 is added directly through the API; any other value opens the
            // validation request screen.
            if(BaseApplication.getInstance().getContactList().containsKey(user.getWkId())){
                startActivity(new Intent(this, ChatActivity.class).putExtra("userId", user.getWkId()).putExtra("showName",user.getName()));
            }else{
                if(user.getUsetting().getAddFriendCheck().intValue() == 0){
                    AddFriendsApi.AddFriends(context,BaseApplication.getAuser().getWkId(),user.getWkId(), new IApiCallBack() {
                        @Override
                        public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                            // An errorCode of -1 is dropped silently. Of the server replies, only
                            // errorcode "00" has an effect; any other code, or a parse exception,
                            // leaves the screen unchanged.
                            if(errorCode!= -1){
                                try {
                                    String errorcode =  response.getString("errorcode");
                                    String msg = response.getString("msg");
                                    if("00".equals(errorcode)){
                                        // On success the contact is built from the current profile
                                        // and added to the local contact list. A contact message
                                        // is then sent to the other user, with its result ignored,
                                        // before the toast and finish.
                                        HXFriend friend = new HXFriend();
                                        friend.getFriendBean(user);
                                        friend.setUsername(user.getWkId());
                                        FriendUtil.setUserHearder(friend.getWkId(), friend);
                                        BaseApplication.getInstance().addContact(friend);

                                        // 透传消息- 添加好友消息
                                        CMDMessageApi.sendContactMessages(context, "laissezPasserToAddFriends", user.getWkId(),BaseApplication.getAuser().getWkId(),"", new IApiCallBack() {
                                            @Override
                                            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                                            }
                                        });
                                        ToastUtil.showToast(context, msg);
                                        finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }else{
                    Intent sendintent = new Intent(this,SendValidationActivity.class);
                    sendintent.putExtra("ADDID", user.getWkId());
                    startActivity(sendintent);
                }
            }

        // 头像预览
        } else if (id == R.id.iv_face_img) {
            // The pager takes an array of URLs plus a start index, so the single avatar goes in
            // slot 0 and the page indicator is turned off.
            String[] urlList = new String[1];
            if(TextUtils.isEmpty(user.getBigPicUrl())){
                ToastUtil.showToast(context, "该好友还未上传头像");
            }else{
                urlList[0] = UrlUtil.getImageDisplayUrl(context,  user.getBigPicUrl());
                Bundle b = new Bundle();
                b.putInt("image_index", 0);
                b.putBoolean("needIndicator",false);
                b.putStringArray("image_urls", urlList);
                IntentUtil.startActivity(context, ImagePagerActivity.class, b);
            }

        // 个人圈
        } else if (id == R.id.ll_my_pic) {
            Bundle bundle = new Bundle();
            bundle.putString("wkId", user.getWkId());
            IntentUtil.startActivity(this, CircleMyDynamicActivity.class, bundle);
        }
    }

    /**
     * Friend request sent through EMContactManager rather than AddFriendsApi. Requests for
     * yourself or for an existing contact stop at an alert; a blacklisted contact gets a message
     * pointing to the blacklist instead.
     */
    public void addContact(final String wkId) {
        if(BaseApplication.getInstance().getUserName().equals(wkId)){
            String str = getString(R.string.not_add_myself);
            startActivity(new Intent(this, AlertDialog.class).putExtra("msg", str));
            return;
        }

        if(BaseApplication.getInstance().getContactList().containsKey(wkId)){
            //let the user know the contact already exist
            if(EMContactManager.getInstance().getBlackListUsernames().contains(wkId)){
                startActivity(new Intent(this, AlertDialog.class).putExtra("msg", "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可"));
                return;
            }
            String strin = getString(R.string.This_user_is_already_your_friend);
            startActivity(new Intent(this, AlertDialog.class).putExtra("msg", strin));
            return;

        }
        // The progress dialog blocks touches outside it while the request runs, and it is
        // dismissed in both the success and the failure branch.
        final ProgressDialog pd = new ProgressDialog(this);
        String stri = getResources().getString(R.string.Is_sending_a_request);
        pd.setMessage(stri);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // addContact runs on a new thread, and both outcomes return to the UI thread through
        // runOnUiThread before touching the dialog or showing a toast.
        new Thread(new Runnable() {
            public void run() {
                try {
                    String s = getResources().getString(R.string.Add_a_friend);
                    EMContactManager.getInstance().addContact(wkId, s);
                    System.out.println(wkId);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            String s1 = getResources().getString(R.string.send_successful);
                            ToastUtil.showToast(context, s1);
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            String s2 = getResources().getString(R.string.Request_add_buddy_failure);
                            // The failure toast appends the exception message to the failure text.
                            ToastUtil.showToast(context, s2 + e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 获取好友的游记
     */
    private void getPersonTravel(){
        // Requests the person's travel notes; errorCode -1 shows a failure toast, while a failing
        // errorcode or any parse exception does nothing.
        TravelApi.getFriendTravelNotesList(context, user.getWkId(), new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if(errorCode!= -1) {
                    try {

                        String errorcode = response.getString("errorcode");
                        if ("00".equals(errorcode)) {
                            Gson gson = new Gson();
                            // The whole response is mapped with Gson onto TravelNotesModel; only
                            // the first item's title and thumbnail are shown.
                            TravelNotesModel  travelNotesModel=   gson.fromJson(response.toString(), new TypeToken<TravelNotesModel>() {}.getType());

                            List<TravelNotesModel.Item> items = travelNotesModel.getResponse().getItem();

                            if (items.size()>0) {
                                travel_text.setText(items.get(0).getTitle());
                                imageLoader.displayImage(UrlUtil.getImageDisplayUrl(NeighborDetailActivity.this, items.get(0).getThumbnail()), travel_img , RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(NeighborDetailActivity.this, travel_img));

                                // The total comes from response.count, not from the size of the
                                // item list, so it can exceed the number of items returned.
                                int count = response.getJSONObject("response").getInt("count");
                                travel_count.setText(String.valueOf(count));
                                ll_travel.setVisibility(View.VISIBLE);
                            }else{
                                // With no items the whole travel section is hidden.
                                ll_travel.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {}
                }else{
                    ToastUtil.showToast(context, "获取游记失败");
                }
            }
        });
    }
    /**
     * 获取二手详情
     */
    private void getStoreDetail(){
        // Same pattern for store items, parsed with FastJsonUtil. The store row becomes visible
        // only when the first item has at least one picture, whose thumbnail is displayed.
        StoreApi.getPersonNewDetail(NeighborDetailActivity.this, user.getWkId(), new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if(errorCode!= -1){
                    StoreResponseBean  stroeResponseBean  = FastJsonUtil.parseObject(response.toString(), StoreResponseBean.class);

                    if (stroeResponseBean!=null&&stroeResponseBean.isSuccess()) {
                        List<StoreItemBean> listBean =  stroeResponseBean.getResponse().getItem();
                        if (listBean!=null&&listBean.size()>0) {

                            StoreItemBean bean = listBean.get(0);

                            ershoutxtTv.setText( bean.getSubject());
                            // The count is taken from the response's getMyStoresCount, not from
                            // the list size.
                            countTv.setText(   stroeResponseBean.getResponse().getMyStoresCount());

                            List<PicItem> picitems = bean.getPics();
                            if (picitems!=null&&picitems.size()>0) {
                                imageLoader.displayImage(UrlUtil.getImageDisplayUrl(NeighborDetailActivity.this, picitems.get(0).getThumbnailId()), ershouIv , RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(NeighborDetailActivity.this, ershouIv));
                                ll_ershou.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * 获取个人圈最新一条动态碎片
     */
    private void getCircleDetail(){
        // Sends both the viewer's wkId and the profile's wkId, then shows the latest circle post
        // when errorcode is "00" and the response body parses.
        CircleApi.getPersonNewDetail(this, BaseApplication.getAuser().getWkId(), user.getWkId(),new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl,JSONObject response, int errorCode) {
                if(errorCode!=-1&&response!=null){
                    NeighborCircleDetailBean circleResponseBean = FastJsonUtil.parseObject(response.toString(), NeighborCircleDetailBean.class);

                    if (circleResponseBean!=null&&"00".equals(circleResponseBean.getErrorcode())) {
                        NeighborCircleBean bean = circleResponseBean.getResponse();
                        if (bean!=null) {

                            // The circle row is shown once a response object exists; its image is
                            // hidden when the post has no content entries.
                            myPicLl.setVisibility(View.VISIBLE);
                            if (bean.getNeighborCircleContents()!=null&&bean.getNeighborCircleContents().size()>0) {
                                imageLoader.displayImage(UrlUtil.getImageDisplayUrl(NeighborDetailActivity.this, ((NeighborCircleContent) bean.getNeighborCircleContents().get(0)).getPicUrl()), personIv , RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(NeighborDetailActivity.this, personIv));
                            }else{
                                personIv.setVisibility(View.GONE);
                            }
                            try {
                                // The total is read from the top-level "totalCout" key; if the key
                                // is missing, the JSONException is printed and the count text is
                                // left unchanged.
                                String count = response.getString("totalCout");
                                totalTv.setText(count);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The post text goes through SmileUtils.getSmiledText before display.
                            txtTv.setText(SmileUtils.getSmiledText(NeighborDetailActivity.this, bean.getContent()));
                        }
                    }
                }
            }
        });
    }

    /**
     *更新好友资料
     */
    private void updataFriend(){
                 // Asks for the "PersonalInfo" of a single user whose wkId is sent wrapped in
                 // single quotes; failed requests (-1) are ignored.
                 GetUserInfosApi.getUserInfos(context, "PersonalInfo", "'"+user.getWkId()+"'", new IApiCallBack() {
                     public void onGetResult(String requestUrl, final JSONObject response, int errorCode) {
                         if(errorCode!=-1){
                             // Parsing and saveContactList run on a new thread, and the result is
                             // handed to the main thread only through the handler.
                             new Thread(new Runnable() {
                                 public void run() {
                                     AusersBean ausersbean = FastJsonUtil.parseObject(response.toString(), AusersBean.class);
                                     if(ausersbean!=null&&ausersbean.isSuccess()){
                                         if(ausersbean.getResponse()!=null&&ausersbean.getResponse().getItem()!=null&&ausersbean.getResponse().getItem().size()>0){
                                             // The first returned item is cast to HXFriend and its
                                             // username set to its wkId before being saved as a
                                             // one-element list.
                                             HXFriend friend = (HXFriend) ausersbean.getResponse().getItem().get(0);
                                             friend.setUsername(friend.getWkId());
                                             FriendUtil.setUserHearder(friend.getWkId(), friend);
                                             List<HXFriend> list = new ArrayList<HXFriend>();
                                             list.add(friend);
                                             BaseApplication.getInstance().saveContactList(list);
                                             // Hands the freshly fetched profile to HANDLE_100,
                                             // which stores it and reruns initData on the main
                                             // thread and refreshes the contact list adapter if
                                             // that fragment exists.
                                             handle.obtainMessage(HANDLE_100, friend.parseToFriendBean()).sendToTarget();
                                         }
                                     }
                                     // Logged whether or not a profile was parsed and posted.
                                     Log.e(TAG, "updataFriend-->success");
                                 }
                             }).start();
                         }
                     }
                 });
    }
    /**
     * Android delivers this before onResume, so the setName here uses the HXUser found earlier,
     * and onResume then looks it up again and calls setName a second time.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode only, so any screen started from here that returns RESULT_OK sets
        // RESULT to 1 and closes this one.
        switch (resultCode) {
            case RESULT_OK:
                RESULT=1;
                finish();
                break;
            case 2:
                setName();
                break;
            default:
                break;
        }
    }
}
